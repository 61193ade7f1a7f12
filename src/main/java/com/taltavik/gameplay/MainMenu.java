/*
 * Runs the game's main menu as a per-frame state machine. update advances the slide animations and
 * rebuilds the focus targets, paint draws whatever the current phase shows, and the pointer,
 * back-key and dialog callbacks set flags that update reads on the next frame. Phase 0 is the
 * bottom bar with play, sound, a pop-up more menu and a help view; phase 1 shows the two mode
 * buttons; phase 2 starts once a mode button has dropped off screen while menuAnimator exists.
 * Sound, help and more-menu flags are static and outlive one instance, while positions and
 * textures are built by the constructor in a fixed order and released in onDestroy.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.flags.GameFlags;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game.Point2D;
import com.taltavik.input.Analytics;
import com.taltavik.input.AppFlow;
import com.taltavik.input.GameImage;
import com.taltavik.input.GameSettings;
import com.taltavik.input.IapManager;
import com.taltavik.input.Logger;
import com.taltavik.input.Music;
import com.taltavik.input.SoundEffect;
import com.taltavik.riextensions.utilities.Params;

import java.util.Vector;

/**
 * Static fields persist across instances. The constructor reassigns most of them, but
 * soundEnabled, menuMusic and the more and help flags carry over unless onDestroy or resetIntro
 * clears them.
 */
public class MainMenu extends GameScreen {
    /**
     * Created in the constructor; playClickSound stays silent while it is still null.
     */
    public static SoundEffect clickSound;
    public static Music menuMusic;
    public static boolean musicPlaying = false;
    /**
     * Set to playPosition on construction, and to helpBackPosition on each phase-0 frame while
     * help is open.
     */
    public static Point2D focusedButton;
    /**
     * Set true only at the end of the constructor, after every position exists.
     */
    public static boolean initialized;

    /**
     * menuState becomes 1 on construction and 11 on each phase-0 frame with help open;
     * loadProgress is zeroed just before startGame runs.
     */
    public static int menuState, loadProgress = 0;
    /**
     * phase selects what update, paint, rebuildTargets and the input handlers do: 0 main menu, 1
     * mode buttons, 2 after the drop hands over to menuAnimator. pendingAction picks the mode in
     * startGame: 0 story, 1 survival.
     */
    public static int phase = 0, pendingAction;

    /**
     * Never set by the constructor, so its value survives from one menu instance to the next; the
     * sound button toggles it, and the music and click paths check it.
     */
    public static boolean soundEnabled;

    /**
     * buyPromptShown makes the buy check in update run once until resetIntro clears it; helpOpen
     * switches phase 0 to the help view.
     */
    private static boolean buyPromptShown, helpOpen = false;
    /**
     * moreMenuOpen stays true while the items slide closed; both flags clear together once help
     * lands back at menuY.
     */
    private static boolean moreMenuOpen = false;
    private static boolean moreMenuClosing = false;
    /**
     * Set once the mode buttons have left the screen; it drives the main buttons back leftwards in
     * phase 0.
     */
    private static boolean slidingBack = false;
    private GameImage unusedTexture, playButton, storyButton, survivalButton, quitButton, backButton;
    GameImage spareTexture, spareTexture2;
    /**
     * moreWidth, moreHeight, helpWidth and helpHeight come from measureButtons; the step values
     * are set by the constructor.
     */
    private int helpHeight, helpWidth, moreWidth, moreHeight, buttonSpacing, moreX, menuY, slideLimit, speed, speedStep, slideStepY, slideStepX, modeDropStep;
    private Point2D quitPosition, playPosition, backPosition, soundPosition, extraPosition, morePosition, helpPosition, aboutPosition, spareMenuPosition,
            scoresPosition, soundTogglePosition, helpBackPosition, survivalPosition, storyPosition;
    /**
     * Holds every main-bar and more-menu point in insertion order: play, back, sound, extra, more,
     * help, about, spare, scores. The horizontal slides move all of them together.
     */
    private Vector<Point2D> buttonPositions;
    /**
     * update consumes the slide and start flags, and rebuildTargets consumes aimPending.
     */
    private boolean playAfterClose, modesSlidingOut, modesSlidingIn, startingLevel, aimPending, slidingToModes, storyInPlace, survivalInPlace;
    private GameImage backgroundTexture, aboutTexture, helpTexture, scoresTexture, moreTexture, moreFlippedTexture, helpViewTexture, helpKeysTexture, soundOnTexture, soundOffTexture, backTexture, spareTexture3;
    /**
     * x is the story button's step and y the survival button's step; both are applied
     * horizontally.
     */
    private Point2D modeSlideStep = new Point2D(0f, 0f);
    private static boolean scoreRequested = false;
    /**
     * update and paint check it for null. When it is null, the end of the mode drop calls
     * startGame directly instead of entering phase 2.
     */
    public MenuNinja menuAnimator;

