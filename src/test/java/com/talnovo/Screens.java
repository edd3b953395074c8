package com.talnovo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talnovo.utility.ServiceUrl;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.GeocodingService;
import stubs.VideoDataService;

/** Does the host's part for the start and the tests: starts activities as Android would. */
public final class Screens {

	/** The activity launched last, so that a test can turn the device. */
	private static ActivityController<? extends Activity> launched;

	private Screens() {
	}

	/** Points the app's service addresses at the replacements on this machine. */
	public static void pointAt(GeocodingService geocoding, VideoDataService videos) {
		ServiceUrl.zipcodeUrl = geocoding.url("/maps/api/geocode/json");
		ServiceUrl.playListUrl = videos.url("/youtube/v3/channels");
		ServiceUrl.videoListUrl = videos.url("/youtube/v3/playlistItems");
		ServiceUrl.durationUrl = videos.url("/youtube/v3/videos");
	}

	/** Launches SplashScreen, lets its timer fire and starts the activity it asked for. */
	public static Activity startFromSplash() throws InterruptedException {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		for (int i = 0; i < 200 && (shadowOf(splash).peekNextStartedActivity() == null || !splash.isFinishing()); i++) {
			Thread.sleep(50);
		}
		idle();
		if (!splash.isFinishing()) {
			throw new AssertionError("SplashScreen did not finish");
		}
		return startNext(splash);
	}

	/** Starts the activity that the given one asked for last. */
	public static Activity startNext(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		return launch(intent);
	}

	public static Activity launch(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			launched = Robolectric.buildActivity(type, intent).setup();
			Activity activity = launched.get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks the shown button with the given text and starts the activity it asked for. */
	public static Activity press(Activity activity, String label) {
		Button button = find(activity.getWindow().getDecorView(), label);
		assertNotNull("no button " + label, button);
		button.performClick();
		idle();
		return startNext(activity);
	}

	private static Button find(View view, String label) {
		if (view instanceof Button && view.isShown() && label.equalsIgnoreCase(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Turns the device: the activity launched last is built again, and the new one returned. */
	public static Activity rotate() {
		launched.recreate();
		idle();
		return launched.get();
	}

	/** How many layout listeners the activity's window holds. */
	public static int layoutListeners(Activity activity) {
		Object listeners = ReflectionHelpers.getField(activity.getWindow().getDecorView().getViewTreeObserver(), "mOnGlobalLayoutListeners");
		return listeners == null ? 0 : (Integer) ReflectionHelpers.callInstanceMethod(listeners, "size");
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts shown in the activity, in view order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** What the screen shows: the activity, its header and its visible texts, and a dialog. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder("Activity: " + activity.getClass().getSimpleName() + "\n");
		if (activity instanceof TabscreenActivity) {
			out.append("Header: ").append(TabscreenActivity.headerText.getText()).append("\n");
		}
		out.append("Shows: ").append(texts(activity.getWindow().getDecorView())).append("\n");
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("Dialog: ").append(texts(dialog.getWindow().getDecorView())).append("\n");
		}
		return out.toString();
	}
}
