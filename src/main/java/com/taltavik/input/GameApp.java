/*
 * Runs the libGDX application: it sets up rendering, the game engine and controller listening,
 * then drives the engine with fixed 16 ms update steps and draws each frame. While the static
 * loading flag is set, the engine is paused once, updates stop and a wait screen is drawn instead.
 * Keyboard and controller input pass through keyDown and keyUp, which translate codes for the
 * engine. Touches are scaled from the real screen onto an 800 by 480 virtual screen before they
 * reach the engine and the optional inputScene.
 */
package com.taltavik.input;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.taltavik.game.GameManager;
import com.taltavik.game.GameSetup;

import java.util.Random;

public class GameApp extends ApplicationAdapter implements InputProcessor {

	public static long threadId;
	/**
	 * Tells whether controllerAdapter is registered with Controllers; tick reads it so the
	 * listener is not added twice, and the adapter clears it on disconnect.
	 */
	public static boolean listenerAttached;
	/**
	 * While set and updates are not suspended, tick pauses the engine once and skips updates, and
	 * drawFrame shows the wait screen; loadingStarted records that the pause was done.
	 */
	public static boolean loading = false;

	public static boolean loadingStarted = false;

	static float[] scratchFloats = new float[3];

	public static boolean dialogShowing = false;

	public InputScene inputScene;
	long lastTimeMillis;
	/**
	 * Milliseconds not yet used up by a tick, carried over from frame to frame.
	 */
	long accumulatorMillis;
	int dialogId;
	private Matrix4 projectionMatrix;
	private Matrix4 hudMatrix;
	private int fps;
	private int fpsSum;
	private int frameCount;
	private long lastFrameMillis;
	public SkeletonRenderer skeletonRenderer;
	public	PolygonSpriteBatch spriteBatch;

	public static GameApp instance;
	public GameManager engine;

	GdxControllerAdapter controllerAdapter;
	private final int minSlots = 6;
	private final int maxSlots = 10;
	public final int code101 = 101;
	public final int code102 = 102;
	public final int code103 = 103;
	public final int code104 = 104;
	public final int code105 = 105;
	public final int code106 = 106;
	public final int code107 = 107;
	public final int code108 = 108;
	public final int code109 = 109;
	public final int code110 = 110;
	public final int code111 = 111;
	public final int code112 = 112;
	public final int code113 = 113;
	public final int code114 = 114;
	public final int code115 = 115;
	public final int code116 = 116;
	public final int code117 = 117;
	private long lastFpsMillis = 0;
	public boolean showFps = false;
	boolean debugFlag = false;

	public boolean traceEnabled = false;

	int screenWidth;
	int screenHeight;
	public Random random = new Random();
	public boolean updatesSuspended = false;
	boolean paused = false;
	public boolean exitRequested = false;
	/**
	 * Length of one fixed update step, which gives 62.5 ticks per second of real time.
	 */
	final int frameStepMillis = 16;
	int pendingState = -1;
	private Runnable[] pendingTasks = null;
	public PlatformBridge platform;

	public GameApp(PlatformBridge platform) {

		// The static instance lets other classes, such as the controller adapter, reach the
		// platform through GameApp.instance.
		instance = this;

		this.platform = platform;
	}

	/**
	 * Clearing both flags lets the next loading phase pause the engine again in tick.
	 */
	public static void resetLoadingFlags() {
		GameApp.loading = false;
		GameApp.loadingStarted = false;
	}

	@Override
	public void create() {
		GameApp.threadId = Thread.currentThread().getId();
		Controllers.removeListener(controllerAdapter);// in case game restarted we don't want to add the listener twice
		controllerAdapter = new GdxControllerAdapter(this);
		Controllers.addListener(controllerAdapter);
		listenerAttached = true;

		// All keyboard and touch events come to this class's InputProcessor methods.
		Gdx.input.setInputProcessor(this);

		spriteBatch = new PolygonSpriteBatch();
		skeletonRenderer = new SkeletonRenderer();
		skeletonRenderer.setPremultipliedAlpha(false);

		// GameSetup.initialize runs before the engine is built, and the camera matrices are read
		// from GameManager.assets only after both have run.
		GameSetup.initialize();

		engine = new GameManager();
		com.taltavik.riextensions.lifecycle.ExtensionManager.onStart();

		projectionMatrix = GameManager.assets.gameCamera.combined;
		hudMatrix = GameManager.assets.guiCamera.combined;
		engine.start();
	}