    /**
     * Order matters here: settings and device info come first, then textures, then sizes measured
     * from those textures, then the layout that reads the sizes. Positions are all built before
     * MenuNinja receives this screen.
     */
    public MainMenu() {

        loadSettings();

        initDeviceInfo();

        phase = 0;
        // 10 matches no case in startGame, so nothing starts until a mode tap sets 0 or 1.
        pendingAction = 10;
        screenId = 0;
        // buttonSpacing seeds slideLimit in update: 6 with the more menu closed, and 6 plus
        // speedStep while it is open.
        buttonSpacing = 6;

        // Music is only touched while sound is on, and an existing track is reused rather than
        // loaded again.
        if (soundEnabled) {
            if (menuMusic == null) {
                loadMenuMusic();
            } else if (menuMusic.isPlaying()) {
                menuMusic.play();
            }
        }

        clickSound = new SoundEffect(100, "/audio/click.ogg", 1);


        // Textures must exist before measureButtons and the layout calls read their sizes.
        loadTextures();

        // Created before the layout calls, which append each point to it.
        buttonPositions = new Vector<>();
        measureButtons();

        aimPending = true;
        // moreX and menuY place the more button in the bottom-right corner. Both layout
        // calls read them, so they are set first.
        moreX = GameManager.screenWidth - moreTexture.getWidth();
        menuY = GameManager.screenHeight - moreTexture.getHeight();

        slidingToModes = false;
        startingLevel = false;

        layoutButtons();
        layoutMoreButtons();

        // survivalPosition starts one survivalButton width left of the screen. For y, screenHeight
        // 720, storyButton height 100 and survivalButton width 300 give 240 + 100 + 60 = 400.
        survivalPosition = new Point2D(0 - survivalButton.getWidth(), ((GameManager.screenHeight / 3 + storyButton.getHeight()) + ((survivalButton.getWidth() * 2) / 10)));
        // Story starts half a story width right of survival's x. With a story width of 200 and a
        // survival width of 300 that is -300 + 100 = -200, also off the left edge, at one third of
        // the screen height.
        storyPosition = new Point2D((survivalPosition.x + storyButton.getWidth() / 2), GameManager.screenHeight / 3);

        menuAnimator = new MenuNinja(this);

        initialized = true;
        focusedButton = playPosition;

        menuState = 1;
        slideLimit = 6;
        // speed starts equal to slideLimit, so 6.
        speed = slideLimit;
        speedStep = 3;

        if (soundEnabled) {
            menuMusic.play();
        }

        // With these steps each slide takes four frames per item height or width. With helpHeight
        // 80 each more item moves 20 px a frame, so scores reaches its 80 px target in 4 frames
        // and help its 240 px target in 12.
        slideStepY = helpHeight / 4;
        slideStepX = moreWidth / 4;

        // Mode buttons move a quarter of their width per frame: x steps the story button and y
        // the survival button.
        modeSlideStep.x = storyButton.getWidth() / 4;
        modeSlideStep.y = survivalButton.getWidth() / 4;

        // Half the survival height per frame, so a 100 px button drops 50 px a frame.
        modeDropStep = survivalButton.getHeight() / 2;

    }

    /**
     * Lets the one-time buy check in update run again on the next update.
     */
    public static void resetIntro() {
        buyPromptShown = false;
    }

    /**
     * Reads string settings with fallback defaults and parses three of them as ints. A stored
     * value that is not a number makes Integer.parseInt throw NumberFormatException out of the
     * constructor.
     */
    private static void loadSettings() {
        GameSettings.init();
        IapManager.adsRemovalSku = GameSettings.getValue("iapKey", "fullgame_firetv");
        IapManager.checkpointSku = GameSettings.getValue("iapCheckpointKey", "checkpoint_pack_1");
        GameController.retryBonus = Integer.parseInt(GameSettings.getValue("fullGameLevel", String.valueOf(6)));

        // The free checkpoint count is only taken over from the settings once
        if (!GameController.freeCheckpointRead) {
            // The count and the flag are both echoed to Analytics, and the flag makes later
            // constructions keep whatever count GameController already holds.
            GameController.checkpointCount = Integer.parseInt(GameSettings.getValue("freeCheckpoint", String.valueOf(5)));
            Analytics.putString("checkpointCount", String.valueOf(GameController.checkpointCount));
            GameController.freeCheckpointRead = true;
            Analytics.putString("isFreeCheckpointRead", "true");
        }

        // Unlike the free count, this value is re-read on every construction.
        GameController.pendingCount = Integer.parseInt(GameSettings.getValue("purchaseCheckpoint", String.valueOf(5)));
    }

