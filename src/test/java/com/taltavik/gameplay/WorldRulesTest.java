package com.taltavik.gameplay;

import com.taltavik.game.GameObject;
import com.taltavik.game.ObjectManager;
import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import static com.taltavik.gameplay.StoryLevelTest.*;
import static org.junit.jupiter.api.Assertions.*;

/** What the objects InputEvents spawns do to the runner on level 1 (floor row 12 at y 408, ceiling row 1 at y 34). */
class WorldRulesTest {

	static GameObject spawn(int code, int x, int y) {
		InputEvents.spawnObject(code, x, y, x, y, (GameplayView) HeadlessGame.screen());
		return (GameObject) ObjectManager.objects.lastElement();
	}

	static Follower wheel() {
		for (Object o : ObjectManager.objects) {
			if (o instanceof Follower) return (Follower) o;
		}
		return null;
	}

	@Test
	void tilesCoinsEnemiesAndTheWheelActOnTheRunner() throws InterruptedException {
		HeadlessGame game = levelOne();
		startRun(game);
		Player p = player();

		spawn(39, 340, 408);
		game.step(25);
		assertTrue(p.velocityY < 0 && Player.onPlatform && p.positionY < 120, "a floor jump tile bounces to the ceiling");
		spawn(46, 340, 34);
		game.step(25);
		assertTrue(p.velocityY > 0 && Player.onPlatform && p.positionY > 300, "a ceiling jump tile bounces back");

		GameObject coin = spawn(41, 340, 374);
		game.step(8);
		assertEquals(1, coin.animation.currentAnimation, "coin taken");

		float step = p.speedStep, start = GameplayView.runSpeed;
		spawn(44, 340, 408);
		game.step(8);
		assertEquals(start + step, GameplayView.runSpeed, 1e-4, "speed up by a step");
		spawn(45, 340, 408);
		game.step(8);
		assertEquals(start, GameplayView.runSpeed, 1e-4, "slow down by a step");
		GameplayView.runSpeed = 30 * step;
		spawn(44, 340, 408);
		game.step(8);
		assertEquals(30 * step, GameplayView.runSpeed, 1e-4, "no faster than the band");
		GameplayView.runSpeed = 9 * step;
		spawn(45, 340, 408);
		game.step(16);
		assertEquals(10 * step, GameplayView.runSpeed, 1e-4, "no slower than the band");
		GameplayView.runSpeed = start;

		GameObject enemy = spawn(42, 500, 374);
		game.step(10);
		game.key(22);
		play(game, 30);
		assertEquals(2, enemy.animation.currentAnimation, "attacked first, the enemy dies");
		spawn(42, 560, 374);
		play(game, 40);
		assertEquals(3, p.animation.currentAnimation, "else the enemy kills");
		await(game, 3);
		await(game, 0);

		// Bricks bridge the gap of columns 50..52 and break under the runner, who gets across.
		skipTo(40);
		GameObject brick = spawn(40, 49 * 34 - GameplayView.tileMap.offsetX, 408);
		play(game, 60);
		assertEquals(1, brick.animation.currentAnimation, "brick breaks");
		assertTrue(Player.onPlatform && p.positionY > 300 && p.animation.currentAnimation == 1, "over the gap");

		// Against the wall of column 92 the runner is carried back; the wheel comes, follows the
		// runner up to the ceiling and, behind the hanging wall of column 192, kills.
		skipTo(85);
		while (wheel() == null) game.step(1);
		Follower wheel = wheel();
		assertEquals(p.positionY, wheel.positionY, 1f);
		game.key(66);
		game.step(70);
		assertTrue(wheel.positionY < 120 && p.positionY < 120, "the wheel follows the runner's height");
		for (int i = 0; i < 800 && p.animation.currentAnimation != 3; i++) game.step(1);
		assertEquals(3, p.animation.currentAnimation);
		assertTrue(p.bounds.left < wheel.bounds.right && p.positionX > 0, "killed by the wheel");
	}
}