	@Override
	public void resize(int width, int height) {
		// Viewports are updated only once the engine exists, but the screen size is always stored
		// because the touch handlers divide by it.
		if (engine != null) {
			GameManager.assets.gameViewport.update(width, height, true);
			GameManager.assets.guiViewport.update(width, height,
					true);
		}
		screenWidth = width;
		screenHeight = height;
	}

	@Override
	public void render() {
		platform.onFrame();

		long now = System.currentTimeMillis();
		// On the first frame lastTimeMillis is zero, so the delta is huge and the clamp below cuts
		// it to one step.
		long delta = now - lastTimeMillis;
		lastTimeMillis = now;

		if (delta > 80) {// a long frame only advances a single step
			delta = frameStepMillis;
		}

		// Example: with nothing carried over, a 40 ms frame runs two ticks and keeps 8 ms, while a
		// 100 ms frame counts as 16 ms and runs one tick.
		accumulatorMillis += delta;
		while (accumulatorMillis >= frameStepMillis) {
			tick();
			accumulatorMillis -= frameStepMillis;
		}

		drawFrame();
	}

	void tick() {
		// The listener is attached while the platform reports an active controller, or when
		// controllers are supported and at least one is connected. Otherwise it is removed and the
		// flag cleared, so a later connection attaches it again.
		if (instance.platform.isControllerActive()) {
			if (listenerAttached == false) {
				Controllers.addListener(controllerAdapter);
				listenerAttached = true;
			}
		} else if (platform.supportsControllers() && Controllers.getControllers() != null && Controllers.getControllers().size > 0) {
			if (Controllers.getControllers() != null && Controllers.getControllers().size != 0 && listenerAttached == false) {
				Controllers.addListener(controllerAdapter);
				listenerAttached = true;
			}
		} else {
			Controllers.removeListener(controllerAdapter);
			listenerAttached = false;
		}

		// During loading the engine is paused on the first tick only, and neither the engine nor
		// inputScene updates. With updatesSuspended set, loading is ignored and only inputScene
		// keeps updating.
		if (loading && updatesSuspended == false) {
			if (loadingStarted == false) {
				engine.pause();
				loadingStarted = true;
			}
		} else {
			if (updatesSuspended == false) {
				engine.update();
			}
			if (inputScene != null) {
				inputScene.update();
			}
		}
	}

	void drawFrame() {
		// Fills the 800 by 480 virtual area with black and centres the text by taking away half
		// its measured width and height.
		if (loading && updatesSuspended == false) {
			spriteBatch.begin();
			GameImage.fillRect(spriteBatch, 0, 0, virtualWidth(), virtualHeight(), 0, 0, 0, 255);
			GameImage.drawString(spriteBatch, "Please wait...", virtualWidth() / 2 - GameImage.getStringWidth("Please wait...") / 2,
					virtualHeight() / 2 - GameImage.getStringHeight() / 2, 255, 255, 255, 255);
			spriteBatch.end();
		} else {
			spriteBatch.begin();

			// The world is drawn with the game camera, then the HUD and fps text with the GUI
			// camera, all inside one batch begin and end.
			spriteBatch.setProjectionMatrix(projectionMatrix);
			engine.paint(spriteBatch, 0);
			spriteBatch.setProjectionMatrix(hudMatrix);
			engine.paintGUI(spriteBatch);
			drawFps(spriteBatch);
			spriteBatch.end();
		}
	}

	@Override
	public void pause() {
		paused = true;
		if (engine != null) {
			engine.pause();
		}
	}