    /**
     * Puts the device model into a Params, applies it to GameSettings, then also files the same
     * params under the userAgent key.
     */
    private void initDeviceInfo() {
        Params params = new Params();

        params.put("deviceModel", AppFlow.getDeviceModel());
        GameSettings.applyParams(params);

        GameSettings.addParams("userAgent", params);
    }

    @Override
    public void update() {
        rebuildTargets();

        if (!buyPromptShown) {
            if (GameController.showPopup) {
                showBuyDialog();
            }
            // The flag is set even when no popup is due, so the check runs once per resetIntro.
            buyPromptShown = true;
        }

        switch (phase) {

            case 0:
                // The more menu may keep animating below, but paint clears its flags on every
                // frame that help is shown.
                if (helpOpen) {
                    focusedButton = helpBackPosition;
                    menuState = 11;
                }

                if (moreMenuOpen) {
                    // With the constructor's values this is 6 + 3 = 9 while the more menu is open.
                    slideLimit = buttonSpacing + speedStep;
                    if (moreMenuClosing) {
                        // Closing drops each item by slideStepY and clamps it at menuY.
                        if (scoresPosition.y < menuY) {
                            scoresPosition.y += slideStepY;
                            if (scoresPosition.y > menuY) {
                                scoresPosition.y = menuY;
                            }
                        }
                        if (aboutPosition.y < menuY) {
                            aboutPosition.y += slideStepY;
                            if (aboutPosition.y > menuY) {
                                aboutPosition.y = menuY;
                            }
                        }
                        if (helpPosition.y < menuY) {
                            helpPosition.y += slideStepY;
                            if (helpPosition.y > menuY) {
                                helpPosition.y = menuY;
                            }
                        }

                        // Help starts highest and all three items fall at the same step, so once
                        // help lands the others have too. A play tap made while the menu was open
                        // resumes here as the slide to the mode buttons.
                        if (helpPosition.y >= menuY) {
                            moreMenuClosing = false;
                            moreMenuOpen = false;
                            if (playAfterClose) {
                                playAfterClose = false;
                                slidingToModes = true;
                            }
                        }
                    } else {
                        // Opening stacks the items one helpHeight apart above the bar: scores
                        // one item up, about two, help three. Math.min keeps the last step from
                        // overshooting, so 10 px left with a 20 px step moves only 10.
                        if (scoresPosition.y > menuY - helpHeight) {
                            scoresPosition.y -= Math.min(slideStepY, (scoresPosition.y - (menuY - helpHeight)));
                        }

                        if (aboutPosition.y > menuY - helpHeight * 2) {
                            aboutPosition.y -= Math.min(slideStepY, (aboutPosition.y - (menuY - helpHeight * 2)));

                        }

                        if (helpPosition.y > menuY - helpHeight * 3) {
                            helpPosition.y -= Math.min(slideStepY, (helpPosition.y - (menuY - helpHeight * 3)));

                        }
                    }
                } else {
                    slideLimit = buttonSpacing;

                }

                if (slidingToModes) {
                    // Every main-menu point moves right by slideStepX each frame. Once
                    // backPosition passes the right edge, phase 1 starts and the mode buttons are
                    // flagged to slide in and take focus.
                    for (int i = 0; i < buttonPositions.size(); i++) {
                        // With moreWidth 160 each point moves 40 px a frame, so backPosition,
                        // starting at x 0, passes a 1280 px screen on frame 33. The check runs
                        // after each point moves, so on that frame the points after backPosition
                        // in the vector skip the step.
                        buttonPositions.elementAt(i).x += slideStepX;

                        if (backPosition.x > GameManager.screenWidth) {
                            slidingToModes = false;
                            phase = 1;

                            aimPending = true;
                            modesSlidingIn = true;
                            break;
                        }

                    }

                }


                // This is the reverse of the slide above and stops once backPosition is back at or
                // left of x 0, with the focus back on play.
                if (slidingBack) {
                    for (int i = 0; i < buttonPositions.size(); i++) {
                        // backPosition sits second in the vector, so it is the first point the
                        // check can see back at or left of 0.
                        buttonPositions.elementAt(i).x -= slideStepX;

                        if (backPosition.x <= 0) {
                            phase = 0;
                            slidingBack = false;
                            aimPending = true;
                            break;
                        }

                    }

                }

                break;


            case 1:

                if (modesSlidingIn) {
                    // Each mode button moves right by its modeSlideStep component until its centre
                    // reaches the screen centre, and the last step is cut to the remaining
                    // distance. For example, a centre at 600, a screen centre at 640 and a step of
                    // 75 give a final move of 40.
                    if (storyPosition.x + storyButton.getWidth() / 2 < (GameManager.screenWidth / 2)) {
                        int diff = (int) Math.abs((storyPosition.x + storyButton.getWidth() / 2) - (GameManager.screenWidth / 2));
                        if (diff < modeSlideStep.x) {
                            storyPosition.x = storyPosition.x + diff;
                        } else {
                            storyPosition.x += modeSlideStep.x;
                        }


                    } else
                        storyInPlace = true;
                    if (survivalPosition.x + survivalButton.getWidth() / 2 < (GameManager.screenWidth / 2)) {
                        int diff = (int) Math.abs((survivalPosition.x + survivalButton.getWidth() / 2) - (GameManager.screenWidth / 2));
                        if (diff < modeSlideStep.y) {
                            survivalPosition.x = survivalPosition.x + diff;
                        } else {
                            survivalPosition.x += modeSlideStep.y;
                        }
                    } else
                        survivalInPlace = true;
                    // Both in-place flags are cleared together so the next slide-in starts fresh.
                    if (storyInPlace && survivalInPlace) {
                        modesSlidingIn = false;
                        survivalInPlace = false;
                        storyInPlace = false;
                    }
                }
                // Mode buttons leave to the left. Once storyPosition is fully off screen, phase
                // 0 resumes with slidingBack set so the main buttons come back from the right.
                if (modesSlidingOut) {
                    // Both buttons move left every frame with no clamp.
                    storyPosition.x -= modeSlideStep.x;
                    survivalPosition.x -= modeSlideStep.y;
                    // Only the story button's right edge is tested; the survival button moves by
                    // its own step and is not checked.
                    if (storyPosition.x + storyButton.getWidth() < 0) {
                        modesSlidingOut = false;
                        slidingBack = true;
                        phase = 0;
                    }
                }
                // Both mode buttons drop by half a survivalButton height per frame. When
                // storyPosition falls below the screen, either the animator takes over in phase
                // 2 or the chosen mode starts at once.
                if (startingLevel) {
                    storyPosition.y += modeDropStep;
                    survivalPosition.y += modeDropStep;
                    if ((storyPosition.y > GameManager.screenHeight)) {
                        startingLevel = false;
                        if (menuAnimator != null) {
                            // On a 1280x720 screen the animator speed is 720 / 60 = 12.
                            menuAnimator.speed = (Math.min(GameManager.screenHeight, GameManager.screenWidth) / 60);
                            menuAnimator.animation.setAnimation(1, false, -1);
                            phase = 2;
                        } else {

                            // Without an animator the chosen mode starts straight away, with load
                            // progress and the bar fill reset first.
                            loadProgress = 0;
                            GameplayView.barFillWidth = 0;
                            startGame();

                        }
                    }
                }
                break;

        }
        if (menuAnimator != null) {
            menuAnimator.update();
        }
    }

