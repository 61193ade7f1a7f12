/*
 * Shows a scrolling about and credits screen and returns to the main menu when asked. The
 * constructor logs a view event, loads the back button, registers it as the only target and builds
 * the two text tables. Each frame, update moves the text up unless a finger is down and wraps it
 * back to the bottom. paintGUI draws the background, then each heading row and each detail row at
 * the shared scroll offset, then the back button. A back-corner press, key 101 or the back key
 * leads to returnToMenu. Pause and resume drive the main menu's music.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.Font;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game.Point2D;
import com.taltavik.input.Analytics;
import com.taltavik.input.AppFlow;
import com.taltavik.input.GameImage;
import com.taltavik.input.LookupTable;
import com.taltavik.input.Logger;
import com.taltavik.tracking.EventTracker;

public class AboutScreen extends GameScreen
{
	GameImage backImage;
	GameImage backgroundImage;
	Point2D backPosition;
	int touchX, touchY, textY;
	Font primaryFont, secondaryFont;
	FrameTimer idleTimer;
	
	String headingLines[][];
	String detailLines[][];
	
	private boolean exitRequested;
	
	int mode = 1;
	int scrollY = 0;
	int scrollSpeed = 1;
	boolean touching = false;
	int idleFrames = 0;
	private boolean unusedFlag = false;
	
	public AboutScreen()
	{
		mode = 2;
		try
		{
			LookupTable<String, String> params = new LookupTable<String, String>();
			// Any failure while building or sending the analytics event is only logged, so the
			// screen is still built.
			params.put("Launch Count ", Analytics.getValue("launchCount", "Unable To read Launch Count"));
			EventTracker.logEvent("ViewAbout", params, false);
		}
		catch (Exception e)
		{
			Logger.log("Error While Creating Analytics View About Event");
		}
		
		// The text starts at y = screenHeight and moves up by scrollSpeed pixels every frame that
		// no finger is down.
		scrollY = GameManager.screenHeight;
		screenId = 4;

		backImage = new GameImage("/images/gui/back.png");
		backgroundImage = GameController.backgroundImage;
		// The back button sits in the bottom-left corner, flush with the bottom edge.
		backPosition = new Point2D(0, GameManager.screenHeight - backImage.getHeight());
		initButtons();
		// The timer runs for 2 seconds (120 frames at 60 per second). update stops it the first
		// time it fires.
		idleTimer = new FrameTimer(2.0f);
		idleTimer.start();
		//instantiate fonts for reference
		primaryFont = GameController.normalFont;
		secondaryFont = GameController.whiteFont;
		initCredits();
		exitRequested = false;
	}
	
	private void initCredits()
	{
		headingLines = new String[][]
		{
			{ "Ninja Flip" },
			{""},
			{""},{""},
			{"Copyright 2019"},
			{"Example Studio"},
			{ "" }, { "" },
			{ "Info and Support" },
			{ "" },
			{""},{""},
			{ "Privacy Policy" },
			{""},{""},
			{ "Disclaimer" },
			{""},
			{""},
			{""},{""},{""},{""},{""},{""},{""},
			{ "Credits" },
			{ "" },{ "Project Lead" },
			{ "" },{ "" },{ "Programmer" },{ "" },{ "" },{ "" },{ "Artist" },{ "" },{ "" },{ "" },{ "" },{ "Quality Assurance" },{ "" },{ "" },
			{ "Thank you!" }
		};
		// Drawn in parallel with headingLines at the same row index, so the two arrays must stay
		// aligned row for row.
		detailLines = new String[][]
		{
			{ "" },{ "" },{ "Version " + AppFlow.getVersion() },
			{ "" },{ "" },{ "" },{ "" },{ "" },{ "" },
			{ "www.studio.example" },
			{ "support@studio.example" },
			{ "" },{ "" },
			{ "www.studio.example/privacy" },
			{ "" },{ "" },
			{ "This software is provided without" }, { "warranty of any kind. Developer" },
			{ "will not be liable to any damages or" }, { "loss relating to your use of this" },
			{ "software. Visit www.studio.example" }, { "for more details." },
			{ "" },{ "" },{ "" },{ "" },{ "" },{ "" },
			{ "Alex Carter" },
			{ "" },{ "" },
			{ "Jordan Blake" },
			{ "Alex Carter" },
			{ "" },{ "" },
			{ "Morgan Reed" },
			{ "Taylor Quinn" },
			{ "Casey Lane" },{ "" },{ "" },
			{ "Morgan Reed" }
		};
	}

	@Override
	public void update()
	{
		if(exitRequested)
		{
			returnToMenu();
		}
		else
		{
			if(!touching)
				scrollY -= scrollSpeed;
			
			// The *2 and /2 cancel, so the text wraps after scrolling the total row count of both
			// tables times the line height. With 80 rows and a 20 px line, scrollY wraps back to
			// screenHeight once it reaches -1600.
			if(scrollY <= -((((headingLines.length + detailLines.length)*2)/2) * primaryFont.getLineHeight()))
				scrollY = GameManager.screenHeight;
			
			if(idleTimer != null)
			{
				if(idleTimer.update())
				{
					idleTimer.stop();
				}
			}
		}
	}

	private void initButtons()
	{
		// Clears every previous target so the back button is the only one left to select, then
		// aims at it.
		TargetLock.clearTargets();
		TargetLock.resume();

		backPosition.setImage(backImage, true);

		TargetLock.addPoint(backPosition);
		TargetLock.aimAt(backPosition);
	}

	@Override
	public void paintGUI(PolygonSpriteBatch spriteBatch)
	{
		GameImage.drawImage(spriteBatch, backgroundImage, GameManager.screenWidth/2 - backgroundImage.getWidth()/2, GameManager.screenHeight/2 - backgroundImage.getHeight()/2);
		for(int i=0; i<headingLines.length; i++)
		{
			// Rows are 1.5 line heights apart, using integer maths: a 21 px line gives 63/2 = 31
			// px per row.
			textY = scrollY + (((primaryFont.getLineHeight()*3)/2) * i); 
			String text = headingLines[i][0].toUpperCase();
			// On screens narrower than 200 px, headings use the font's plain colour. Wider screens
			// draw them in RGBA 174, 49, 38, 255.
			if(GameManager.screenWidth < 200)
				primaryFont.drawString(text, spriteBatch, GameManager.screenWidth/2 - primaryFont.getStringWidth(text)/2, textY);
			else
				primaryFont.drawStringColored(text, spriteBatch, GameManager.screenWidth/2 - primaryFont.getStringWidth(text)/2, textY, 174, 49, 38, 255);
		}
		
		for(int i=0; i<detailLines.length; i++)
		{
			int y = scrollY + (((primaryFont.getLineHeight()*3)/2) * i);
			if(GameManager.screenWidth < 200)
				secondaryFont.drawString(detailLines[i][0].toUpperCase(), spriteBatch, GameManager.screenWidth/2 - secondaryFont.getStringWidth(detailLines[i][0].toUpperCase())/2, y);
			else
				secondaryFont.drawString(detailLines[i][0].toUpperCase(), spriteBatch, GameManager.screenWidth/2 - secondaryFont.getStringWidth(detailLines[i][0].toUpperCase())/2, y);
		}

		GameImage.drawImage(spriteBatch, backImage, 0, GameManager.screenHeight - backImage.getHeight());
	}

	@Override
	public void paint(PolygonSpriteBatch spriteBatch, float alpha)
	{

	}

	@Override
	public void onKeyPressed(int keyCode)
	{
		// Returns at once. onBackKey waits for the next update.
		if (keyCode == 101)
		{
			returnToMenu();
		}
	}

	@Override
	public void onKeyReleased(int keyCode)
	{
	}

	@Override
	public void onPointerPressed(int pointer, int x, int y)
	{
		// The hit area is 1.5 times the back image in each direction, measured from the
		// bottom-left corner. A 64x64 image gives x in (0, 96) and y in (screenHeight - 96,
		// screenHeight).
		if (x > 0 && x < backImage.getWidth() + (backImage.getWidth() * 50/100))
		{
			if (y > GameManager.screenHeight - (backImage.getHeight() + (backImage.getHeight() * 50/100)) && y < GameManager.screenHeight)
			{
				returnToMenu();
			}
		}

		touchX = x;
		touchY = y;
		// Holding a finger down stops the scrolling in update until onPointerReleased clears the
		// flag.
		touching = true;
		idleFrames = 0;
	}

	@Override
	public void onPointerReleased(int pointer, int x, int y)
	{
		touching = false;
	}

	@Override
	public void onPointerDragged(int pointer, int x, int y)
	{
		// The text moves half as far as the finger. Dragging down 10 px adds 5 to scrollY. touchY
		// comes from the press, so the first drag is measured from there.
		scrollY = scrollY + ((y - touchY)/2);
		touchX = x;
		touchY = y;
	}

	public void returnToMenu()
	{
		// Switches to view 0 first, then plays the click sound.
		GameController.switchView(0);
		GameController.playClick();
	}

	@Override
	public void onBackKey()
	{
		// Only sets the flag. update sees it and calls returnToMenu.
		exitRequested = true;
	}

	@Override
	public void onSwipe(int dx, int dy)
	{
		
	}

	@Override
	public void onUserSelection(int selectedIndex, int dialogId)
	{

	}

	@Override
	public void onPause()
	{
		pauseMusic();
	}

	@Override
	public void onResume()
	{
		resumeMusic();
	}

	private void pauseMusic()
	{
		if (MainMenu.menuMusic != null && MainMenu.menuMusic.isPlaying())
			MainMenu.menuMusic.pause();
	}

	private void resumeMusic()
	{
		// Resumes only when sound is enabled and the music is not already playing.
		if (MainMenu.menuMusic != null && !MainMenu.menuMusic.isPlaying() && MainMenu.soundEnabled)
			MainMenu.menuMusic.play();
	}

	@Override
	public void onDestroy()
	{
		// Only the back image is disposed here. The background comes from GameController and is left
		// alone.
		if (backImage != null) {
			backImage.dispose();
		}
		// Once the text tables and fonts are nulled, update and paintGUI would dereference null,
		// so this must be the last call on the screen.
		backImage = null;
		clearResources();
		headingLines = null;
		detailLines = null;
		backPosition = null;
		secondaryFont = null;
		primaryFont = null;
	}

	private void clearResources() {
	}

	@Override
	public void onAdDownloaded(String adId)
	{
		
	}

	@Override
	public void onAdDownloadFailed(String adId)
	{
		
	}
}
