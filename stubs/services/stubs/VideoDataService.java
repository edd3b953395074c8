/*
 * Replacement for the video data web service that the video list asks (see README.md,
 * "Stand-ins and replacements"). It answers from its own data file, video-data.json:
 * channels?forUsername= gives the channel's uploads playlist, playlistItems?playlistId= its videos
 * (title, thumbnail, video id; at most maxResults), videos?id= a video's ISO 8601 duration. It
 * also serves each thumbnail, a plain square in a colour of the video's own.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

public class VideoDataService extends LocalService {

	private final JsonObject data;

	public VideoDataService(int port) throws IOException {
		super(port);
		try (InputStreamReader in = new InputStreamReader(
				VideoDataService.class.getResourceAsStream("/video-data.json"), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	@Override
	protected void answer(HttpExchange exchange, Map<String, String> query) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/thumb/")) {
			String id = path.substring("/thumb/".length()).replace(".png", "");
			BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
			for (int x = 0; x < 32; x++) {
				for (int y = 0; y < 32; y++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(exchange, 200, "image/png", png.toByteArray());
			return;
		}
		JsonArray items = new JsonArray();
		if (path.endsWith("/channels")) {
			JsonElement uploads = data.getAsJsonObject("channels").get(String.valueOf(query.get("forUsername")));
			if (uploads != null) {
				JsonObject playlists = new JsonObject();
				playlists.add("uploads", uploads);
				JsonObject details = new JsonObject();
				details.add("relatedPlaylists", playlists);
				JsonObject item = new JsonObject();
				item.add("contentDetails", details);
				items.add(item);
			}
		} else if (path.endsWith("/playlistItems")) {
			JsonElement videos = data.getAsJsonObject("playlists").get(String.valueOf(query.get("playlistId")));
			if (videos == null) {
				send(exchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"playlistNotFound\"}}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
			for (JsonElement element : videos.getAsJsonArray()) {
				if (items.size() == max) {
					break;
				}
				JsonObject video = element.getAsJsonObject();
				String id = video.get("videoId").getAsString();
				JsonObject medium = new JsonObject();
				medium.addProperty("url", url("/thumb/" + id + ".png"));
				JsonObject thumbnails = new JsonObject();
				thumbnails.add("medium", medium);
				JsonObject resourceId = new JsonObject();
				resourceId.addProperty("videoId", id);
				JsonObject snippet = new JsonObject();
				snippet.add("title", video.get("title"));
				snippet.add("thumbnails", thumbnails);
				snippet.add("resourceId", resourceId);
				JsonObject item = new JsonObject();
				item.add("snippet", snippet);
				items.add(item);
			}
		} else if (path.endsWith("/videos")) {
			for (Map.Entry<String, JsonElement> playlist : data.getAsJsonObject("playlists").entrySet()) {
				for (JsonElement element : playlist.getValue().getAsJsonArray()) {
					JsonObject video = element.getAsJsonObject();
					if (video.get("videoId").getAsString().equals(query.get("id"))) {
						JsonObject details = new JsonObject();
						details.add("duration", video.get("duration"));
						JsonObject item = new JsonObject();
						item.add("id", video.get("videoId"));
						item.add("contentDetails", details);
						items.add(item);
					}
				}
			}
		} else {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		JsonObject answer = new JsonObject();
		answer.add("items", items);
		send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
	}
}