    /**
     * Clears and resumes TargetLock, then adds the points for the current phase again on every
     * frame, so a button not added here cannot be targeted on this frame. Each added target gets
     * angle 35 and weight 0.9. The help back point is added after the phase's points, as a fresh
     * Point2D on each call.
     */
    public void rebuildTargets() {
        TargetLock.clearTargets();
        TargetLock.resume();


        switch (phase) {
            case 0:
                if (!helpOpen) {
                    // setImage runs every frame so each point carries its texture when it is
                    // added. The more point always gets the flipped texture here, whatever paint
                    // draws.
                    playPosition.setImage(playButton, true);
                    TargetLock.addPoint(playPosition);
                    // aimPending is one-shot: the first frame after a screen change aims at the
                    // default button and clears it.
                    if (aimPending) {
                        TargetLock.aimAt(playPosition);
                        aimPending = false;
                    }

                    soundPosition.setImage(soundOnTexture, true);
                    TargetLock.addPoint(soundPosition);

                    morePosition.setImage(moreFlippedTexture, true);
                    TargetLock.addPoint(morePosition);
                    if (!GameController.configLoaded) {

                    }
                    if (moreMenuOpen) {
                        helpPosition.setImage(helpTexture, true);
                        aboutPosition.setImage(aboutTexture, true);
                        scoresPosition.setImage(scoresTexture, true);

                        TargetLock.addPoint(helpPosition);
                        TargetLock.addPoint(aboutPosition);
                        TargetLock.addPoint(scoresPosition);
                    }
                    // The loop goes over the whole targets list, so each point added above gets
                    // the same angle and weight.
                    if (TargetLock.targets.size() != 0) {
                        for (int i = 0; i < TargetLock.targets.size(); i++) {
                            TargetLock.targets.get(i).setAngle(35.0f);
                            TargetLock.targets.get(i).setWeight(0.9f);
                        }

                    }
                }
                break;
            case 1:
                survivalPosition.setImage(survivalButton, true);
                TargetLock.addPoint(survivalPosition);

                storyPosition.setImage(storyButton, true);
                TargetLock.addPoint(storyPosition);

                // Entering phase 1 sets aimPending, so focus lands first on the story button.
                if (aimPending) {
                    TargetLock.aimAt(storyPosition);
                    aimPending = false;
                }

                helpBackPosition.setImage(backTexture, true);
                TargetLock.addPoint(helpBackPosition);

                if (TargetLock.targets.size() != 0) {
                    for (int i = 0; i < TargetLock.targets.size(); i++) {
                        TargetLock.targets.get(i).setAngle(35.0f);
                        TargetLock.targets.get(i).setWeight(0.9f);
                    }
                }
                break;
        }

        if (helpOpen) {
            // Matches the bottom-left corner where paint draws the back texture in help, and the
            // help back hit test in onPointerPressed.
            Point2D helpBack = new Point2D(0, GameManager.screenHeight - backTexture.getHeight());
            helpBack.setImage(backTexture, true);
            TargetLock.addPoint(helpBack);

            if (aimPending) {
                TargetLock.aimAt(helpBack);
                aimPending = false;
            }
            if (TargetLock.targets.size() != 0) {
                for (int i = 0; i < TargetLock.targets.size(); i++) {
                    TargetLock.targets.get(i).setAngle(35.0f);
                    TargetLock.targets.get(i).setWeight(0.9f);
                }
            }
        }
    }

