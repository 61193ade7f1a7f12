/*
 * Shows the company logo centred on a white screen, then moves to view 301. The logo size, the
 * screen size and the start time are all captured when the object is built. update compares the
 * time since then with 3000 ms. All drawing happens in paint; the other callbacks ignore input.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.input.GameImage;

public class SplashScreen extends GameScreen
{
	GameImage logo = new GameImage("/images/gui/splash/company_logo.png");
	int logoWidth = logo.getWidth();
	int logoHeight = logo.getHeight();

	int screenWidth = GameManager.screenWidth;
	int screenHeight = GameManager.screenHeight;
	/**
	 * Time counts from when the screen is built, not from its first update or paint.
	 */
	long startTime = System.currentTimeMillis();
	public SplashScreen()
	{
		// Turns off swipe selection while the splash is shown.
		TargetLock.disableSwipeSelect();
	}

	@Override
	public void update()
	{
		long diff = System.currentTimeMillis()-startTime;
		if(diff > 3000)
		{
			// Fires on the first update more than 3000 ms after the screen was built.
			GameController.switchView(301);
		}
	}

	@Override
	public void onBackKey() {

	}

	@Override
	public void onSwipe(int px, int py) {

	}

	@Override
	public void onUserSelection(int selectedIndex, int dialogId) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onAdDownloaded(String adId)
	{

	}

	@Override
	public void onAdDownloadFailed(String adId)
	{

	}

	@Override
	public void paintGUI(PolygonSpriteBatch spriteBatch)
	{

	}

	@Override
	public void paint(PolygonSpriteBatch spriteBatch, float alpha)
	{
		// Fills the screen captured at build time in opaque white before drawing the logo.
		GameImage.fillRect(spriteBatch, 0.0f, 0.0f, screenWidth, screenHeight, 255, 255, 255, 255);
		GameImage.drawImage(spriteBatch, logo, screenWidth / 2 - logoWidth / 2, screenHeight / 2 - logoHeight / 2);
	}

	@Override
	public void onKeyPressed(int keyCode)
	{

	}

	@Override
	public void onKeyReleased(int keyCode)
	{

	}

	@Override
	public void onPointerPressed(int pointer, int x, int y)
	{

	}

	@Override
	public void onPointerReleased(int pointer, int x, int y)
	{

	}

	@Override
	public void onPointerDragged(int pointer, int x, int y)
	{

	}
}
