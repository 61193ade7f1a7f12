/*
 * Boots the game on the desktop and answers its platform queries. main builds an LWJGL3
 * configuration, wraps a GameApp around a new launcher and hands both to DesktopApplication, whose
 * input object answers text requests with a Swing dialog on a worker thread. showDialog uses the
 * same worker-thread pattern but posts the chosen index back through Gdx.app.postRunnable, so
 * GameApp's dialog flag and click handler are only touched on the render thread. The controller
 * query rewrites the shared ControllerMode.active flag on each call.
 */
package com.taltavik.desktop;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.controllers.Controllers;

import com.taltavik.game.ControllerMode;
import com.taltavik.input.GameApp;
import com.taltavik.input.PlatformBridge;

import javax.swing.JOptionPane;

/**
 * Starts the game in an 800x480 desktop window and serves as its platform: dialogs and text input
 * through Swing, controller state through gdx-controllers.
 */
public class DesktopLauncher implements PlatformBridge {

	private static final String RATE_PAGE = "https://www.example.com/side-runner";

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Side Runner");
		config.setWindowedMode(800, 480);
		// Caps the frame rate at 60 while the window has focus, the update rate the game's
		// per-update speeds and durations count on.
		config.setForegroundFPS(60);
		// The Lwjgl3Application constructor runs the main loop and returns only when the window
		// closes, so nothing placed after this line would run during play.
		new DesktopApplication(new GameApp(new DesktopLauncher()), config);
	}

	/**
	 * LWJGL3's own text input only cancels; this one asks with a Swing dialog.
	 */
	static class DesktopApplication extends Lwjgl3Application {

		DesktopApplication(ApplicationListener listener, Lwjgl3ApplicationConfiguration config) {
			super(listener, config);
		}

		@Override
		public Lwjgl3Input createInput(Lwjgl3Window window) {
			return new DefaultLwjgl3Input(window) {
				@Override
				public void getTextInput(final Input.TextInputListener listener, final String title, final String text, String hint) {
					// Asked off the render thread; the listener (AppFlow.showTextInput) hands the
					// answer back to it.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Blocks this worker thread until answered; the dialog gives null when
							// the user cancels or closes it, which becomes canceled below.
							String answer = (String) JOptionPane.showInputDialog(null, title, title,
									JOptionPane.PLAIN_MESSAGE, null, null, text);
							if (answer == null) {
								listener.canceled();
							} else {
								listener.input(answer);
							}
						}
					}).start();
				}
			};
		}
	}

	/**
	 * Shows a Swing option dialog on its own thread. The chosen index goes back on the render
	 * thread; closing the dialog chooses the last button.
	 */
	@Override
	public void showDialog(final int id, final String title, final String message, final String[] buttons) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks the worker until a button is pressed or the dialog is closed. buttons[0]
				// is the initial choice, so buttons needs at least one entry. Closing gives -1
				// (CLOSED_OPTION).
				int choice = JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION,
						JOptionPane.PLAIN_MESSAGE, null, buttons, buttons[0]);
				// With buttons {"Yes", "No"}, closing gives -1 and so index 1, the same as
				// pressing "No".
				final int index = choice < 0 ? buttons.length - 1 : choice;
				// The click changes game state that the render loop reads, so it is run on the
				// render thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// Cleared first, so the flag is already false while sendDialogClick runs.
						GameApp.dialogShowing = false;
						GameApp.instance.sendDialogClick(id, index);
					}
				});
			}
		}).start();
	}

	@Override
	public void openRatePage() {
		Gdx.net.openURI(RATE_PAGE);
	}

	@Override
	public boolean isControllerActive() {
		// Re-polled on every call, so the flag follows controllers being plugged in or removed,
		// but only as of the latest call.
		ControllerMode.active = Controllers.getControllers().size > 0;
		return ControllerMode.active;
	}

	@Override
	public boolean supportsControllers() {
		return true;
	}

	@Override
	public boolean isOverlayAllowed() {
		return false;
	}

	@Override
	public boolean isOverlayForced() {
		return false;
	}

	@Override
	public void onFrame() {
	}

	@Override
	public String getDeviceModel() {
		return "Desktop";
	}

	@Override
	public String getAppVersion() {
		return "1.0";
	}

	@Override
	public String getOsName() {
		// Read from the JVM's os.name system property on each call.
		return System.getProperty("os.name");
	}
}
