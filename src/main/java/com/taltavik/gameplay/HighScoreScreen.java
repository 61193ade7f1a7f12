/*
 * Shows the global high-score table. The constructor logs a ViewScores analytics event, resets the
 * flags and tables, and loads the back, yes and no buttons. It then derives the button positions
 * from their sizes, blocks until a UUID exists, starts the download thread and makes the back
 * button the TargetLock target. The thread sends the UUID, user name and top score as a query
 * string; its response callback parses the reply or sets connectionFailed. paint chooses a loading
 * message, a failure message with no and yes buttons, or fifteen ranked rows and the player's
 * rank.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.analytics.AnalyticsManager;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game.Point2D;
import com.taltavik.input.Analytics;
import com.taltavik.input.AppFlow;
import com.taltavik.input.GameImage;
import com.taltavik.input.HttpResponseListener;
import com.taltavik.input.KeyValueMap;
import com.taltavik.input.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Screen 3. It submits the top score and downloads the global table on a background thread, which
 * writes the fields that paint reads. The three state flags are volatile and set after the table,
 * so paint sees a whole table once showingScores is set.
 */
public class HighScoreScreen extends GameScreen implements Runnable {
	private GameImage backgroundImage;
	private volatile boolean connectionFailed;
	/**
	 * Both tables are sized 50 by resetState; parseScores writes indexes 0 to 29 and paint reads 0
	 * to 14.
	 */
	private String[] playerNames;
	private String[] playerScores;
	private String rank;
	private boolean exitPending;
	private Point2D yesPosition;
	private Point2D backPosition;
	private GameImage backButton;
	private GameImage yesButton;
	private GameImage noButton;
	private volatile boolean loading;
	private volatile boolean showingScores;
	
	
	public HighScoreScreen() {
		this.screenId = 3;
		this.backgroundImage = GameController.backgroundImage;
		try {
			KeyValueMap<String, Object> eventParams = new KeyValueMap<String, Object>();
			eventParams.put("Launch Count ", Analytics.getString("launchCount", "Unable To read Launch Count"));
			AnalyticsManager.logEvent("ViewScores", eventParams, false);
		} catch (Exception e) {
			Logger.log("Error While Creating Analytics View Scores Event");
		}
		// Order matters here. resetState sets loading before the thread can write flags,
		// loadButtons must come before initPositions and initTargets because they read the button
		// sizes and the back image, and fetchScores starts only after waitForUuid has a UUID.
		this.resetState();
		this.loadButtons();
		this.initPositions();
		this.waitForUuid();
		this.fetchScores();
		this.initTargets();
		this.exitPending = false;
	}
	
	private void initPositions() {
		// The yes button sits flush with the bottom-right corner: on an 800 by 480 screen with a
		// 100 by 60 button, yesPosition is (700, 420). backPosition uses the bottom-left corner
		// the same way.
		this.yesPosition = new Point2D( GameManager.screenWidth - this.yesButton.getWidth(),GameManager.screenHeight - this.yesButton.getHeight());
		this.backPosition = new Point2D( 0,GameManager.screenHeight - this.backButton.getHeight());
	}
	
	public void initTargets() {
		// Clearing first drops targets left by the previous screen, so the back button, bound to
		// backPosition, is the one point added and aimed at.
		TargetLock.clearTargets();
		TargetLock.resume();
		this.backPosition.setImage(this.backButton, true);
		TargetLock.addPoint(this.backPosition);
		TargetLock.aimAt(this.backPosition);
	}
	
	@Override
	public void update() {
		// The back key only sets exitPending; the switch to view 0 happens here, on the next
		// update, rather than inside the key callback.
		if (this.exitPending) this.goBack();
	}
	
	@Override
	public void paintGUI(PolygonSpriteBatch g) {}