	@Override
	public void resume() {
		paused = false;
		if (engine != null) {
			engine.resume();
		}
	}

	/**
	 * Adds up the rate of each frame and about once a second sets fps to their average. Example:
	 * frames 20 ms apart each add 50, so about 50 frames sum to 2500 and fps becomes 50.
	 */
	private void drawFps(PolygonSpriteBatch g) {
		if (showFps) {
			long now = System.currentTimeMillis();
			fpsSum = (int) (fpsSum + 1000.0f / (now - lastFrameMillis));
			frameCount++;
			lastFrameMillis = now;

			if (now - lastFpsMillis > 1000) {
				fps = fpsSum / frameCount;
				fpsSum = 0;
				frameCount = 0;
				lastFpsMillis = now;
			}

			GameImage.drawString(g, "fps: " + fps, 0, 0, 255, 0, 0, 255);
			GameImage.drawString(g, "rc: " + g.renderCalls, 0, GameImage.getStringHeight(), 255, 0, 0, 255);
		}
	}

	/**
	 * Fixed virtual screen size used for drawing and touch scaling, whatever the real window size.
	 */
	public int virtualWidth() {
		return 800;
	}

	public int virtualHeight() {
		return 480;
	}

	/**
	 * Notifies the extension manager, waits 100 ms through AppFlow.delay, then asks libGDX to
	 * exit.
	 */
	public void shutdown() {
		com.taltavik.riextensions.lifecycle.ExtensionManager.onExit();
		AppFlow.delay(100);
		Gdx.app.exit();
	}

	/**
	 * True while no rateApp value is stored, because the lookup then returns the NA default.
	 */
	boolean isRateAppPending() {
		return Analytics.get("rateApp", "NA").equals("NA");
	}

	public String getDeviceModel() {
		return platform.getDeviceModel();
	}

	public String getAppVersion() {
		return platform.getAppVersion();
	}

	public String getOsName() {
		return platform.getOsName();
	}


	/**
	 * Records the dialog id and sets the static dialogShowing flag before the platform shows the
	 * native dialog with the given button labels.
	 */
	public void showDialog(int id, String title, String message, String[] buttons) {
		dialogId = id;
		dialogShowing = true;

		platform.showDialog(id, title, message, buttons);

	}

	/**
	 * The engine takes the chosen option first and the dialog id second.
	 */
	public void sendDialogClick(int id, int optionSelected) {
		engine.onUserSelection(optionSelected, id);

	}

	void quit(String string) {
		shutdown();
	}

	/**
	 * Shows dialog id 1 with a single Ok button.
	 */
	void showOkDialog(String title, String message) {
		showDialog(1, title, message, new String[] { "Ok" });
	}

