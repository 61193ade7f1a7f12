/*
 * Keeps the current GameScreen and its child screens in the static field currentCanvas and passes
 * each frame's update, paint and GUI paint to them, plus pause, resume, key, pointer, swipe,
 * back-key and dialog events. While no canvas is set it draws a waiting or loading screen and logs
 * instead of dispatching. Pointer presses and key presses also feed a seed string that produces a
 * persisted UUID once enough input has been seen. The constructor must run before input arrives,
 * because it sets the static instance used by setTouchPoint and allocates the catchErrors array
 * that the guarded handlers index.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.input.Analytics;
import com.taltavik.input.AppFlow;
import com.taltavik.input.GameApp;
import com.taltavik.input.GameImage;
import com.taltavik.input.Logger;
import com.taltavik.input.SoundEffect;
import com.taltavik.gameplay.GameController;
import com.taltavik.gameplay.TargetLock;

import java.io.IOException;

/**
 * Central dispatcher that forwards lifecycle, input and paint calls to currentCanvas and its child
 * screens. For each handler, the matching catchErrors flag only decides whether exceptions are
 * caught, logged and reported; when the flag is false the same work runs and exceptions propagate
 * to the caller.
 */
public class GameManager {

	/**
	 * One flag per handler, indexed by the STATE_ constants; a freshly allocated array is all
	 * false, so exceptions propagate until a flag is set to true.
	 */
	public static boolean catchErrors[];

	/**
	 * These values are indices 0..16 into catchErrors; adding another one means raising the 17
	 * used when the array is allocated.
	 */
	public static int STATE_UPDATE = 0;
	public static int STATE_PAINT = 1;
	public static int STATE_PAINT_GUI = 2;
	/**
	 * The spare indices 3, 8, 14 and 16 are not read by any method in this class, and neither is
	 * STATE_UPDATE, because update() is not guarded.
	 */
	public static int STATE_SPARE_A = 3;	
	public static int STATE_PAUSE = 4;
	public static int STATE_RESUME = 5;
	public static int STATE_KEY_PRESSED = 6;
	public static int STATE_KEY_RELEASED = 7;
	public static int STATE_SPARE_B = 8;
	public static int STATE_POINTER_PRESSED = 9;
	public static int STATE_POINTER_RELEASED = 10;
	public static int STATE_POINTER_DRAGGED = 11;
	public static int STATE_HANDLE_SWIPE = 12;
	public static int STATE_BACK_KEY = 13;
	public static int STATE_SPARE_C = 14;
	public static int STATE_USER_SELECTION = 15;
	public static int STATE_SPARE_D = 16;

    /**
     * Last touch position, written by setTouchPoint and used by key codes 66 and 108 to replay a
     * pointer press or release at that spot.
     */
    private Point2D touchPoint = new Point2D(0,0);
    /**
     * Starting at Long.MAX_VALUE makes currentTime minus this value negative for any non-negative
     * time, so the 30000 check in paintGUI cannot fire before a canvas has been painted once.
     */
    private long lastPaintTime = Long.MAX_VALUE;

	public static int loadCount;
	public static boolean isRunOver;

	public static boolean isHalfSpeed;
	public static boolean isSoundEnabled;
	public static boolean isVibrationEnabled;

	public static boolean isNetworkAvailable;

	public static boolean isFullScreen;
	public static boolean isFirstRun;

	public static boolean isTrialMode;
	public static boolean speedUpTouched;

	public static int pendingRestartCount;
    public static boolean isPromoShown;
	public static boolean isInitialized;

	public static GameManager instance;

    public static int screenHeight;
    public static int screenWidth;
    public static boolean isHighResolution;
    public static int clickSoundId ;
    public static Assets assets;
    public static boolean isReady;
    public static boolean isTouchInput;
    public static GameScreen currentCanvas;
    public static int currentViewId;
    public static boolean hasUuid;
    /**
     * Accumulates the decimal text of input values until it grows past 13 characters and a UUID is
     * generated from it.
     */
    public static String uuidSeed = "";
    public static String uuid;

    public static int maxUnlockedLevel;
    /**
     * Frame counter for the loading text; it cycles through 0 to 119, and loadingTicks / 30 gives
     * the number of dots.
     */
    private int loadingTicks;

