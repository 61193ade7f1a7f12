/*
 * Holds the game's global state in static fields and routes between screens. initGame loads fonts,
 * resets state and reads the saved name and top score; startGame loads assets, hands the single
 * controller to GameFlags, sets the "start" and "video1" flags, reads settings and shows the
 * splash screen. switchView destroys the current screen, then either builds the next one through
 * createView or consumes a flag and leaves no screen set. The listener callbacks forward pause and
 * resume to the current screen and pass actions to ActionQueue unless adsDisabled is set.
 */
package com.taltavik.gameplay;

import com.taltavik.ads.GameFlags;
import com.taltavik.game.ActionQueue;
import com.taltavik.game.Font;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game.ViewRegistry;
import com.taltavik.input.Analytics;
import com.taltavik.input.GameImage;
import com.taltavik.input.IapManager;
import com.taltavik.input.Logger;
import com.taltavik.input.SoundEffect;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.admanager.AdManagerListener;
import com.taltavik.riextensions.utilities.Params;
import java.io.IOException;

/// Global game controller.
/// It handles views (screens), ad callbacks and the main entry points into the game.
public class GameController implements AdManagerListener {

    static boolean initialized = false;
    public static boolean nativeAdReady = false;
    private static GameController instance;
    public static String statusText = "";

    /**
     * Best score so far; initGame loads it and only saveTopScore raises it, and resetState leaves
     * it alone.
     */
    public static int topScore = 0;

    public static int retryBonus;

    private static SoundEffect clickSound;
    private static SoundEffect tapSound;
    public static boolean audioReady;
    public static int unlockedLevels;
    public static int levelIndex;
    public static int retryCount;
    public static Font normalFont;
    public static Font whiteFont;
    public static Font largeFont;
    public static Font overlayFont;
    public static boolean pendingLoad;
    public static int pageIndex;
    public static boolean freeCheckpointRead;
    public static int checkpointCount;
    public static boolean musicMuted;
    public static String userName;
    public static GameImage backgroundImage;
    public static int pendingCount;
    public static int startCredits;
    public static int gameOverCount;
    public static boolean configLoaded;
    public static boolean showPopup;
    public static boolean assetsLoaded = false;
    public static boolean paused = false;
    public static boolean gameStartedFlag = false;
    public static boolean checkpointHintPending = false;
    public static boolean adsDisabled = false;
    public static boolean adShowing = false;
    public static boolean flagReset = false;
    /**
     * Last id passed to switchView, or -1 after resetState or startGame; resumeGame passes it to
     * ViewRegistry.releaseView.
     */
    private static int viewId;

