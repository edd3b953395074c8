/*
 * Replacement for the geocoding web service that Stay Informed asks for the zip code of the
 * device's location (see README.md, "Stand-ins and replacements"). It answers a reverse lookup of
 * "lat,lng" (in the address or latlng parameter) with the postal code of the nearest place of its
 * own small table, in the shape that ResultVO reads.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class GeocodingService extends LocalService {

	/** Postal code, place, latitude, longitude. */
	private static final Object[][] PLACES = {
			{ "77002", "Houston", 29.7569, -95.3625 },
			{ "77004", "Houston", 29.7240, -95.3630 },
			{ "77008", "Houston", 29.7990, -95.4100 },
			{ "77019", "Houston", 29.7530, -95.4120 },
			{ "77024", "Houston", 29.7700, -95.5200 },
			{ "77030", "Houston", 29.7070, -95.4000 },
			{ "78701", "Austin", 30.2711, -97.7437 },
			{ "75201", "Dallas", 32.7876, -96.7994 },
			{ "10001", "New York", 40.7506, -73.9972 },
	};

	public GeocodingService(int port) throws IOException {
		super(port);
	}

	@Override
	protected void answer(HttpExchange exchange, Map<String, String> query) throws IOException {
		String latlng = query.containsKey("latlng") ? query.get("latlng") : query.get("address");
		JsonObject answer = new JsonObject();
		JsonArray results = new JsonArray();
		answer.add("results", results);
		Object[] nearest = null;
		try {
			String[] parts = latlng.split(",");
			double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
			double best = Double.MAX_VALUE;
			for (Object[] place : PLACES) {
				double dLat = lat - (Double) place[2], dLng = lng - (Double) place[3];
				if (dLat * dLat + dLng * dLng < best) {
					best = dLat * dLat + dLng * dLng;
					nearest = place;
				}
			}
		} catch (RuntimeException e) {
			nearest = null;
		}
		if (nearest != null) {
			JsonArray components = new JsonArray();
			components.add(component((String) nearest[1], "locality", "political"));
			components.add(component((String) nearest[0], "postal_code"));
			JsonObject result = new JsonObject();
			result.add("address_components", components);
			result.addProperty("formatted_address", nearest[1] + ", " + nearest[0] + ", USA");
			results.add(result);
		}
		answer.addProperty("status", nearest != null ? "OK" : "ZERO_RESULTS");
		send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject component(String name, String... types) {
		JsonObject component = new JsonObject();
		component.addProperty("long_name", name);
		component.addProperty("short_name", name);
		JsonArray typeList = new JsonArray();
		for (String type : types) {
			typeList.add(type);
		}
		component.add("types", typeList);
		return component;
	}
}
