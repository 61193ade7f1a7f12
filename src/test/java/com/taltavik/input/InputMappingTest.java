package com.taltavik.input;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.ControllerMode;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Device keys (GameApp.keyDown/keyUp) and controller events (GdxControllerAdapter) reach
 * GameManager as the engine codes of their tables; a screen standing in for the game's records what
 * GameManager hands it.
 */
class InputMappingTest {

	/** What GameManager hands the current screen. */
	static class Recorder extends GameScreen {
		final List<String> got = new ArrayList<>();
		public void onKeyPressed(int key) { got.add("down " + key); }
		public void onKeyReleased(int key) { got.add("up " + key); }
		public void onPointerPressed(int pointer, int x, int y) { got.add("press " + x + "," + y); }
		public void onPointerReleased(int pointer, int x, int y) { got.add("release " + x + "," + y); }
		public void onBackKey() { got.add("back"); }
		public void update() { }
		public void onUserSelection(int label, int index) { }
		public void paintGUI(PolygonSpriteBatch batch) { }
		public void paint(PolygonSpriteBatch batch, float alpha) { }
		public void onAdDownloaded(String adId) { }
		public void onSwipe(int x, int y) { }
		public void onAdDownloadFailed(String adId) { }
		public void onPause() { }
		public void onPointerDragged(int pointer, int x, int y) { }
		public void onResume() { }
		public void onDestroy() { }
	}

	HeadlessGame game;
	Recorder screen;
	GdxControllerAdapter adapter;

	@BeforeEach
	void start() {
		game = HeadlessGame.start(false);
		screen = new Recorder();
		GameManager.currentCanvas = screen;
		adapter = game.app.controllerAdapter;
	}

	List<String> got() {
		List<String> got = new ArrayList<>(screen.got);
		screen.got.clear();
		return got;
	}

	static Controller pad(final String name) {
		return (Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(), new Class<?>[] { Controller.class },
				(proxy, method, args) -> method.getName().equals("getName") ? name : null);
	}

	@Test
	void deviceKeysReachTheEngineCodesAndSetTheInputMode() {
		int[][] table = { { 23, 66 }, { 66, 66 }, { 29, 150 }, { 31, 160 }, { 82, 160 }, { 32, 152 }, { 33, 157 },
				{ 38, 154 }, { 39, 155 }, { 40, 156 }, { 47, 151 }, { 51, 153 }, { 67, 159 }, { 131, 158 }, { 7, 113 },
				{ 8, 104 }, { 9, 105 }, { 10, 106 }, { 11, 107 }, { 12, 108 }, { 13, 109 }, { 14, 110 }, { 15, 111 },
				{ 16, 112 }, { 19, 114 }, { 20, 115 }, { 21, 116 }, { 22, 117 } };
		GameManager.setTouchPoint(123, 45);
		for (int[] row : table) {
			game.key(row[0]);
			List<String> expected = new ArrayList<>();
			expected.add("down " + row[1]);
			if (row[1] == 158 || row[1] == 159) {
				expected.add("back");
			}
			// Enter and the engine's 108 press where the focus ring is.
			if (row[1] == 66 || row[1] == 108) {
				expected.add("press 123,45");
			}
			expected.add("up " + row[1]);
			if (row[1] == 66 || row[1] == 108) {
				expected.add("release 123,45");
			}
			assertEquals(expected, got(), "device key " + row[0]);
		}

		// A touch sets touch mode; back and the volume keys keep it, and so does any key's release.
		game.click(10, 10);
		got();
		assertTrue(GameManager.isTouchInput);
		for (int key : new int[] { 4, 24, 25 }) {
			game.key(key);
		}
		game.app.keyUp(66);
		assertTrue(GameManager.isTouchInput);
		got();
		// Any other key, even one the table drops, sets key mode.
		game.key(45);
		assertFalse(GameManager.isTouchInput);
		assertTrue(got().isEmpty());
	}

	@Test
	void controllerButtonsFollowTheirTable() {
		Controller pad = pad("Generic USB Gamepad");
		for (int button : new int[] { 1, 97, 189, 190, 96 }) {
			assertTrue(adapter.buttonDown(pad, button));
			assertTrue(adapter.buttonUp(pad, button));
		}
		assertEquals(5, got().stream().filter(s -> s.equals("down 66")).count());
		for (int button : new int[] { 188, 191, 2, 3, 99, 100 }) {
			adapter.buttonDown(pad, button);
			assertEquals("down 117", got().get(0), "weapon button " + button);
		}
		for (int button : new int[] { 6, 197, 109 }) {
			adapter.buttonDown(pad, button);
			assertEquals(Arrays.asList("down 159", "back"), got(), "back button " + button);
		}
		// 109 is the Xbox pad's select, not back.
		Controller xbox = pad("Xbox Wireless Controller");
		assertFalse(adapter.buttonDown(xbox, 109));
		assertFalse(adapter.buttonUp(xbox, 109));
		// 196 selects only while a controller is active; unlisted buttons do nothing.
		ControllerMode.active = false;
		assertFalse(adapter.buttonDown(pad, 196));
		ControllerMode.active = true;
		assertTrue(adapter.buttonDown(pad, 196));
		ControllerMode.active = false;
		assertFalse(adapter.buttonDown(pad, 0));
		assertEquals("down 66", got().get(0));
		// A controller is a key device: it leaves touch mode.
		game.click(10, 10);
		adapter.buttonDown(pad, 1);
		assertFalse(GameManager.isTouchInput);
	}