	@Override
	public void paint(PolygonSpriteBatch g, float deltaTime) {
		
		GameImage.paint(g, this.backgroundImage, (GameManager.screenWidth/2-this.backgroundImage.getWidth()/2), (GameManager.screenHeight/2)-this.backgroundImage.getHeight()/2);

		GameController.whiteFont.drawString("Global Hi-scores", g, GameManager.screenWidth /2-GameController.normalFont.stringWidth("Global Hi-scores")/2, (GameManager.screenHeight /30), 255, 255, 0, 255);
		// loading is checked before connectionFailed and showingScores, so the loading text stays
		// up until the callback clears loading.
		if (this.loading) {
			GameController.whiteFont.drawString("Loading", g, GameManager.screenWidth /2-GameController.normalFont.stringWidth("Loading")/2, GameManager.screenHeight /2-GameController.normalFont.getLineHeight()/2, 255, 255, 0, 255);
			GameImage.paint(g, this.backButton, 0, (GameManager.screenHeight-this.backButton.getHeight()));
		}
		else if (this.connectionFailed) {
			GameController.whiteFont.drawString("Connection to server failed. Retry?", g, GameManager.screenWidth /2-GameController.normalFont.stringWidth("Connection to server failed. Retry?")/2, GameManager.screenHeight/2, 255, 255, 0, 255);
			GameImage.paint(g, this.noButton, 0, (GameManager.screenHeight-this.noButton.getHeight()));
			GameImage.paint(g, this.yesButton, (int)this.yesPosition.x, (int)this.yesPosition.y);
		}
		else {
			if (this.showingScores) {
				GameImage.paint(g, this.backButton, 0, (GameManager.screenHeight-this.backButton.getHeight()));
				// Rows are 25 pixels apart starting at y 45, so the fifteenth row lands at 395.
				// Each score is right-aligned at seven eighths of the width by subtracting its
				// measured width.
				for (int i = 0; i < 15; i++)
				{
					GameController.whiteFont.drawString((i+1)+".", g, GameManager.screenWidth /8, i*25+45, 255, 0, 0, 255);
					GameController.whiteFont.drawString(this.playerNames[i], g, GameManager.screenWidth /6, i*25+45, 255, 0, 0, 255);
					GameController.whiteFont.drawString(this.playerScores[i], g, (GameManager.screenWidth *7/8-GameController.normalFont.stringWidth(this.playerScores[i])), i*25+45, 255, 0, 0, 255);
				}
				GameController.whiteFont.drawString("Your rank: "+this.rank, g, GameManager.screenWidth /2-GameController.normalFont.stringWidth("Your rank: "+this.rank)/2, GameManager.screenHeight-GameController.normalFont.getLineHeight()*2, 255, 255, 0, 255);
			}
		}
	}

	@Override
	public void onKeyPressed(int key) {
		// Keys 101 and 103 both leave the screen; 102 retries only while the failure view is up.
		switch (key) {
		case 101:
			this.goBack();
			break;
		case 102:
			if (this.connectionFailed) this.retry();
			break;
		case 103:
			this.goBack();
			break;
		}
	}

	@Override
	public void onKeyReleased(int key) {}

	@Override
	public void onPointerPressed(int pointer, int x, int y) {
		// The back area matches the back button's size in the bottom-left corner. The yes area, the yes
		// button's size in the bottom-right, is live only while connectionFailed is set.
		if ((x > 0 && x < this.backButton.getWidth()) && (y > (GameManager.screenHeight-this.backButton.getHeight()) && y < GameManager.screenHeight)) { //BACK
			this.goBack();
		}
		else if (this.connectionFailed && (x > GameManager.screenWidth -this.yesButton.getWidth() && x < GameManager.screenWidth ) && (y > (GameManager.screenHeight-this.yesButton.getHeight()) && y < GameManager.screenHeight)) { //YES
			this.retry();
		}
	}
	
	private void retry() {
		MainMenu.playClickSound();
		this.loading = true;
		this.connectionFailed = false;
		this.fetchScores();
		Logger.log("Retry...");
	}
	
	private void goBack () {
		MainMenu.playClickSound();
		GameController.switchView(0);
		Logger.log("Back...");
	}
	
	@Override
	public void onPointerDragged(int x, int y, int pointer) {}

	@Override
	public void onPointerReleased(int x, int y, int pointer) {}

	@Override
	public void onBackKey() {
		this.exitPending = true;
	}

	@Override
	public void onUserSelection(int selectedType, int itemId) {}

	@Override
	public void onAdDownloaded(String adId) {}

	@Override
	public void onAdDownloadFailed(String adId) {}
	
	@Override
	public void onPause() {
		if (MainMenu.menuMusic != null && MainMenu.menuMusic.isPlaying()) {
			MainMenu.menuMusic.pause();
		}
	}

	@Override
	public void onResume() {
		// Music resumes only when it exists, is not already playing and sound is enabled.
		if (MainMenu.menuMusic != null && !MainMenu.menuMusic.isPlaying() && MainMenu.soundEnabled) {
			MainMenu.menuMusic.play();
		}
	}
	
	@Override
	public void onDestroy() {
		// Disposes the three button textures and drops the tables. backPosition and the
		// background, which is shared with GameController, are left as they are.
		this.releaseButtons();
		this.playerNames = null;
		this.playerScores = null;
		this.rank = null;
		this.yesPosition = null;
	}
	
	@Override
	public void onSwipe(int event, int direction) {}
	