	@Override
	public boolean keyDown(int keycode) {
		// Any other key switches the engine out of touch mode, and touchDown switches it back.
		if (keycode != 4 && keycode != 24 && keycode != 25) {// back //volume_up  //volume_down
			GameManager.isTouchInput = false;
		}
		// Some source codes share one engine code, for example 23 and 66 both send 66. Only codes
		// listed here reach the engine, and any other key is still reported as handled.
		// GdxControllerAdapter feeds its InputAction codes through this same table.
		switch (keycode) {
		case 23:
		case 66:
			engine.keyPressed(66);
			break;
		case 29:
			engine.keyPressed(150);
			break;
		case 31:
		case 82:
			engine.keyPressed(160);
			break;
		case 32:
			engine.keyPressed(152);
			break;
		case 33:
			engine.keyPressed(157);
			break;
		case 38:
			engine.keyPressed(154);
			break;
		case 39:
			engine.keyPressed(155);
			break;
		case 40:
			engine.keyPressed(156);
			break;
		case 47:
			engine.keyPressed(151);
			break;
		case 51:
			engine.keyPressed(153);
			break;
		case 67:
			engine.keyPressed(159);
			break;
		case 131:
			engine.keyPressed(158);
			break;
		case 7:
			engine.keyPressed(113);
			break;
		case 8:
			engine.keyPressed(104);
			break;
		case 9:
			engine.keyPressed(105);
			break;
		case 10:
			engine.keyPressed(106);
			break;
		case 11:
			engine.keyPressed(107);
			break;
		case 12:
			engine.keyPressed(108);
			break;
		case 13:
			engine.keyPressed(109);
			break;
		case 14:
			engine.keyPressed(110);
			break;
		case 15:
			engine.keyPressed(111);
			break;
		case 16:
			engine.keyPressed(112);
			break;
		case 19:
			engine.keyPressed(114);
			break;
		case 20:
			engine.keyPressed(115);
			break;
		case 21:// left
			engine.keyPressed(116);
			break;
		case 22:// right
			engine.keyPressed(117);
			break;
		}
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Must mirror the keyDown table. Releasing a key never changes isTouchInput.
		switch (keycode) {
		case 23:
		case 66:
			engine.keyReleased(66);
			break;
		case 29:
			engine.keyReleased(150);
			break;
		case 31:
		case 82:
			engine.keyReleased(160);
			break;
		case 32:
			engine.keyReleased(152);
			break;
		case 33:
			engine.keyReleased(157);
			break;
		case 38:
			engine.keyReleased(154);
			break;
		case 39:
			engine.keyReleased(155);
			break;
		case 40:
			engine.keyReleased(156);
			break;
		case 47:
			engine.keyReleased(151);
			break;
		case 51:
			engine.keyReleased(153);
			break;
		case 67:
			engine.keyReleased(159);
			break;// delete
		case 131:
			engine.keyReleased(158);
			break;
		case 7:
			engine.keyReleased(113);
			break;
		case 8:
			engine.keyReleased(104);
			break;
		case 9:
			engine.keyReleased(105);
			break;
		case 10:
			engine.keyReleased(106);
			break;
		case 11:
			engine.keyReleased(107);
			break;
		case 12:
			engine.keyReleased(108);
			break;
		case 13:
			engine.keyReleased(109);
			break;
		case 14:
			engine.keyReleased(110);
			break;
		case 15:
			engine.keyReleased(111);
			break;
		case 16:
			engine.keyReleased(112);
			break;
		case 19:
			engine.keyReleased(114);
			break;
		case 20:
			engine.keyReleased(115);
			break;
		case 21:// left
			engine.keyReleased(116);
			break;
		case 22:// right
			engine.keyReleased(117);
			break;

		}
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		GameManager.isTouchInput = true;
		// map the real screen position onto the virtual screen
		int screenx = (int) (virtualWidth() * x / (float) screenWidth);
		int screeny = (int) (virtualHeight() * y / (float) screenHeight);

		// Example: on a 1600 by 960 screen, a touch at 400, 480 becomes 200, 240.
		engine.pointerPressed(pointer, screenx, screeny);

		if (inputScene != null) {
			// The move comes before the press so that inputScene sees the touched position at press
			// time, as touchUp moves first so the release happens at the final position.
			inputScene.pointerMoved(pointer,screenx, screeny);
			inputScene.pointerDown(pointer);

		}
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		// Same scaling as touchDown, and the engine sees the release before inputScene does.
		int screenx = (int) (virtualWidth() * x / (float) screenWidth);
		int screeny = (int) (virtualHeight() * y / (float) screenHeight);

		engine.pointerReleased(pointer, screenx, screeny);

		if (inputScene != null) {
			inputScene.pointerMoved(pointer,screenx, screeny);

			inputScene.pointerUp(pointer);

		}
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		// A drag only moves the pointer in inputScene, with no press or release.
		int screenx = (int) (virtualWidth() * x / (float) screenWidth);
		int screeny = (int) (virtualHeight() * y / (float) screenHeight);

		engine.pointerDragged(pointer, screenx, screeny);

		if (inputScene != null) {
			inputScene.pointerMoved(pointer,screenx, screeny);
		}
		return true;
	}

	/**
	 * Mouse movement and scrolling are reported as unhandled and ignored.
	 */
	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