    /**
     * Acts only on pendingAction 0 or 1. Survival also stops the menu music first; any other
     * value, such as the constructor's 10, does nothing.
     */
    public void startGame() {
        switch (pendingAction) {
            case 0:
                GameController.switchView(5);
                break;
            case 1:
                if (menuMusic != null) {
                    menuMusic.stop();
                }
                GameController.switchView(6);
                break;
        }
    }

    @Override
    public int getId() {
        switch (phase) {
            case 1:
            case 2:
                return super.getId();
            default:
                if (helpOpen) {
                    return super.getId();
                }
        }
        return 0;
    }

    @Override
    public void paintGUI(PolygonSpriteBatch g) {

    }

    @Override
    public void paint(PolygonSpriteBatch g, float deltaTime) {
        GameImage.draw(g, backgroundTexture, ((GameManager.screenWidth / 2) - backgroundTexture.getWidth() / 2), ((GameManager.screenHeight / 2) - backgroundTexture.getHeight() / 2));

        switch (phase) {

            case 0:
                GameImage.draw(g, playButton, (int) playPosition.x, (int) playPosition.y);

                if (soundEnabled) {
                    GameImage.draw(g, soundOnTexture, (int) soundPosition.x, (int) soundPosition.y);
                } else {
                    GameImage.draw(g, soundOffTexture, (int) soundPosition.x, (int) soundPosition.y);
                }
                // The help view picks the touch or key image and draws the back button. It returns
                // before the more items and menuAnimator are drawn, and it clears both more-menu
                // flags on every frame it is shown.
                if (helpOpen) {
                    if (GameManager.isTouchInput) {
                        GameImage.draw(g, helpViewTexture, GameManager.screenWidth / 2 - helpViewTexture.getWidth() / 2, GameManager.screenHeight / 2 - helpViewTexture.getHeight() / 2);
                    } else {
                        GameImage.draw(g, helpKeysTexture, GameManager.screenWidth / 2 - helpKeysTexture.getWidth() / 2, GameManager.screenHeight / 2 - helpKeysTexture.getHeight() / 2);
                    }

                    GameImage.draw(g, backTexture, 0, GameManager.screenHeight - backTexture.getHeight());
                    moreMenuOpen = false;
                    moreMenuClosing = false;
                    return;
                } else {

                    if (moreMenuOpen) {
                        GameImage.draw(g, helpTexture, (int) helpPosition.x, (int) helpPosition.y);
                        GameImage.draw(g, aboutTexture, (int) aboutPosition.x, (int) aboutPosition.y);
                        GameImage.draw(g, scoresTexture, (int) scoresPosition.x, (int) scoresPosition.y);
                    }

                    // The more button shows its flipped image while the menu is open or still
                    // closing.
                    if (moreMenuOpen) {
                        GameImage.draw(g, moreFlippedTexture, (int) morePosition.x, (int) morePosition.y);
                    } else {
                        GameImage.draw(g, moreTexture, (int) morePosition.x, (int) morePosition.y);
                    }
                }

                break;
            case 1:
                GameImage.draw(g, storyButton, (int) storyPosition.x, (int) storyPosition.y);
                GameImage.draw(g, survivalButton, (int) survivalPosition.x, (int) survivalPosition.y);
                GameImage.draw(g, backButton, (int) helpBackPosition.x, (int) helpBackPosition.y);
                break;
        }
        if (menuAnimator != null) {
            menuAnimator.paint(g);
        }

    }