	private void loadButtons() {
		this.backButton = new GameImage("images/gui/back.png");
		this.yesButton = new GameImage("images/gui/yes.png");
		this.noButton = new GameImage("images/gui/no.png");
	}
	
	private void releaseButtons() {
		if (this.noButton != null) {
			this.noButton.dispose();
			this.noButton = null;
		}
		if (this.yesButton != null) {
			this.yesButton.dispose();
			this.yesButton = null;
		}
		if (this.backButton != null) {
			this.backButton.dispose();
			this.backButton = null;
		}
		this.backButton = null;
		this.yesButton = null;
		this.noButton = null;
	}
	
	private void resetState() {
		this.connectionFailed = false;
		this.loading = true;
		this.showingScores = false;
		this.playerNames = new String[50];
		this.playerScores = new String[50];
		this.rank = "NA";
	}
	
	/**
	 * Loops on the calling thread, feeding random screen coordinates to collectUuidSeed until
	 * GameManager reports a UUID; the constructor cannot return before that.
	 */
	private void waitForUuid() {
		while (!GameManager.hasUuid) GameManager.instance.collectUuidSeed(AppFlow.getRandom(GameManager.screenWidth), AppFlow.getRandom(GameManager.screenHeight));
		Logger.log("done checking UUID: " + GameManager.uuid);
	}
	
	public void fetchScores() {
		Logger.log("downloadingSCores");
		this.connectionFailed = false;
		this.showingScores = false;
		this.loading = true;
		new Thread(this).start();
	}
	
	@Override
	public void run() {
		this.submitScore();
	}
	
	private void submitScore() {
		// A UUID stored under the analytics key "UUID" comes first. Otherwise GameManager's UUID
		// is used, seeded once if still null, and String.valueOf turns a remaining null into the
		// text "null".
		String uuid = Analytics.getString("UUID");
		if (uuid == null) {
			if (GameManager.uuid == null)
				GameManager.instance.collectUuidSeed(AppFlow.getRandom(GameManager.screenWidth), AppFlow.getRandom(GameManager.screenHeight));
			uuid = GameManager.uuid;
		}
		// Name and UUID are URL-encoded and the score is appended as is. With UUID "a b", name
		// "Sam" and top score 120, the query is ?UUID=a+b&fname=Sam&score=120.
		StringBuilder query = new StringBuilder();
		query.append("?UUID=");
		query.append(encodeQueryValue(String.valueOf(uuid)));
		query.append("&");
		query.append("fname=");
		query.append(encodeQueryValue(String.valueOf(GameController.userName)));
		query.append("&");
		query.append("score=");
		query.append(GameController.topScore);
		Logger.log("Passing score data : " + query.toString());
		AppFlow.sendRequest("https://www.game-scores.example/scores/NinjaDash.php" + query.toString(), null, new HttpResponseListener() {
			@Override
			public void onResponse(String data) {
				Logger.log("ViewScores response:" + data);
				try {
					// A null body means the request failed. A reply missing a separator makes
					// indexOf return -1 and substring throw, and the catch turns that into the
					// failure view. Rows parsed before the throw stay in the tables but are not
					// shown.
					if (data != null) {
						HighScoreScreen.this.parseScores(data);
						HighScoreScreen.this.connectionFailed = false;
						HighScoreScreen.this.showingScores = true;
						HighScoreScreen.this.loading = false;
					}
					else {
						HighScoreScreen.this.connectionFailed = true;
						HighScoreScreen.this.loading = false;
						HighScoreScreen.this.showingScores = false;
					}
				} catch (Exception e) {
					HighScoreScreen.this.connectionFailed = true;
					HighScoreScreen.this.loading = false;
					HighScoreScreen.this.showingScores = false;
				}
			}
		});
	}
	
	private static String encodeQueryValue(String value) {
		try {
			// UTF-8 is a charset every Java platform must support, so the raw-value fallback is
			// not expected to run. URLEncoder turns spaces into plus signs.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	// response is "name|score|" repeated, followed by "rank|"
	private void parseScores(String scores) {
		// Reads 30 name and score pairs, then the rank, moving index one past each separator. For
		// a reply starting "Ann|120|Bob|95|" and ending "7|", names[0] is "Ann", scores[1] is "95"
		// and rank is "7".
		int index = 0;
		for (int i = 0; i < 30; i++) {
			this.playerNames[i] = scores.substring(index, scores.indexOf("|", index));
			index = scores.indexOf("|", index) + 1;
			this.playerScores[i] = scores.substring(index, scores.indexOf("|", index));
			index = scores.indexOf("|", index) + 1;
		}
		this.rank = scores.substring(index, scores.indexOf("|", index));
	}
}