    /**
     * If one font fails to load, the stack trace is printed and the fonts after it are not
     * attempted, so they keep their previous values (null on first run); setup then carries on.
     */
    public static void initGame() {
        audioReady = true;
        assetsLoaded = false;
        MainMenu.soundEnabled = true;
        try {
            normalFont = new Font("images/fonts/fonts");
            whiteFont = new Font("images/fonts/fonts_white");
            largeFont = new Font("images/fonts/fonts_large");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // resetState also drops clickSound, so the first playClick afterwards reloads it.
        resetState();
        userName = Analytics.readSetting("userName", "Player");
        // The default is the current topScore, which resetState does not touch, so a missing key
        // keeps it (0 on first start); a stored value that is not an integer makes parseInt throw.
        topScore = Integer.parseInt(Analytics.readSetting("topScore", String.valueOf(topScore)));
    }

    // Making the constructor private to prevent outside instantiation
    private GameController() {
        instance = this;
    }

    private static GameController getInstance() {
        // The constructor stores itself in instance, so only the first call creates an object and
        // later calls return that same one.
        return instance == null ? new GameController() : instance;
    }

    /// Loads the background, dialog assets and sounds, registers the ad listener,
    /// reads the saved settings and shows the splash screen.
    public static void startGame() {
        Logger.log("start game");
        Assets.loadDialogSkeleton();
        loadBackground();
        GameFlags.setListener(getInstance());
        viewId = -1;
        startCredits = 50;
        loadUnlockedLevels();
        // When ads are removed this is true, and switchView then builds gameplay and the menu at
        // once without consuming "start" or any other flag.
        nativeAdReady = IapManager.isAdsRemoved();
        AdManager.loadAd("nativeAd1");
        // "start" is consumed by the first switch from gameplay to the menu or from level select
        // to gameplay.
        GameFlags.setFlag("start");
        GameFlags.setFlag("video1");
        loadSettings();
        loadClickSound();
        Logger.logLevel = 135;
        // Set directly rather than through createView, so GameManager.currentViewId is not
        // updated for the splash screen.
        GameManager.currentCanvas = new SplashScreen();
    }

    public static void loadUnlockedLevels() {
        // Overwrites the 1 that resetState set; with no saved value it stays 1, and a non-numeric
        // value makes parseInt throw.
        unlockedLevels = Integer.parseInt(Analytics.readSetting("unlockedLevels", "1"));
    }

    public static void onLowMemory() {
    }

    /// Resets the global game state to its defaults.
    public static void resetState() {
        // Leaves topScore, userName, the three fonts loaded in initGame, backgroundImage,
        // startCredits and the values read by loadPopupSettings unchanged; overlayFont is the only
        // font cleared.
        initialized = false;
        nativeAdReady = false;
        audioReady = true;
        statusText = "";
        unlockedLevels = 1;
        levelIndex = 0;
        retryCount = 0;
        overlayFont = null;
        pendingLoad = false;
        clickSound = null;
        tapSound = null;
        pageIndex = 0;
        assetsLoaded = false;
        paused = false;
        gameStartedFlag = false;
        checkpointHintPending = false;
        adsDisabled = false;
        viewId = -1;
        flagReset = false;
    }


    public static void switchView(int viewId) {
        // Before the old screen is torn down, the first pending action gets one update call,
        // unless adsDisabled is set or the queue is empty.
        if (!adsDisabled && ActionQueue.pending.size() > 0) {
            ActionQueue.pending.get(0).update();
        }
        GameScreen oldView = GameManager.currentCanvas;
        // The current screen is cleared before onDestroy runs, so calls such as onAdDownloaded or
        // pauseGame made meanwhile find no screen and drop their work; a null current screen here
        // throws at onDestroy.
        GameManager.currentCanvas = null;
        oldView.onDestroy();
        GameController.viewId = viewId;
        // When an ad is shown instead, the view is created once the ad closes
        switch (viewId) {
            case 0:
                // Gameplay to menu: "start" is checked before "middle", and at most one flag
                // is consumed per switch. When both are absent, all flags are cleared and the menu
                // is built.
                switch (oldView.screenId) {
                    case 6:
                        // With nativeAdReady set, flags are neither checked nor cleared, so they
                        // stay for later switches.
                        if (GameController.nativeAdReady) {
                            createView(viewId);
                        } else {
                            // Example: right after startGame, the first switch from gameplay to
                            // the menu clears "start" and returns with no screen set; the next
                            // such switch no longer finds "start".
                            if (GameFlags.hasFlag("start")) {
                                GameFlags.clearFlag("start");
                                break;
                            }
                            if (GameFlags.hasFlag("middle")) {
                                GameFlags.clearFlag("middle");
                                break;
                            }
                            GameFlags.clearFlags();
                            createView(viewId);
                        }
                        break;
                    default:
                        createView(viewId);
                        break;
                }
                break;
            case 6:
                // Level select to gameplay checks only "start". Every branch breaks, so nothing
                // falls through to default.
                switch (oldView.screenId) {
                    case 5:
                        if (nativeAdReady) {
                            createView(viewId);
                            break;
                        } else if (GameFlags.hasFlag("start")) {
                            GameFlags.clearFlag("start");
                            break;
                        } else {
                            // Example: once "start" has been used up, this branch clears every
                            // flag, so a later gameplay-to-menu switch finds neither "start" nor
                            // "middle" and builds the menu, unless one is set again in between.
                            GameFlags.clearFlags();
                            createView(viewId);
                            break;
                        }
                    default:
                        createView(viewId);
                        break;
                }
                break;
            default:
                // Any other target, such as level select (5), is built at once, whatever screen is
                // being left.
                createView(viewId);
                break;
        }
    }

    /**
     * Reads four saved values with defaults false, false, 0 and 0. parseBoolean yields false for
     * anything but "true" in any letter case, while parseInt throws on non-numeric text;
     * configLoaded is set before the counters are parsed, so it is already true if one of them
     * throws.
     */
    public static void loadPopupSettings() {
        String popups = Analytics.readSetting("showPopup", "false");
        showPopup = Boolean.parseBoolean(popups);
        configLoaded = true;
        String freeBool = Analytics.readSetting("isFreeCheckpointRead", "false");
        freeCheckpointRead = Boolean.parseBoolean(freeBool);
        String cp = Analytics.readSetting("checkpointCount", "0");
        checkpointCount = Integer.parseInt(cp);
        String over = Analytics.readSetting("gameOverCount", "0");
        gameOverCount = Integer.parseInt(over);
    }

    /**
     * Reads only the popup and counter settings; the name and top score are read in initGame and
     * the unlocked levels in loadUnlockedLevels.
     */
    public static void loadSettings() {
        loadPopupSettings();

    }

    /**
     * Sets currentViewId even for ids with no case, such as 1 or 2; the screen is then left as it
     * was, which after switchView means none at all (switchView(2) leaves currentViewId at 2 and
     * no screen).
     */
    public static void createView(int viewId) {
        Logger.log("Changing view to " + viewId);
        GameManager.currentViewId = viewId;
        switch (viewId) {
            case 0:
                GameManager.currentCanvas = new MainMenu();
                break;
            case 3:
                GameManager.currentCanvas = new HighScoreScreen();
                break;
            case 4:
                GameManager.currentCanvas = new AboutScreen();
                break;
            case 5:
                GameManager.currentCanvas = new LevelSelectScreen();
                break;
            case 6:
                GameManager.currentCanvas = new GameplayView();
                break;
            case 301:
                GameManager.currentCanvas = new LoadingView();
                break;
        }

    }

    public static void loadBackground() {
        backgroundImage = new GameImage("background.png");
    }

    public static void loadClickSound() {
        clickSound = new SoundEffect(100, "audio/click.ogg", 1);
    }

    /**
     * Does nothing while audioReady is false. If resetState dropped the sound, it is loaded and
     * the call repeats once, now finding it set.
     */
    public static void playClick() {
        if (audioReady) {
            if (clickSound != null)
                clickSound.play();
            else {
                loadClickSound();
                playClick();
            }
        }
    }

    @Override
    public void pauseGame() {
        // switchView leaves no screen while one is being replaced or when a flag was consumed
        // instead, hence the null check here and in resumeGame.
        if (GameManager.currentCanvas != null) {
            GameManager.currentCanvas.onPause();
        }
    }

    @Override
    public void resumeGame() {
        if (GameManager.currentCanvas != null) {
            GameManager.currentCanvas.onResume();
        }
        // Runs even when no screen is set, passing the id of the last switchView, or -1 if none
        // happened since startGame or resetState.
        ViewRegistry.releaseView(viewId);
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdHidden() {
    }

    @Override
    public void onAdLoaded(String adId) {
    }

    @Override
    public void onAdLoadFailed(String adId) {
    }

    @Override
    public void onAction(Params params) {
        // With adsDisabled set the action is dropped; otherwise any exception from dispatch is
        // printed and swallowed, so the callback returns normally.
        if (!adsDisabled) {
            try {
                ActionQueue.dispatch(params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onActionsCleared() {
        if (!adsDisabled) {
            ActionQueue.flush();
        }
    }

    public static void onAdDownloaded(String id) {
        Logger.log("!!! game Download completed for ad " + id);
        // Completed downloads reach the view through onAdDownloaded and failed ones through
        // onAdDownloadFailed. Both are dropped when no view is set.
        if (GameManager.currentCanvas != null)
            GameManager.currentCanvas.onAdDownloaded(id);
    }

    public static void onAdDownloadFailed(String id) {
        Logger.log("Ad download failed ");
        if (GameManager.currentCanvas != null)
            GameManager.currentCanvas.onAdDownloadFailed(id);
    }

    public static void saveUsername() {
        // Persists userName as it stands; initGame reads it back with "Player" as the default.
        Logger.log("Saving username: " + GameController.userName);
        Analytics.writeSetting("userName", GameController.userName);
    }


    public static void saveTopScore(int score) {
        // Equal scores are saved again and lower ones are ignored: with topScore at 120, a score
        // of 120 is written and 90 is not.
        if (score >= topScore) {
            topScore = score;
            Logger.log("Saving score: " + score);
            Analytics.writeSetting("topScore", "" + score);
        }
    }

}