    /**
     * Centres play on screen and lines up back, sound, extra and more along the bottom at menuY.
     * With a 1280 px screen and a 160 px more texture they sit at x 0, 160, 320 and 1120. The
     * quit, sound-toggle and help-back points are not added to buttonPositions, so the horizontal
     * slides leave them in place.
     */
    public void layoutButtons() {
        playPosition = new Point2D((GameManager.screenWidth / 2) - (playButton.getWidth() / 2), ((GameManager.screenHeight / 2) - (playButton.getHeight() / 2)));
        buttonPositions.addElement(playPosition);

        backPosition = new Point2D(0, menuY);
        buttonPositions.addElement(backPosition);


        soundPosition = new Point2D(moreWidth, menuY);
        buttonPositions.addElement(soundPosition);
        extraPosition = new Point2D(soundPosition.x + moreWidth, menuY);
        buttonPositions.addElement(extraPosition);

        morePosition = new Point2D(moreX, menuY);
        buttonPositions.addElement(morePosition);


        quitPosition = new Point2D((GameManager.screenWidth / 2) - 40, GameManager.screenHeight * 0.85f);

        soundTogglePosition = new Point2D((GameManager.screenWidth - (quitButton.getWidth() + quitButton.getWidth() / 2)), (quitButton.getHeight() / 4));

        // This is the bottom-left corner where paint draws backButton in phase 1 and where the
        // back hit test looks.
        helpBackPosition = new Point2D(0, (GameManager.screenHeight - backButton.getHeight()));
    }

    /**
     * Puts all four more-menu points on the bar at menuY, centred on the more button, and update
     * raises three of them when the menu opens. With moreX 1120, moreWidth 160 and helpWidth 120,
     * x is 1120 + 80 - 60 = 1140.
     */
    public void layoutMoreButtons() {
        helpPosition = new Point2D(moreX + moreWidth / 2 - helpWidth / 2, menuY);
        buttonPositions.addElement(helpPosition);
        aboutPosition = new Point2D(moreX + moreWidth / 2 - helpWidth / 2, menuY);
        buttonPositions.addElement(aboutPosition);

        spareMenuPosition = new Point2D(moreX + moreWidth / 2 - helpWidth / 2, menuY);
        buttonPositions.addElement(spareMenuPosition);

        scoresPosition = new Point2D(moreX + moreWidth / 2 - helpWidth / 2, menuY);
        buttonPositions.addElement(scoresPosition);
    }


    /**
     * Needs loadTextures to have run first; the cached sizes feed the layout, the hit tests and
     * the slide steps.
     */
    public void measureButtons() {
        moreWidth = moreTexture.getWidth();
        moreHeight = moreTexture.getHeight();
        helpHeight = helpTexture.getHeight();
        helpWidth = helpTexture.getWidth();
    }

    /**
     * Loads every menu image. backButton is assigned the same object as backTexture, so both names
     * refer to one image.
     */
    public void loadTextures() {
        backgroundTexture = new GameImage("/images/gui/menu/viewMenu.png");
        aboutTexture = new GameImage("/images/gui/menu/about.png");
        helpTexture = new GameImage("/images/gui/menu/help.png");
        moreTexture = new GameImage("/images/gui/menu/moreMenu.png");
        moreFlippedTexture = new GameImage("/images/gui/menu/moreMenuFlipped.png");
        helpViewTexture = new GameImage("/images/gui/menu/helpView.png");
        helpKeysTexture = new GameImage("images/gui/menu/helpScreen_keys.png");

        playButton = new GameImage("/images/gui/menu/play.png");
        storyButton = new GameImage("/images/gui/menu/storyMode.png");
        survivalButton = new GameImage("/images/gui/menu/survivalMode.png");
        scoresTexture = new GameImage("/images/gui/menu/scores.png");

        backTexture = new GameImage("/images/gui/back.png");
        soundOnTexture = new GameImage("/images/gui/soundOn.png");
        soundOffTexture = new GameImage("/images/gui/soundOff.png");
        quitButton = new GameImage("/images/gui/quit.png");

        backButton = backTexture;
    }

    @Override
    public void onKeyPressed(int keyCode) {

    }

    @Override
    public void onKeyReleased(int keyCode) {

    }