    private GameImage loadingBackground;
    private Font loadingFont;

	/**
	 * Constructor
	 */
	public GameManager() {

        // setTouchPoint reaches touchPoint through this static reference, so it needs an instance
        // to have been constructed first.
        instance = this;
        screenWidth = GameApp.instance.virtualWidth();
        screenHeight = GameApp.instance.virtualHeight();

        clickSoundId = SoundEffect.load("/audio/click.wav");
        isHighResolution = AppFlow.isHighResolution();


        // A stored UUID means hasUuid is true, and collectUuidSeed then never appends or
        // generates.
        uuid = Analytics.load("UUID");
        hasUuid = uuid != null;

        assets = new Assets(GameApp.instance.spriteBatch);
        loadingTicks = 0;
        isInitialized = true;

        // If either image load throws, currentViewId and catchErrors below are left as they
        // were.
        try{
            loadingBackground = new GameImage("images/backgrounds/bg1.png");
            loadingFont = new Font("images/fonts/fonts");

            currentViewId = -1;

            // An existing array of exactly 17 flags is kept, so flags set before construction
            // survive; any other length is replaced by an all-false array.
            if(GameManager.catchErrors==null)  	GameManager.catchErrors = new boolean[17];
            else if (GameManager.catchErrors.length != 17)   	GameManager.catchErrors = new boolean[17];

        }catch (IOException e){
            e.printStackTrace();
        }
	}

	/**
	 * Resets the game
	 */
	public static  void reset() {
        // Screen size is read again rather than cleared. hasUuid false with an empty uuidSeed and
        // uuid makes seed collection start over on the next input.
        instance = null;
        screenWidth = GameApp.instance.virtualWidth();
        screenHeight = GameApp.instance.virtualHeight();
        isHighResolution = false;
        clickSoundId = 1;
        assets = null;
        currentCanvas = null;
        hasUuid = false;
        uuidSeed = "";
        uuid = "";
    }

	/**
	 * Updates the game
	 */
    public void update() {

        // Children are updated from last to first, and the canvas's own update runs only while it
        // has no children. The ad banner is updated only when ads are enabled, while TargetLock is
        // updated on every tick that has a canvas.
        if (currentCanvas != null) {

            /*
             * Update Subviews
             */
            for (int i = currentCanvas.children.size() - 1; i >= 0; i--) {
                currentCanvas.children.get(i).update();
            }

            if(currentCanvas.children.size()<=0)  	currentCanvas.update();

            if(!GameController.adsDisabled){
                AdBanner.update();
            }
            TargetLock.update();
        } else {
            Logger.log("Game.update:->currentCanvas null", (short) 1);
        }
    }

    /**
     * Both branches do the same work; catchErrors[STATE_PAINT] only chooses whether exceptions
     * are caught and reported.
     */
    public void paint(PolygonSpriteBatch polygonSpriteBatch, float alpha) {

        if (catchErrors[STATE_PAINT]) {
            try {
                if (currentCanvas != null) {
                        currentCanvas.paint(polygonSpriteBatch,alpha);
                } else {
                    Logger.log("Game.paint:->currentCanvas null", (short) 1);
                    GameImage.setColor(Colors.BACKGROUND);
                    GameImage.prepareText();
                    // The x position centres the text: half the screen width minus half the
                    // string's width.
                    GameImage.drawString(polygonSpriteBatch, "Please wait", screenWidth / 2 - GameImage.getStringWidth("Please wait") / 2, screenHeight / 2, 255, 255, 255, 255);
                }
            } catch (Exception e) {
                Logger.logException("GAME_MANAGER_PAINT", e);
                AppFlow.reportException("GAME_MANAGER_PAINT", e);
            }
        } else {
            if (currentCanvas != null) {
                currentCanvas.paint(polygonSpriteBatch,alpha);
            } else {
                Logger.log("Game.paint:->currentCanvas null", (short) 1);
                GameImage.setColor(Colors.BACKGROUND);
                GameImage.prepareText();
                GameImage.drawString(polygonSpriteBatch, "Please wait", screenWidth / 2 - GameImage.getStringWidth("Please wait") / 2, screenHeight / 2, 255, 255, 255, 255);
            }
        }
    }