	@Test
	void sticksActPastTheirDeadZonesAndReleaseAtRest() {
		Controller pad = pad("Generic Gamepad");
		// Axis 0 moves past 0.4: right 117, left 116; each event past it presses again.
		adapter.axisMoved(pad, 0, 0.3f);
		adapter.axisMoved(pad, 0, 0.4f);
		assertTrue(got().isEmpty());
		adapter.axisMoved(pad, 0, 0.5f);
		adapter.axisMoved(pad, 0, 0.9f);
		adapter.axisMoved(pad, 0, 0.1f);
		adapter.axisMoved(pad, 0, 0f);
		assertEquals(Arrays.asList("down 117", "down 117", "up 117"), got());
		// A flick from right to left past the dead zone releases right first.
		adapter.axisMoved(pad, 0, 0.9f);
		adapter.axisMoved(pad, 0, -0.6f);
		adapter.axisMoved(pad, 0, -0.2f);
		assertEquals(Arrays.asList("down 117", "up 117", "down 116", "up 116"), got());
		// Axis 1 acts past 0.9: up 114, down 115.
		adapter.axisMoved(pad, 1, -0.8f);
		assertTrue(got().isEmpty());
		adapter.axisMoved(pad, 1, -0.95f);
		adapter.axisMoved(pad, 1, 0.5f);
		adapter.axisMoved(pad, 1, 1f);
		adapter.axisMoved(pad, 1, 0f);
		assertEquals(Arrays.asList("down 114", "up 114", "down 115", "up 115"), got());

		// The right stick's axes depend on the pad: 2 moves on a generic pad, acts on a
		// PlayStation/USB pad and is ignored on an Xbox pad; 3 acts on a generic pad and moves on
		// the others; 4 acts on an Xbox pad only. A new direction releases the held one.
		Controller ps = pad("PLAYSTATION(R)3 Controller");
		Controller xbox = pad("Xbox 360 Controller");
		adapter.axisMoved(pad, 2, 1f);
		adapter.axisMoved(ps, 2, 1f);
		adapter.axisMoved(xbox, 2, 1f);
		adapter.axisMoved(pad, 3, 1f);
		adapter.axisMoved(ps, 3, 1f);
		adapter.axisMoved(xbox, 3, -1f);
		adapter.axisMoved(xbox, 4, -1f);
		adapter.axisMoved(pad, 4, 1f);
		assertEquals(Arrays.asList("down 117", "down 115", "down 115", "down 117", "up 117", "down 116", "up 115", "down 114"),
				got());
	}

	@Test
	void dpadMovesAndItsCentreReleases() {
		Controller pad = pad("Generic Gamepad");
		adapter.povMoved(pad, 0, PovDirection.east);
		adapter.povMoved(pad, 0, PovDirection.center);
		adapter.povMoved(pad, 0, PovDirection.west);
		adapter.povMoved(pad, 0, PovDirection.center);
		adapter.povMoved(pad, 0, PovDirection.north);
		adapter.povMoved(pad, 0, PovDirection.center);
		adapter.povMoved(pad, 0, PovDirection.south);
		adapter.povMoved(pad, 0, PovDirection.center);
		assertEquals(Arrays.asList("down 117", "up 117", "down 116", "up 116", "down 114", "up 114", "down 115", "up 115"), got());
		// Diagonals do nothing; a centre with nothing held does nothing.
		assertFalse(adapter.povMoved(pad, 0, PovDirection.northEast));
		assertFalse(adapter.povMoved(pad, 0, PovDirection.center));
		// Rolled without a centre, directly or through a diagonal, a new direction releases the old.
		adapter.povMoved(pad, 0, PovDirection.north);
		adapter.povMoved(pad, 0, PovDirection.northEast);
		adapter.povMoved(pad, 0, PovDirection.east);
		adapter.povMoved(pad, 0, PovDirection.west);
		adapter.povMoved(pad, 0, PovDirection.center);
		assertEquals(Arrays.asList("down 114", "up 114", "down 117", "up 117", "down 116", "up 116"), got());
		// Centre releases all that is held: the d-pad's action and the stick's move.
		adapter.povMoved(pad, 0, PovDirection.north);
		adapter.axisMoved(pad, 0, 0.8f);
		adapter.povMoved(pad, 0, PovDirection.center);
		assertEquals(Arrays.asList("down 114", "down 117", "up 117", "up 114"), got());
	}

	@Test
	void anInputSceneSeesTheTouchWhereItIsPressed() {
		List<String> seen = new ArrayList<>();
		game.app.inputScene = new InputScene() {
			int x, y;
			public void update() { }
			public void pointerDown(int pointer) { seen.add("down " + x + "," + y); }
			public void pointerMoved(int pointer, int x, int y) { this.x = x; this.y = y; }
			public void pointerUp(int pointer) { seen.add("up " + x + "," + y); }
		};
		game.click(100, 50);
		assertEquals(Arrays.asList("down 100,50", "up 100,50"), seen);
	}
}