    @Override
    public void onPointerPressed(int id, int px, int py) {
        switch (phase) {

            case 0:
                if (helpOpen) {
                    if (px < backTexture.getWidth() && py > GameManager.screenHeight - backTexture.getHeight()) {
                        helpOpen = false;
                        aimPending = true;
                        playClickSound();
                    }
                } else {
                    // The play test uses the centred rectangle from layoutButtons, not
                    // playPosition. With the more menu open the tap only starts closing it:
                    // playAfterClose starts the mode slide once the close ends, and the break
                    // skips the other tests.
                    if ((px > GameManager.screenWidth / 2 - playButton.getWidth() / 2 && px < GameManager.screenWidth / 2 + playButton.getWidth() / 2) && (py > GameManager.screenHeight / 2 - playButton.getHeight() / 2 && py < GameManager.screenHeight / 2 + playButton.getHeight() / 2)) {
                        if (moreMenuOpen) {
                            playAfterClose = true;
                            moreMenuClosing = true;
                            playClickSound();
                            aimPending = true;
                            break;
                        } else {
                            slidingToModes = true;
                            aimPending = true;
                            playClickSound();
                        }
                    }
                    // Turning sound on loads the track if none exists or plays one that is not
                    // playing; turning it off pauses the track without releasing it.
                    if ((px > soundPosition.x && px < soundPosition.x + moreWidth) && ((py > menuY) && py < menuY + moreHeight)) {
                        playClickSound();
                        soundEnabled = !soundEnabled;
                        if (soundEnabled) {
                            if (menuMusic == null) {
                                loadMenuMusic();
                            } else if (!menuMusic.isPlaying()) {
                                menuMusic.play();
                            }
                        } else {
                            if (menuMusic != null) {
                                menuMusic.pause();
                            }
                        }
                    }

                    // A tap while the menu is open starts the close slide instead of hiding the
                    // items at once.
                    if ((px > moreX && px < moreX + moreWidth) && ((py > menuY) && py < menuY + moreHeight)) {
                        playClickSound();
                        if (moreMenuOpen) {
                            moreMenuClosing = true;
                        } else {
                            moreMenuOpen = true;
                        }
                    }
                    if (moreMenuOpen) {

                        // Bands above the bar are each one helpHeight tall: help at the top, view
                        // 4 in the middle, scores at the bottom. Their x range starts at
                        // moreX and spans helpWidth.
                        if ((px > moreX && px < moreX + helpWidth) && ((py > (menuY - helpHeight * 3) && py < menuY - helpHeight * 2))) {
                            playClickSound();
                            // Drop the more-menu items back down to the menu bar
                            scoresPosition.y = spareMenuPosition.y = aboutPosition.y = helpPosition.y = menuY;
                            // Opening help snaps the more items down at once instead of sliding
                            // them, and paint then clears the more flags.
                            helpOpen = true;
                            aimPending = true;
                        }
                        if ((px > moreX && px < moreX + helpWidth) && ((py > (menuY - helpHeight * 2) && py < menuY - helpHeight))) {
                            playClickSound();
                            GameController.switchView(4);
                        }
                        if ((px > moreX && px < moreX + helpWidth) && ((py > (menuY - helpHeight) && py < menuY))) {
                            // A press in the scores band switches views here, and a release in the
                            // same band does so again in onPointerReleased.
                            Logger.log("score");
                            GameController.switchView(3);
                            scoreRequested = true;

                        }

                    }


                }
                break;
            case 1:


                // Story is tested first, then survival, then back. Story sets pendingAction 0 and
                // starts the drop directly, while survival goes through playOrBuy.
                if (px > (storyPosition.x) && px < (storyPosition.x + storyButton.getWidth()) && (py > (storyPosition.y) && py < (storyPosition.y + storyButton.getHeight()))) {
                    playClickSound();
                    pendingAction = 0;
                    startingLevel = true;
                } else if (px > (survivalPosition.x) && px < (survivalPosition.x + survivalButton.getWidth()) && (py > (survivalPosition.y) && py < (survivalPosition.y + survivalButton.getHeight()))) {
                    playClickSound();
                    playOrBuy();
                } else if ((px > 0 && px < backButton.getWidth()) && ((py > (GameManager.screenHeight - backButton.getHeight()) && py < GameManager.screenHeight))) {
                    // Back starts the slide-out and cancels any slide-in that is still running.
                    playClickSound();
                    modesSlidingIn = false;
                    modesSlidingOut = true;
                    aimPending = true;
                }

                break;
        }

    }