    /**
     * Draw order is canvas GUI, then children in list order, then the target ring, then the ad
     * banner, then the popup overlay, so the overlay ends up on top.
     */
    public void paintGUI(PolygonSpriteBatch polygonSpriteBatch)
    {
        if (catchErrors[STATE_PAINT_GUI]) {
            try {
                if (currentCanvas != null) {
                    // Refreshed on every GUI paint that has a canvas, which keeps the loading
                    // watchdog below from firing.
                    lastPaintTime = AppFlow.currentTime();
                    currentCanvas.paintGUI(polygonSpriteBatch);
                    paintChildren(polygonSpriteBatch);
                    TargetLock.render(polygonSpriteBatch);
                    // Banner paint errors are printed and swallowed here in both branches, so the
                    // popup overlay is still drawn when the banner fails.
                    try{
                        if(!GameController.adsDisabled){
                            AdBanner.paint(polygonSpriteBatch);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // The overlay needs its visible flag and platform permission, either allowed
                    // or forced.
                    if(PopupOverlay.visible && (GameApp.instance.platform.isOverlayAllowed() || GameApp.instance.platform.isOverlayForced())){
                        PopupOverlay.paint(polygonSpriteBatch);
                    }
                } else {
                    // More than 30000 units of AppFlow.currentTime without a canvas paint asks
                    // GameController for view 0; lastPaintTime is not updated here, so this
                    // repeats every frame until a canvas is set.
                    if(AppFlow.currentTime() - lastPaintTime > 30000) {
                        GameController.createView(0);
                    }
                    Logger.log("Game.paintGUI:->currentCanvas null", (short) 1);
                    GameImage.drawImage(polygonSpriteBatch, loadingBackground,0,0);
                    loadingTicks++;
                    // At 120 ticks the quotient becomes 4, which resets the count, so the dots go
                    // 0, 1, 2, 3 and back. For example, 75 ticks gives 2 dots and draws
                    // "Loading..".
                    if(loadingTicks/30>3) loadingTicks = 0;
                    StringBuilder text= new StringBuilder();
                    for (int i = 0; i < loadingTicks/30; i++) {
                        text.append(".");

                    }
                    // Only the width of "Loading" is used for centring, so added dots extend to
                    // the right without moving the word.
                    loadingFont.drawString("Loading" + text, polygonSpriteBatch, screenWidth / 2 - loadingFont.getStringWidth("Loading") / 2, screenHeight / 2, 255, 255, 255, 255);
                }
            } catch (Exception e) {
                Logger.logException("GAME_MANAGER_PAINT_GUI", e);
                AppFlow.reportException("GAME_MANAGER_PAINT_GUI", e);
            }
        } else {
            if (currentCanvas != null) {
                lastPaintTime = AppFlow.currentTime();
                currentCanvas.paintGUI(polygonSpriteBatch);
                paintChildren(polygonSpriteBatch);
                TargetLock.render(polygonSpriteBatch);
                try{
                    if(!GameController.adsDisabled){
                        AdBanner.paint(polygonSpriteBatch);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                if(PopupOverlay.visible && (GameApp.instance.platform.isOverlayAllowed() || GameApp.instance.platform.isOverlayForced())){
                    PopupOverlay.paint(polygonSpriteBatch);
                }
            } else {
                if(AppFlow.currentTime() - lastPaintTime > 30000) {
                    GameController.createView(0);
                }
                Logger.log("Game.paintGUI:->currentCanvas null", (short) 1);
                GameImage.drawImage(polygonSpriteBatch, loadingBackground,0,0);
                loadingTicks++;
                if(loadingTicks/30>3) loadingTicks = 0;
                StringBuilder text= new StringBuilder();
                for (int i = 0; i < loadingTicks/30; i++) {
                    text.append(".");

                }
                loadingFont.drawString("Loading" + text, polygonSpriteBatch, screenWidth / 2 - loadingFont.getStringWidth("Loading") / 2, screenHeight / 2, 255, 255, 255, 255);
            }
        }
    }


    /**
     * Children are painted first to last, so a child later in the list is drawn after, and over,
     * earlier ones.
     */
    private void paintChildren(PolygonSpriteBatch polygonSpriteBatch) {

        for (int i = 0; i < currentCanvas.children.size(); i++) {
            currentCanvas.children.get(i).paintGUI(polygonSpriteBatch);

        }
    }

    public void pause() {
        // Only the canvas itself is paused; its children get no onPause call from here.
        if (catchErrors[STATE_PAUSE]) {
            try {
                if (currentCanvas != null) {
                    currentCanvas.onPause();
                } else {
                    Logger.log("Game.pause:->currentCanvas null", (short) 1);
                }
            } catch (Exception e) {
                Logger.logException("GAME_MANAGER_PAUSE", e);
                AppFlow.reportException("GAME_MANAGER_PAUSE", e);
            }
        } else {
            if (currentCanvas != null) {
                currentCanvas.onPause();
            } else {
                Logger.log("Game.pause:->currentCanvas null", (short) 1);
            }
        }
    }

    public void resume() {
        if (catchErrors[STATE_RESUME]) {
            try {
                if (currentCanvas != null) {
                    currentCanvas.onResume();
                } else {
                    Logger.log("Game.resume:->currentCanvas null", (short) 1);
                }
            } catch (Exception e) {
                Logger.logException("GAME_MANAGER_RESUME", e);
                AppFlow.reportException("GAME_MANAGER_RESUME", e);
            }
        } else {
            if (currentCanvas != null) {
                currentCanvas.onResume();
            } else {
                Logger.log("Game.resume:->currentCanvas null", (short) 1);
            }
        }
    }


    /**
     * Guarded by the STATE_USER_SELECTION flag.
     */
    public void onUserSelection(int selectedIndex, int dialogId) {
        if (catchErrors[STATE_USER_SELECTION]) {
            try {
                if (currentCanvas != null) {
                    currentCanvas.onUserSelection(selectedIndex, dialogId);
                } else {
                    Logger.print("Game.onBackKey:->currentCanvas null");
                }
            } catch (Exception e) {
                Logger.logException("GAME_MANAGER_USER_SELECTION", e);
                AppFlow.reportException("GAME_MANAGER_USER_SELECTION", e);
            }
        } else {
            if (currentCanvas != null) {
                currentCanvas.onUserSelection(selectedIndex, dialogId);
            } else {
                Logger.print("Game.onBackKey:->currentCanvas null");
            }
        }
    }

    /**
     * The stored level is one past the one chosen: for example, selectedLevel 4 gives 5. It is
     * saved as a string and copied to GameController only when it is higher than unlockedLevels,
     * so saved progress never goes down.
     */
    public static void setMaxUnlockedLevel(int selectedLevel) {
        maxUnlockedLevel = selectedLevel + 1;
        if (GameController.unlockedLevels < maxUnlockedLevel) {
            Analytics.save("unlockedLevels", maxUnlockedLevel + "");
            GameController.unlockedLevels = maxUnlockedLevel;
        }

    }


    public void keyPressed(int key) {

        // Input work lives in handleKeyPressed so the guarded and unguarded branches run the same
        // code.
        if(catchErrors[STATE_KEY_PRESSED]) {
            try {
                handleKeyPressed(key);
            } catch (Exception e) {
                Logger.logException("GAME_MANAGER_KEY_PRESSED", e);
                AppFlow.reportException("GAME_MANAGER_KEY_PRESSED", e);
            }
        } else {
            handleKeyPressed(key);
        }
    }

    /**
     * The canvas sees the key first, then TargetLock, then the switch. Codes 158 and 159 go
     * through onBackKey, which applies its own catchErrors flag, and codes 66 and 108 become a
     * press with pointer id 0 at touchPoint.
     */
    private void handleKeyPressed(int key) {

        if (currentCanvas != null) {

            currentCanvas.onKeyPressed(key);

            TargetLock.onDirectionKey(key);

            switch (key) {

            case 158:
            case 159:
                onBackKey();
                break;

                case 66:
                case 108:
                    pointerPressed(0, (int)touchPoint.x,(int)touchPoint.y);
                    break;
            }


        } else {
            Logger.log("Game.keyPressed:->currentCanvas null", (short) 1);
        }

        // The key is passed as both values, so key 66 appends "6666" to the seed; this runs even
        // when no canvas is set.
        collectUuidSeed(key, key);
    }

    public void keyReleased(int key) {
        if(catchErrors[STATE_KEY_RELEASED]) {
            try {
                handleKeyReleased(key);
            } catch (Exception e) {
                Logger.logException("GAME_MANAGER_KEY_RELEASED", e);
                AppFlow.reportException("GAME_MANAGER_KEY_RELEASED", e);
            }
        } else {
            handleKeyReleased(key);
        }
    }

    private void handleKeyReleased(int key) {

        if (currentCanvas != null) {

            currentCanvas.onKeyReleased(key);

            // Releases go to TargetLock.onKeyEvent, while presses go to TargetLock.onDirectionKey.
            TargetLock.onKeyEvent(key);


            switch (key) {

                // These mirror the press mapping in handleKeyPressed, so a press replayed from a
                // key always gets a matching release at the same touchPoint.
                case 66:
                case 108:
                    pointerReleased(0, (int)touchPoint.x,(int)touchPoint.y);
                    break;
            }

        } else {
            Logger.log("Game.keyReleased:->currentCanvas null", (short) 1);
        }
    }


    public void pointerDragged(int id, int x, int y) {
        if (catchErrors[STATE_POINTER_DRAGGED]) {
            try {
                if (currentCanvas != null) {
                    currentCanvas.onPointerDragged(id, x, y);
                } else {
                    Logger.log("Game.pointerDragged:->currentCanvas null", (short) 1);
                }
            } catch (Exception e) {
                Logger.logException("GAME_MANAGER_POINTER_DRAGGED", e);
                AppFlow.reportException("GAME_MANAGER_POINTER_DRAGGED", e);
            }
        } else {
            if (currentCanvas != null) {
                currentCanvas.onPointerDragged(id, x, y);
            } else {
                Logger.log("Game.pointerDragged:->currentCanvas null", (short) 1);
            }
        }
    }



    /**
     * Presses inside the ad banner are dropped entirely, seed collection included. Otherwise only
     * the last child, treated as topmost, receives the press, and the canvas receives it only when
     * it has no children.
     */
    public void pointerPressed(int id, int x, int y) {
        if (catchErrors[STATE_POINTER_PRESSED]) {
            try {
                if(!AdBanner.isPointInside(x, y)){
                    if (currentCanvas != null ) {

                        if (currentCanvas.children.size() > 0) {

                            currentCanvas.children.get(currentCanvas.children.size() - 1).onPointerPressed(id, x, y);

                        } else {

                            currentCanvas.onPointerPressed(id, x, y);
                        }
                    } else {
                        Logger.log("Game.pointerPressed:->currentCanvas null", (short) 1);
                    }
                    collectUuidSeed(x, y);
                }
            } catch (Exception e) {
                Logger.logException("GAME_MANAGER_POINTER_PRESSED", e);
                AppFlow.reportException("GAME_MANAGER_POINTER_PRESSED", e);
            }
        } else {
            if(!AdBanner.isPointInside(x, y)){
                if (currentCanvas != null ) {

                    if (currentCanvas.children.size() > 0) {

                        currentCanvas.children.get(currentCanvas.children.size() - 1).onPointerPressed(id, x, y);

                    } else {

                        currentCanvas.onPointerPressed(id, x, y);
                    }
                } else {
                    Logger.log("Game.pointerPressed:->currentCanvas null", (short) 1);
                }
                collectUuidSeed(x, y);
            }
        }
    }

    public void pointerReleased(int id, int x, int y) {
        if (catchErrors[STATE_POINTER_RELEASED]) {
            try {
                if (currentCanvas != null) {
                    if (currentCanvas.children.size() > 0) {

                        // Each child gets the release, from last to first.
                        for (int i = currentCanvas.children.size() - 1; i >= 0; i--) {

                            currentCanvas.children.get(i).onPointerReleased(id, x, y);

                        }

                    } else {
                        if(currentCanvas != null)
                            currentCanvas.onPointerReleased(id, x, y);
                    }
                } else {
                    Logger.log("Game.pointerReleased:->currentCanvas null", (short) 1);
                }
            } catch (Exception e) {
                Logger.logException("GAME_MANAGER_POINTER_RELEASED", e);
                AppFlow.reportException("GAME_MANAGER_POINTER_RELEASED", e);
            }
        } else {
            if (currentCanvas != null) {
                if (currentCanvas.children.size() > 0) {

                    // Only the last child gets the release.
                    currentCanvas.children.get(currentCanvas.children.size() - 1).onPointerReleased(id, x, y);

                } else {
                    currentCanvas.onPointerReleased(id, x, y);
                }
            } else {
                Logger.log("Game.pointerReleased:->currentCanvas null", (short) 1);
            }
        }
    }

    public void handleSwipe(int x, int y) {
        if (catchErrors[STATE_HANDLE_SWIPE]) {
            try {
                if (currentCanvas != null) {
                    currentCanvas.onSwipe(x, y);
                } else {
                    Logger.log("Game.handleSwipe:->currentCanvas null", (short) 1);
                }
            } catch (Exception e) {
                Logger.logException("GAME_MANAGER_HANDLE_SWIPE", e);
                AppFlow.reportException("GAME_MANAGER_HANDLE_SWIPE", e);
            }
        } else {
            if (currentCanvas != null) {
                currentCanvas.onSwipe(x, y);
            } else {
                Logger.log("Game.handleSwipe:->currentCanvas null", (short) 1);
            }

        }
    }

    /**
     * With children present, every child gets the back key from last to first and the canvas gets
     * none; the canvas handles it only when it has no children.
     */
    public void onBackKey() {
        if (catchErrors[STATE_BACK_KEY]) {
            try {
                if (currentCanvas.children.size() > 0) {

                    for (int i = currentCanvas.children.size() - 1; i >= 0; i--) {

                        currentCanvas.children.get(i).onBackKey();

                    }

                } else {
                    if (currentCanvas != null) {
                        currentCanvas.onBackKey();
                    } else {
                        Logger.log("Game.onBackKey:->currentCanvas null", (short) 1);
                    }
                }
            } catch (Exception e) {
                Logger.logException("GAME_MANAGER_BACK_KEY", e);
                AppFlow.reportException("GAME_MANAGER_BACK_KEY", e);
            }
        } else {
            if (currentCanvas != null) {
                if (currentCanvas.children.size() > 0) {

                    for (int i = currentCanvas.children.size() - 1; i >= 0; i--) {

                        currentCanvas.children.get(i).onBackKey();

                    }

                } else {
                    currentCanvas.onBackKey();
                }
            } else {
                Logger.log("Game.onBackKey:->currentCanvas null", (short) 1);
            }
        }
    }


    /**
     * Values are appended as decimal text, x then y: a press at (120, 45) adds "12045". Once the
     * seed exceeds 13 characters, generateUuid runs a single time, because it sets hasUuid.
     */
    public void collectUuidSeed(int x, int y){
        if (!hasUuid) {
            uuidSeed = uuidSeed + x + y;
        }
        if(!hasUuid && uuidSeed.length() > 13){
            generateUuid();
        }
    }

    /**
     * Saved under "UUID", the key the constructor reads, so later launches skip seed collection.
     */
    private static void generateUuid() {
        uuid =  AppFlow.createUuid(uuidSeed);
        hasUuid = true;
        Analytics.save("UUID", uuid);
    }


    /**
     * The banner is set up before the game starts. launchCount is seeded with "0" only when no
     * value is stored, and initGame runs before startGame.
     */
    public void start() {
        if(!GameController.adsDisabled){
            AdBanner.initialize();
            AdBanner.show();
        }

        if(Analytics.loadOrDefault("launchCount", null) == null)	Analytics.save("launchCount", "0");

        GameController.initGame();
        GameController.startGame();
    }

    /**
     * Float coordinates are truncated toward zero by the int casts.
     */
    public static void setTouchPoint(float x, float y)
    {
        instance.touchPoint.x = (int)x;
        instance.touchPoint.y = (int)y;
    }

    /**
     * Not guarded by catchErrors, and messages are dropped without logging when no canvas is set.
     */
    public void handleMessage(int id, String text) {
        if (currentCanvas != null) {
            currentCanvas.onMessage(id, text);
        }
    }


}
