/*
 * Gives the game one static entry point to the platform: most calls forward to GameApp.instance,
 * the timing helpers wrap the system clock, and text input and HTTP go through libGDX. Answers
 * from other threads are handled in two ways. A text answer is posted back to the render thread
 * before GameManager.handleMessage sees it. An HTTP answer is handed to its listener directly from
 * the libGDX callback, without posting. Every request url passes through serverUrl, so setting the
 * game.server property sends all traffic to one server. enterScreen and exitScreen share
 * screenEnteredAt and are meant to be called in that order.
 */
package com.taltavik.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.taltavik.game.GameManager;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * The game's way to the app and the platform: dialogs, exit, device information, timing, text
 * input and HTTP requests.
 */
public class AppFlow {

	/**
	 * System property naming a server (e.g. http://127.0.0.1:8090) that takes every request in place
	 * of the scheme and host the url names.
	 */
	private static final String SERVER_PROPERTY = "game.server";

	private static long screenEnteredAt;

	public static void showDialog(int id, String title, String message, String[] buttons) {
		GameApp.instance.showDialog(id, title, message, buttons);
	}

	public static void showMessage(String title, String message) {
		GameApp.instance.showOkDialog(title, message);
	}

	public static void exitApp() {
		GameApp.instance.quit("exit");
	}

	public static boolean canRate() {
		return GameApp.instance.isRateAppPending();
	}

	public static String getDeviceModel() {
		return GameApp.instance.getDeviceModel();
	}

	public static String getVersion() {
		return GameApp.instance.getAppVersion();
	}

	/**
	 * True when the window is wider than the 800-pixel virtual screen.
	 */
	public static boolean isHighResolution() {
		return Gdx.graphics.getWidth() > GameApp.instance.virtualWidth();
	}

	/**
	 * A random number from 0 to n - 1.
	 */
	public static int getRandom(int n) {
		return GameApp.instance.random.nextInt(n);
	}

	public static void delay(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that sleep cleared, so code further up can still see the
			// interruption; the delay just ends early.
			Thread.currentThread().interrupt();
		}
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * A UUID made from the seed and the current time.
	 */
	public static String createUuid(String seed) {
		// nameUUIDFromBytes hashes the bytes into a name-based UUID, so the same seed in the same
		// millisecond gives the same UUID; the appended time makes calls at different milliseconds
		// differ.
		return UUID.nameUUIDFromBytes((seed + System.currentTimeMillis()).getBytes(Charset.forName("UTF-8"))).toString();
	}

	/**
	 * True while a dialog is open.
	 */
	public static boolean isBusy() {
		return GameApp.dialogShowing;
	}

	/**
	 * True when the last input was a touch rather than a key.
	 */
	public static boolean isTouchMode() {
		return GameManager.isTouchInput;
	}

	/**
	 * The desktop plays every sound.
	 */
	public static boolean isFullAudioEnabled() {
		return true;
	}

	public static void enterScreen() {
		screenEnteredAt = currentTime();
	}

	public static void exitScreen() {
		// If enterScreen was never called, screenEnteredAt is still 0 and the logged span is the
		// whole current time.
		Logger.log("Screen shown for " + (currentTime() - screenEnteredAt) + " ms");
	}

	public static void logError(String message) {
		System.err.println("Error: " + message);
	}

	public static void reportException(String tag, Exception e) {
		System.err.println("Exception report " + tag + ": " + e);
	}

	public static void onIapRequestComplete() {
		Logger.log("IAP request complete");
	}

	/**
	 * There is no ad network on the desktop, so the request is only logged.
	 */
	public static void showAd(int id) {
		Logger.log("Ad " + id + " requested; no ad network");
	}

	/**
	 * Asks for a line of text; the answer (null when cancelled) reaches the current screen through
	 * GameManager.handleMessage(id, text) on the render thread.
	 */
	public static void showTextInput(final int id, String title) {
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String text) {
				deliver(id, text);
			}

			@Override
			public void canceled() {
				// A cancel is delivered as null under the same id, so the handler must accept
				// null.
				deliver(id, null);
			}
		}, title, "", "");
	}

	private static void deliver(final int id, final String text) {
		// The text listener may be called off the render thread, so the answer is posted to run on
		// the render thread with the rest of the game's updates.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				GameManager.instance.handleMessage(id, text);
			}
		});
	}

	/**
	 * Sends a GET request, or a form POST of post when it is not null. The listener gets the body of
	 * a 2xx answer, or null on any other answer, failure or cancel.
	 */
	public static void sendRequest(String url, String post, final HttpResponseListener listener) {
		// The method depends on post alone: null means GET, and any other value, even an empty
		// one, means POST.
		Net.HttpRequest request = new Net.HttpRequest(post == null ? Net.HttpMethods.GET : Net.HttpMethods.POST);
		request.setUrl(serverUrl(url));
		if (post != null) {
			request.setHeader("Content-Type", "application/x-www-form-urlencoded");
			request.setContent(post);
		}
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse response) {
				int status = response.getStatus().getStatusCode();
				// The body is read for every status and then dropped unless the status is 2xx; for
				// example, 200 passes the text, while 404 or 500 passes null.
				String body = response.getResultAsString();
				listener.onResponse(status >= 200 && status < 300 ? body : null);
			}

			@Override
			public void failed(Throwable t) {
				Logger.log("Request failed: " + t);
				// Failure and cancel both report null, like a non-2xx answer, so the listener
				// can't tell the cases apart; only a failure is logged.
				listener.onResponse(null);
			}

			@Override
			public void cancelled() {
				listener.onResponse(null);
			}
		});
	}

	/**
	 * Posts the score to url.
	 */
	public static void postScore(int score, String url) {
		// The score is an int, so the form body needs no encoding; for example, 1200 sends
		// score=1200. The answer is only logged.
		sendRequest(url, "score=" + score, new HttpResponseListener() {
			@Override
			public void onResponse(String data) {
				Logger.log("Score post response: " + data);
			}
		});
	}

	/**
	 * url with its scheme and host replaced by the game.server property, when that is set.
	 */
	static String serverUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		// When the property is unset or empty, the url goes out unchanged.
		if (server == null || server.isEmpty()) {
			return url;
		}
		int hostStart = url.indexOf("://");
		// With no scheme, the host is taken to start at index 0.
		hostStart = hostStart < 0 ? 0 : hostStart + 3;
		int pathStart = hostStart;
		while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
			pathStart++;
		}
		String rest = url.substring(pathStart);
		// Drops one trailing slash so that a server ending in '/' plus /path does not give a
		// double slash.
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + rest;
	}
}