    /**
     * Starts the survival drop with pendingAction 1 only when GameController.configLoaded is set.
     * Otherwise it shows the buy dialog, whose answer comes back in onUserSelection as dialog
     * 2001.
     */
    private void playOrBuy() {
        if (GameController.configLoaded) {
            pendingAction = 1;
            startingLevel = true;
        } else {
            showBuyDialog();
        }
    }

    private void showBuyDialog() {
        AppFlow.showDialog(2001, "Buy Full Game ", "Please purchase full game to continue playing. Would you like to buy now? ", new String[]{"Yes", "No"});
    }

    /**
     * Static so it can be called through the class name, as onPointerReleased does. It stays
     * silent when muted or before the constructor creates the sound.
     */
    public static void playClickSound() {
        if (clickSound != null && soundEnabled) {
            clickSound.play();
        }
    }

    /**
     * Creates the menu track and starts it at once. Both callers reach it only when menuMusic is
     * null and sound is on.
     */
    public void loadMenuMusic() {
        Logger.log("Loading and playing Menu Music");

        try {
            menuMusic = new Music(100, "/audio/menu.ogg", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        menuMusic.play();
    }

    @Override
    public void onPointerReleased(int id, int px, int py) {
        if ((moreMenuOpen && (px > moreX && px < moreX + helpWidth) && ((py > (menuY - helpHeight) && py < menuY)))) {
            scoreRequested = true;
            if (!GameManager.hasUuid) {
                Logger.log("score");
            }
            GameController.switchView(3);
            MainMenu.playClickSound();
        }

    }

    @Override
    public void onPointerDragged(int id, int x, int y) {

    }

    @Override
    public void onBackKey() {
        switch (phase) {

            case 1:
                modesSlidingIn = false;
                modesSlidingOut = true;
                break;
            default:
                if (helpOpen) {
                    helpOpen = false;
                    aimPending = true;
                } else {
                    showQuitDialog();
                }
                break;
        }


    }

    private void showQuitDialog() {
        AppFlow.showDialog(2002, "QUIT !", "Are you sure you want to Quit ?", new String[]{"Yes", "No"});
    }

    /**
     * Index 0 is the first button, Yes, in both dialogs; other indexes and dialog ids have no
     * effect. Yes to 2001 starts a purchase of the adsRemovalSku read in loadSettings.
     */
    @Override
    public void onUserSelection(int index, int dialogId) {
        switch (dialogId) {
            case 2001:
                switch (index) {
                    case 0:
                        IapManager.purchase(IapManager.adsRemovalSku, "");
                        break;
                }
                break;

            case 2002:
                switch (index) {
                    case 0:
                        // Quitting closes the more menu and releases the music track, nulling it
                        // so a later menu loads a new one.
                        moreMenuClosing = false;
                        moreMenuOpen = false;
                        if (menuMusic != null) {
                            menuMusic.dispose();
                            menuMusic = null;
                        }
                        // The app exits at once if a native ad is ready or the end flag is not
                        // available. Otherwise startCredits is set to 54 and the end flag is shown
                        // instead.
                        if (GameController.nativeAdReady || !GameFlags.isAvailable("end")) {
                            AppFlow.exitApp();
                        } else {
                            GameController.startCredits = 54;
                            GameFlags.show("end");
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onSwipe(int swipe, int systemConstant) {
    }

    @Override
    public void onPause() {
        if (menuMusic != null && menuMusic.isPlaying()) {
            menuMusic.pause();
        }

    }

    @Override
    public void onResume() {
        if (menuMusic != null && !menuMusic.isPlaying() && soundEnabled) {
            menuMusic.resume();
        }
    }

    @Override
    public void onDestroy() {
        backgroundTexture = null;
        soundOffTexture = null;
        soundOnTexture = null; //soundbutton

        backTexture = null;
        spareTexture3 = null;
        moreFlippedTexture = null;
        moreTexture = null; //more on mainMEnu

        spareTexture2 = null;

        scoresTexture = null;

        helpTexture = null; // menu help design

        aboutTexture = null;

        backButton = null;
        quitButton = null; //quit on main menu

        survivalButton = null;
        storyButton = null;
        playButton = null;
        unusedTexture = null;
        spareTexture = null;

        extraPosition = null;
        soundPosition = null;
        backPosition = null;
        playPosition = null;
        scoresPosition = null;
        spareMenuPosition = null;
        aboutPosition = null;
        helpPosition = null;
        morePosition = null;
        survivalPosition = null;
        storyPosition = null;

        buttonPositions = null;

        moreMenuOpen = false;
        moreMenuClosing = false;
        helpOpen = false;
        scoreRequested = false;
        slidingBack = false;


    }

    @Override
    public void onAdDownloaded(String adId) {

    }

    @Override
    public void onAdDownloadFailed(String adId) {

    }
}
