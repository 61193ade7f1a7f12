package com.taltavik.input;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.game.GameManager;
import com.taltavik.gameplay.GameController;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Runs the game as DesktopLauncher joins it, on the headless backend: a GL20 proxy stands in for
 * OpenGL, ticks and frames are driven by the test, and dialogs are answered by the test.
 */
public class HeadlessGame implements PlatformBridge {

	private static HeadlessApplication backend;

	public final GameApp app;
	public int dialogId = -1;
	public String dialogTitle;
	public String[] dialogButtons;
	public int ratePageOpened;

	/** Starts a new game; the saved settings are cleared first unless keepSettings is set. */
	public static HeadlessGame start(boolean keepSettings) {
		if (backend == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			config.preferencesDirectory = "target/test-prefs/";
			backend = new HeadlessApplication(new ApplicationAdapter() {
			}, config);
			Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
					(proxy, method, args) -> {
						String name = method.getName();
						if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
							((IntBuffer) args[2]).put(0, 1);
							return null;
						}
						Class<?> type = method.getReturnType();
						if (type == int.class) return 1;
						if (type == boolean.class) return true;
						if (type == String.class) return "";
						return null;
					});
		}
		if (!keepSettings) {
			Gdx.app.getPreferences(Analytics.STORE_NAME).clear();
			Gdx.app.getPreferences(Analytics.STORE_NAME).flush();
		}
		HeadlessGame game = new HeadlessGame();
		game.app.create();
		game.app.resize(800, 480);
		return game;
	}

	/** Starts a new game and brings it to the main menu, as the splash (after its 3 s) and a key do. */
	public static HeadlessGame atMenu() {
		HeadlessGame game = start(false);
		GameController.switchView(301);
		game.key(66);
		game.step(1);
		return game;
	}

	private HeadlessGame() {
		app = new GameApp(this);
	}

	/** Runs n fixed steps, each followed by a drawn frame, as GameApp.render does. */
	public void step(int n) {
		for (int i = 0; i < n; i++) {
			backend.executeRunnables();
			app.tick();
			app.drawFrame();
		}
	}

	/** Answers the open dialog as the launcher does: on the render thread, closed first. */
	public void answer(int index) {
		int id = dialogId;
		dialogId = -1;
		GameApp.dialogShowing = false;
		app.sendDialogClick(id, index);
	}

	public void key(int deviceKey) {
		app.keyDown(deviceKey);
		app.keyUp(deviceKey);
	}

	public void click(int x, int y) {
		app.touchDown(x, y, 0, 0);
		app.touchUp(x, y, 0, 0);
	}

	public static com.taltavik.game.GameScreen screen() {
		return GameManager.currentCanvas;
	}

	@Override
	public void showDialog(int id, String title, String message, String[] buttons) {
		dialogId = id;
		dialogTitle = title;
		dialogButtons = buttons;
	}

	@Override
	public void openRatePage() {
		ratePageOpened++;
	}

	@Override
	public boolean isControllerActive() {
		return false;
	}

	@Override
	public boolean supportsControllers() {
		return false;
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
		return "Test";
	}

	@Override
	public String getAppVersion() {
		return "1.0";
	}

	@Override
	public String getOsName() {
		return "Headless";
	}
}
