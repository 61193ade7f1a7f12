/*
 * Runs one level of play as a state machine keyed on the static gameState: update advances the
 * world or a menu for the current state, paint draws the same state, and the key, touch, back and
 * dialog handlers move between states. The constructor starts in loading state 204, where update
 * calls loadLevel (which calls loadMap, initLevelLayout and applyPowerUps) and leaves the help
 * screen 207; a key or touch there starts play in 201, pausing goes to 202, and from 206 the
 * player runs off screen into level complete 205 or the end screen 208. Much of the state is
 * static (score, runSpeed, checkpoint coordinates, tileMap, levelData, bgMusic), so other classes
 * share it and it lasts across instances until a restart method or onDestroy resets it. Menu focus
 * comes from TargetLock points that updateMenuButtons rebuilds every frame, together with
 * MainMenu.menuState and focusedButton, which the key handlers step through.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.Display;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game.ImageRef;
import com.taltavik.game.MathUtil;
import com.taltavik.game.ObjectManager;
import com.taltavik.game.Point2D;
import com.taltavik.input.AppFlow;
import com.taltavik.input.Analytics;
import com.taltavik.input.GameApp;
import com.taltavik.input.GameImage;
import com.taltavik.input.IapManager;
import com.taltavik.input.Logger;
import com.taltavik.input.Music;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.Params;

/**
 * The constructor sets screenId to 6. getId reports 4 in the pause state and 5 in level complete
 * instead of the inherited id.
 */
public class GameplayView extends GameScreen{
    /**
     * Sets restartLevel and state 204, so the first update frames run loadLevel; the loading bar
     * is sized here because paint in 204 needs barWidth and loadingRunner before any level data
     * exists.
     */
    public GameplayView(){
        screenId = 6;

        gameState = 204;
        restartLevel = true;
        initLoadingBar();
        // initialized is cleared and then set again only when AppFlow is not busy, so it ends true
        // just when AppFlow reports no busy state.
        MainMenu.initialized = false;
        pauseFocusState = 100;
        // aimPending set here makes the first menu state reached aim its default button once.
        aimPending = true;

        if (!AppFlow.isBusy()) {
            MainMenu.initialized = true;
        }

        // Touch devices get the touch help image and other devices the key help image; paint shows
        // it centred in state 207.
        if (GameManager.isTouchInput) {
            if (helpImage == null) {
                Logger.log("In GamePlayView -> paint");
                helpImage = new GameImage("/images/gui/menu/helpView.png");
            }
        } else if (helpImage == null) {
            helpImage = new GameImage("images/gui/menu/helpScreen_keys.png");
        }

        // Both sound icons are loaded up front because paint in 202 picks one each frame from
        // MainMenu.soundEnabled.
        soundOnImage = new GameImage("/images/gui/soundOn.png");
        soundOffImage = new GameImage("/images/gui/soundOff.png");

        // Starts with TargetLock suspended and no targets; updateMenuButtons resumes it and adds
        // targets only in the menu states.
        TargetLock.suspend();
        TargetLock.clearTargets();
    }

    /**
     * Builds the level in a fixed order: assets, map, overlay, sound and music, then the player.
     * Player needs levelData.startVelocity and applyPowerUps changes levelData.speed, so both
     * must follow loadMap. Each loop leaves MainMenu.loadProgress at its last value (24, 39, then 49 and
     * 69 inside loadMap, 79, 89, 99). Paint in state 204 reads that value as the loading-bar
     * percentage.
     */
    void loadLevel() throws Exception {
        // Each stageN is the first progress value of one of the later progress loops, and each
        // loop stops one below the next loop's start.
        int stage3 = 90;
        int stage2 = 80;
        int stage1 = 25;
        // entityManager must exist before the map and player are built, because update and paint
        // call it in states 201, 206 and 209.
        entityManager = new ObjectManager(this);
        for (int i = 0; i < 25; i++) {
            MainMenu.loadProgress = i;
        }
        // The tile frames loaded here are loaded again inside loadMap, which then nulls the frames
        // the level's keyframes do not use.
        Assets.loadTileMap();
        Assets.loadEnemySprites();
        Assets.loadSprites();
        for (; stage1 < 40; stage1++) {
            MainMenu.loadProgress = stage1;
        }

        loadMap();
        for (int i = 70; i < 80; i++) {
            MainMenu.loadProgress = i;
        }
        jumpEffect = new AnimatedView();
        // jumpEffect goes into the shared ObjectManager.objects list; every restart clears that
        // list and adds this same instance back.
        ObjectManager.objects.addElement(jumpEffect);
        SoundManager.init();
        // bgMusic is created but not played here; the first playing frame starts it if sound is
        // on.
        bgMusic = new Music(100, "audio/gameplay/gameplay.ogg", -1);
        for (; stage2 < 90; stage2++) {
            MainMenu.loadProgress = stage2;
        }
        // State 207 is set before the player is built, so when loading finishes the help screen
        // shows and waits for a key or touch to begin play in 201.
        gameState = 207;
        player = new Player(entityManager, levelData.startVelocity, this);
        initLevelLayout();
        applyPowerUps();
        for (; stage3 < 100; stage3++) {
            MainMenu.loadProgress = stage3;
        }

        // With isReady cleared, the next time state 204 is entered update spends one frame only
        // setting the flag and returning before any loading or restart work.
        GameManager.isReady=false;
    }

    /**
     * Places every button and text line of the pause, level-complete and game-over views from the
     * screen size, image sizes and font metrics. loadLevel calls it once the assets are loaded,
     * since it reads Assets image sizes.
     */
    public void initLevelLayout() {
        int screenWidth = GameManager.screenWidth;
        int screenHeight = GameManager.screenHeight;

        // PAUSE VIEW
        backPos =	new Point2D(GameManager.screenWidth - Assets.backButtonImage.getWidth() , 0);
        // The checkpoint icon is pinned to the top-left corner, and the touch tests in states 201
        // and 209 treat everything above and left of its far corner as the icon.
        checkpointIconPos = new Point2D(0, 0);
        // The pause menu stacks three buttons around the screen centre with a gap of a twentieth
        // of the restart button's height, e.g. 5 px for a button 100 high. Restart sits at the
        // centre, resume above and quit below.
        int padding = Assets.restartButton.getHeight()/20;
        pauseRestartPos =	new Point2D(screenWidth/2 - Assets.restartButton.getWidth()/2	, 	screenHeight/2 - Assets.restartButton.getHeight()/2);
        pauseResumePos = new Point2D(screenWidth/2 - Assets.resumeButton.getWidth()/2	,	pauseRestartPos.y - padding - Assets.resumeButton.getHeight());
        pauseQuitPos =	new Point2D(screenWidth/2 - Assets.quitButton.getWidth()/2	, 	padding + (pauseRestartPos.y + Assets.restartButton.getHeight()));
        // padding is reused for the level-complete column as a tenth of the quit button's width,
        // e.g. 12 px for a 120-wide button.
        padding = Assets.quitButton.getWidth()/10;


//LEVEL COMPLETE VIEW
        levelCompleteRestartPos = new Point2D( GameManager.screenWidth/2  - Assets.restartButton.getWidth()/2, GameManager.screenHeight/2 - Assets.restartButton.getHeight()/2 );
        levelCompleteNextPos = new Point2D( GameManager.screenWidth/2  - Assets.nextButton.getWidth()/2, levelCompleteRestartPos.y - padding - Assets.nextButton.getHeight() );
        levelCompleteQuitPos = new Point2D( GameManager.screenWidth/2  - Assets.quitButton.getWidth()/2, padding + (levelCompleteRestartPos.y + Assets.restartButton.getHeight()) );
        // levelString is built only to measure its width for centring the level-complete text.
        String levelString = "Level " + (GameManager.maxUnlockedLevel-1) + " complete";

        // The text baseline sits one and a half quit-button heights plus half a line below the top
        // of the quit button.
        levelCompleteTextPos = new Point2D( GameManager.screenWidth/2  - GameController.largeFont.getWidth(levelString)/2, levelCompleteQuitPos.y + Assets.quitButton.getHeight()*1.5f + GameController.largeFont.getLineHeight()/2 );

        // quitPos is flush with the bottom-right corner of the screen.
        quitPos =		new Point2D(screenWidth - Assets.backButtonImage.getWidth()	, 	screenHeight - Assets.backButtonImage.getHeight());

        // GAME OVER VIEW
        gameOverRetryPos =		new Point2D(screenWidth * 8 / 100, screenHeight * 75 / 100);
        // Quit follows retry on the same row, one restart-button width plus 2% of the screen width
        // (25 px at 1280) to the right.
        gameOverQuitPos =		new Point2D(gameOverRetryPos.x + Assets.restartButton.getWidth() + screenWidth * 2 / 100,
                gameOverRetryPos.y);
        // The rank icon ends 2% of the width from the right edge and starts 10% of the height from
        // the top, 72 px at 720.
        gameOverRankPos = 	new Point2D(screenWidth - Assets.showRankIcon.getWidth() - screenWidth * 2 / 100,
                screenHeight * 10 / 100);

        // Name and score texts are centred on half of gameOverRankPos.x, the middle of the area
        // left of the rank icon. Each row sits two line spacings below the last.
        nameBasePos =			new Point2D(gameOverRankPos.x/2.0f, screenHeight * 0.1f);
        nameY =					nameBasePos.y + GameController.largeFont.lineSpacing + GameController.largeFont.lineSpacing;
        tapY =					nameY + GameController.normalFont.lineSpacing + GameController.normalFont.lineSpacing;
        scoreLabelY =			tapY + GameController.normalFont.lineSpacing  +GameController.largeFont.lineSpacing*2;
        scoreValueY =			scoreLabelY + GameController.largeFont.lineSpacing + GameController.largeFont.lineSpacing;

        // nameFieldPos is the left edge of the centred hint text; onStatsKey uses it as the
        // focused button for the name entry.
        nameFieldPos = 			new Point2D(nameBasePos.x - GameController.normalFont.getWidth("(tap To change)")/2, nameY);

        // The sound toggle shown in the pause view sits at 15% of the width and 40% of the height.
        soundTogglePos = new Point2D(GameManager.screenWidth * 15 / 100, GameManager.screenHeight * 40 / 100);
    }

    /**
     * Builds the tile map and levelData for the current mode: pendingAction 0 loads the map
     * numbered by GameManager.loadCount, 1 loads map 0 with other Display arguments, and any other
     * value loads nothing and only moves loadProgress. advanceToNextLevel also calls it after
     * bumping loadCount.
     */
    public void loadMap() {
        for (int i = 40; i < 50; i++) {
            MainMenu.loadProgress = i;
        }
        switch (MainMenu.pendingAction) {
            case 0:
                tileMap = new Display(this, GameManager.loadCount, 500, 14);
                // For loadCount 3 the path is "/maps/map3.dat".
                tileMap.loadMap("/maps/map" + GameManager.loadCount + ".dat");
                // levelData must be replaced before the tile-frame pruning below, which reads its
                // keyframes.
                levelData = BackgroundFactory.buildLayout(tileMap);

                Assets.loadTileMap();
                // keyframes hold 1-based frame numbers, so index i is kept only when i + 1 is
                // listed; keyframes {1, 4} keep indexes 0 and 3 and null the rest.
                for (int i = 0; i< Assets.tileFrames.length; i++) {
                    if (!MathUtil.contains(levelData.keyframes, i + 1)) {
                        Assets.tileFrames[i] = null;
                    }
                }
                // backLayer is replaced unconditionally, unlike frontLayer just below.
                backLayer = levelData.startFrame;

                // A null endFrame leaves the previous frontLayer in place.
                if (levelData.endFrame != null) {
                    frontLayer = levelData.endFrame;
                }
                break;
            // Same steps as case 0 but always with map 0 and a different Display argument.
            case 1:
                tileMap = new Display(this, 0, 2000, 14);
                tileMap.loadMap("/maps/map0.dat");
                levelData = BackgroundFactory.buildLayout(tileMap);

                Assets.loadTileMap();
                for (int i = 0; i< Assets.tileFrames.length; i++) {
                    if (!MathUtil.contains(levelData.keyframes, i + 1)) {
                        Assets.tileFrames[i] = null;
                    }
                }
                backLayer = levelData.startFrame;

                if (levelData.endFrame != null) {
                    frontLayer = levelData.endFrame;
                }
                break;
            default:
                break;
        }
        // Progress ends at 69, and loadLevel continues from 70.
        for (int i = 50; i < 70; i++) {
            MainMenu.loadProgress = i;
        }
    }

    /**
     * Updates the game for the current state.
     */
    @Override
    public void update() {

        // The multiplier is forced back to 1 at the start of every frame, and both the playing
        // step and the 206 walk-out multiply by it.
        speedMultiplier = 1.0f;

        switch (gameState)
        {
            case 201:

                // While the buy-checkpoint dialog is open, the whole playing update is skipped,
                // including TargetLock.suspend and updateMenuButtons. onUserSelection clears the
                // flag for either answer.
                if(!buyPromptOpen){
                    // Set on every playing frame, so whichever menu comes next aims at its default
                    // button on its first frame.
                    aimPending = true;

                    actionCooldown=100;

                    // Both are reset only while AppFlow is not busy; the 205 branch below waits
                    // for levelCompleteFocusState to be 100 before it sets focus.
                    if (!AppFlow.isBusy()) {
                        MainMenu.initialized = false;
                        levelCompleteFocusState=100;
                    }

                    if (!playerDead) {
                        try {
                            // levelMusicStarted is set even when the music is skipped (sound off
                            // or animation 3), so this path starts the music at most once until
                            // onDestroy clears the flag.
                            if (!levelMusicStarted) {
                                if (player.animation.currentAnimation != 3 && MainMenu.soundEnabled) {
                                    bgMusic.play();
                                }
                                levelMusicStarted = true;
                            }

                            // Each playing frame zeroes the loading-bar values, so the next
                            // loading screen starts from an empty bar.
                            barFillWidth = 0;
                            MainMenu.loadProgress = 0;

                            // Animations 0 and 3 pin both layers at offset 0; any other animation
                            // uses the level's offsets with the front layer one pixel further
                            // right, e.g. xOffset 10 puts the back at 10 and the front at 11.
                            switch (player.animation.currentAnimation){
                                case 0:
                                case 3:
                                    if(backLayer!=null)
                                        backLayer.setOffset(0,0);

                                    if(frontLayer!=null)
                                        frontLayer.setOffset(0,0);
                                    break;
                                default:
                                    if(backLayer!=null)
                                        backLayer.setOffset(levelData.xOffset, levelData.yOffset);

                                    if(frontLayer!=null)
                                        frontLayer.setOffset( levelData.xOffset+1, levelData.yOffset );
                                    break;
                            }

                            // Example: runSpeed 2.4 at multiplier 1.0 gives 2 steps and
                            // carries 0.4. The carry grows to 0.8, then to 1.2 on the third frame,
                            // which adds one step (3 that frame) and keeps 0.2. The test is
                            // strict, so a carry of exactly 1.0 waits one more frame.
                            frameSteps = (int)(runSpeed * speedMultiplier);
                            fractionalSteps += runSpeed * speedMultiplier - frameSteps;

                            // carry the accumulated fractional movement into whole steps
                            if (fractionalSteps > 1.0f) {
                                frameSteps += (int) fractionalSteps;
                                fractionalSteps -= (int) fractionalSteps;
                            }

                            // Entities update before the map scrolls by this frame's whole steps.
                            entityManager.update();
                            tileMap.update(frameSteps);

                            // The score grows by whole steps over three times the divisor, e.g. 3
                            // steps with a speedDivisor of 4 add 3/12 = 0.25; frameSteps is cast
                            // first so the division keeps the fraction.
                            score += (float) frameSteps / (Display.speedDivisor * 3);
                            // Re-arms the one-shot focus setup that state 202 runs on its first
                            // frame.
                            pauseFocusState = 100;

                        }
                        catch (Exception e){
                            AppFlow.logError(e.toString());
                        }
                    }

                    // Play has no menu targets, so TargetLock stays suspended while playing.
                    TargetLock.suspend();
                    break;
                }
                return;
            case 202:
                // Runs once per pause: pauseFocusState stays -1 until a playing frame sets it back
                // to 100. Focus starts on the resume button.
                if (!AppFlow.isBusy() && pauseFocusState==100) {
                    Logger.log("Setting Position--------------");
                    MainMenu.focusedButton = pauseResumePos;
                    MainMenu.menuState = 12;
                    if (!AppFlow.isBusy()) {
                        MainMenu.initialized = true;
                    }
                    pauseFocusState=-1;
                }
                break;
            // Only sets initialized; the game-over targets are added in updateMenuButtons, and
            // only when pendingAction is 1.
            case 203:
                if (!MainMenu.initialized) {
                    MainMenu.initialized = true;
                }
                break;
            case 204:
                // The first frame in 204 only sets isReady and returns, so at least one frame
                // passes before loading begins.
                if(!GameManager.isReady){
                    GameManager.isReady=true;
                    return;
                }

                // If loadLevel throws, gameState stays 204 and restartLevel stays true, so the
                // next frame calls loadLevel again; on success loadLevel has already moved to 207.
                if( restartLevel ){
                    try{
                        loadLevel();
                        break;
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                        break;
                    }
                }

                // Without a pending checkpoint restart, the level already built is entered as it
                // stands.
                if( checkpointRestartPending ){
                    Logger.log("restartGameFromCheckPont");
                    restartFromCheckpoint();
                }else Logger.log("restartLevel Commented ---------------");

                // Clearing restartLevel keeps later visits to 204 from rebuilding the level, and
                // clearing isReady makes the next visit wait one frame again.
                restartLevel = false;
                GameManager.isReady=false;

                gameState=201;
                break;
            case 205:

                // levelLoadState is a one-shot guard: the loaded level number is stored as the max
                // unlocked level once, and advanceToNextLevel or onDestroy re-arms it to 100.
                if(levelLoadState==100){
                    GameManager.setMaxUnlockedLevel(GameManager.loadCount);
                    levelLoadState=-1;
                }

                // Runs once per level complete, since playing frames re-arm levelCompleteFocusState
                // to 100. Focus starts on Next.
                if (GameManager.isRunOver && !AppFlow.isBusy() && levelCompleteFocusState==100)
                {
                    MainMenu.initialized = true;
                    MainMenu.menuState = 25;
                    MainMenu.focusedButton = levelCompleteNextPos;

                    levelCompleteFocusState=-1;
                }
                break;
            case 206:
                // The player keeps moving right at levelData.speed while scrolling stops, since
                // runSpeed and frameSteps are zeroed.
                player.positionX += levelData.speed * speedMultiplier;
                player.animation.setAnimation(1, false, -1);
                runSpeed = 0;
                frameSteps = 0;
                entityManager.update();
                player.update();
                // The run ends once the player's bounds pass five quarters of the screen width,
                // e.g. x above 1600 on a 1280-wide screen.
                if (player.bounds.x > ((GameManager.screenWidth * 5) / 4)) {
                    GameManager.isRunOver = true;

                    // From load count 54 up, the end image state 208 replaces level complete; the
                    // return skips initRateAppImages and updateMenuButtons for this frame.
                    if(GameManager.loadCount >= 54){
                        gameState =  208;
                        endImage = new GameImage("/images/gui/end.png");
                        return;
                    }

                    gameState = 205;

                    // The rating overlay is decided before the first 205 frame, since
                    // updateMenuButtons and paint both read rateAppShown there.
                    initRateAppImages();
                }
                break;
            case 209:
                player.updateTutorial();
                break;
            default:
                break;
        }

        // Runs after every state except the returns above: 201 with the purchase prompt open, the
        // first frame of 204 and the switch to 208.
        updateMenuButtons();

    }

    /**
     * Shows the rating overlay only on load count 5 and only when AppFlow.canRate allows it;
     * otherwise none of the star images or positions are created and they stay null.
     */
    private void initRateAppImages() {
        rateAppShown = (GameManager.loadCount == 5 && AppFlow.canRate());

        if(rateAppShown) {
            filledStar1 = new GameImage("images/rateApp/reviewFull.png");
            filledStar2 = new GameImage("images/rateApp/reviewFull.png");
            filledStar3 = new GameImage("images/rateApp/reviewFull.png");
            filledStar4 = new GameImage("images/rateApp/reviewFull.png");
            filledStar5 = new GameImage("images/rateApp/reviewFull.png");

            emptyStar1 = new GameImage("images/rateApp/reviewempty.png");
            emptyStar2 = new GameImage("images/rateApp/reviewempty.png");
            emptyStar3 = new GameImage("images/rateApp/reviewempty.png");
            emptyStar4 = new GameImage("images/rateApp/reviewempty.png");
            emptyStar5 = new GameImage("images/rateApp/reviewempty.png");

            ratingBaseImage = new GameImage("images/rateApp/base.png");
            ratingSubmitImage = new GameImage("images/rateApp/submit.png");

            ratingCenter = new Point2D(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
            // rowStart starts 20% of the base image's height below the centre, e.g. 80 px for a
            // 400-high base; the submit button's centre goes one star height below that.
            float rowStart = ratingCenter.y + ratingBaseImage.getHeight()*0.2f;
            submitPos = new Point2D(ratingCenter.x - ratingSubmitImage.getWidth() / 2, rowStart + filledStar1.getHeight() - ratingSubmitImage.getHeight()/2);

            int centerOffsetX = emptyStar1.getWidth()/2;
            int centerOffsetY = emptyStar1.getHeight()/2;
            // The star row is then raised by 5% of the base height, to 60 px below centre in the
            // same example.
            rowStart = rowStart - ratingBaseImage.getHeight()*0.05f;

            // Star centres lie at -2.25, -1.125, 0, +1.125 and +2.25 star widths from the centre,
            // and the half-size offsets turn centres into top-left corners: with 64-px stars,
            // star1's left edge is 144 + 32 = 176 px left of centre.
            star1Pos = new Point2D(ratingCenter.x - emptyStar1.getWidth()*2.25f - centerOffsetX, rowStart - centerOffsetY);
            star2Pos = new Point2D(ratingCenter.x - emptyStar1.getWidth()*1.125f - centerOffsetX, rowStart - centerOffsetY );
            star3Pos = new Point2D(ratingCenter.x - centerOffsetX, rowStart - centerOffsetY);
            star4Pos = new Point2D(ratingCenter.x + emptyStar1.getWidth()*1.125f - centerOffsetX, rowStart - centerOffsetY );
            star5Pos = new Point2D(ratingCenter.x + emptyStar1.getWidth()*2.25f - centerOffsetX, rowStart - centerOffsetY);

            // Lets the first 205 menu frame aim at star1.
            aimPending = true;
        }
    }

    /**
     * Rebuilds the TargetLock target set every frame for the current menu state: targets are
     * cleared, TargetLock resumed, and each button gets its image and speed before being added.
     * Which buttons are added depends on gameState, on pendingAction in 203 and on rateAppShown in
     * 205; other states leave TargetLock untouched.
     */
    private void updateMenuButtons() {
        switch (gameState) {
            case 202:
                TargetLock.clearTargets();
                TargetLock.resume();
                pauseRestartPos.setImage(Assets.restartButton, true);
                pauseRestartPos.setSpeed(30f);
                pauseResumePos.setImage(Assets.resumeButton, true);
                pauseResumePos.setSpeed(30f);
                pauseQuitPos.setImage(Assets.quitButton, true);
                pauseQuitPos.setSpeed(20f);

                TargetLock.addPoint(pauseRestartPos);
                TargetLock.addPoint(pauseResumePos);
                TargetLock.addPoint(pauseQuitPos);
                // The sound toggle target always uses soundOnImage, whichever icon paint shows.
                soundTogglePos.setImage(soundOnImage, true);
                soundTogglePos.setSpeed(30f);
                TargetLock.addPoint(soundTogglePos);
                // Targets are rebuilt every frame, but aimAt runs only on the first frame after
                // aimPending is set, not on every frame.
                if(aimPending){
                    TargetLock.aimAt(pauseResumePos);
                    aimPending =false;
                }

                break;
            // Only pendingAction 1 has game-over targets; any other mode returns without touching
            // TargetLock.
            case 203:{
                switch (MainMenu.pendingAction) {
                    case 1:
                        TargetLock.clearTargets();
                        TargetLock.resume();
                        gameOverRetryPos.setImage(Assets.restartButton, true);
                        gameOverRetryPos.setSpeed(30f);
                        gameOverQuitPos.setImage(Assets.quitButton, true);
                        gameOverQuitPos.setSpeed(30f);
                        gameOverRankPos.setImage(Assets.showRankIcon, true);
                        gameOverRankPos.setSpeed(60f);
                        // nameBasePos has no image, so it gets an explicit size and offsets before
                        // it joins the targets.
                        nameBasePos.setSize(200, 40, true);
                        nameBasePos.offsetX = -15;
                        nameBasePos.offsetY = 70;
                        TargetLock.addPoint(gameOverRetryPos);
                        TargetLock.addPoint(gameOverQuitPos);
                        TargetLock.addPoint(gameOverRankPos);
                        TargetLock.addPoint(nameBasePos);
                        if(aimPending){
                            TargetLock.aimAt(gameOverRetryPos);
                            aimPending = false;
                        }
                        return;
                    default:
                        return;
                }
            }
            // While rateAppShown is set, the stars and submit button replace the level-complete
            // buttons as targets.
            case 205: {
                TargetLock.clearTargets();
                TargetLock.resume();
                if(rateAppShown) {
                    star1Pos.setImage(emptyStar1, true);
                    star2Pos.setImage(emptyStar2, true);
                    star3Pos.setImage(emptyStar3, true);
                    star4Pos.setImage(emptyStar4, true);
                    star5Pos.setImage(emptyStar5, true);
                    submitPos.setImage(ratingSubmitImage, true);

                    star1Pos.setSpeed(30f);
                    star2Pos.setSpeed(30f);
                    star3Pos.setSpeed(30f);
                    star4Pos.setSpeed(30f);
                    star5Pos.setSpeed(30f);
                    submitPos.setSpeed(30f);

                    TargetLock.addPoint(star1Pos);
                    TargetLock.addPoint(star2Pos);
                    TargetLock.addPoint(star3Pos);
                    TargetLock.addPoint(star4Pos);
                    TargetLock.addPoint(star5Pos);
                    TargetLock.addPoint(submitPos);

                    if(aimPending){
                        TargetLock.aimAt(star1Pos);
                        aimPending = false;
                    }

                }
                else {
                    levelCompleteQuitPos.setImage(Assets.quitButton, true);
                    levelCompleteQuitPos.setSpeed(30f);
                    levelCompleteNextPos.setImage(Assets.nextButton, true);
                    levelCompleteNextPos.setSpeed(30f);
                    levelCompleteRestartPos.setImage(Assets.restartButton, true);
                    levelCompleteRestartPos.setSpeed(30f);

                    TargetLock.addPoint(levelCompleteQuitPos);
                    TargetLock.addPoint(levelCompleteNextPos);
                    TargetLock.addPoint(levelCompleteRestartPos);

                    if (aimPending) {
                        TargetLock.aimAt(levelCompleteNextPos);
                        aimPending = false;
                    }
                }
                break;}
            default:
                break;
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch batch) {

    }

    /**
     * Renders the game for the current state.
     *
     * @param batch Batch used for rendering.
     */
    @Override
    public void paint(PolygonSpriteBatch batch, float deltaTime) {

        switch (gameState) {
            // Play view: the level, the score and the checkpoint counter; during the tutorial,
            // touch devices get a hand at the icon's far corner and other devices an effect at the
            // icon's centre, drawn before the counter so the counter stays on top.
            case 201:
                drawLevelLayer(batch);

                drawScore(batch);

                if (GameManager.isTouchInput) {

                    drawCheckpointCounter(batch);

                    if (player.tutorialTimer.isRunning()) {
                        player.drawHand(batch, checkpointIconPos.x + Assets.checkpointIcon.getWidth(), checkpointIconPos.y + Assets.checkpointIcon.getHeight());
                    }


                } else {
                    if (player.tutorialTimer.isRunning()) {
                        player.drawVfx(batch, checkpointIconPos.x + Assets.checkpointIcon.getWidth() / 2, checkpointIconPos.y + Assets.checkpointIcon.getHeight() / 2);
                    }
                    drawCheckpointCounter(batch);
                }
                break;
            case 202:

                // Pause view: the shared background centred, then the three buttons at the
                // positions from initLevelLayout.
                GameImage.draw(batch, backgroundImage, GameManager.screenWidth/2 - backgroundImage.getWidth()/2, GameManager.screenHeight/2 - backgroundImage.getHeight()/2);
                GameImage.draw(batch, Assets.resumeButton, (int) pauseResumePos.x, (int) pauseResumePos.y);
                GameImage.draw(batch, Assets.restartButton, (int) pauseRestartPos.x, (int) pauseRestartPos.y);
                GameImage.draw(batch, Assets.quitButton, (int) pauseQuitPos.x, (int) pauseQuitPos.y);

                // The icon follows MainMenu.soundEnabled, which onMenuTouch toggles.
                if( MainMenu.soundEnabled)
                    GameImage.draw(batch, soundOnImage, (int)soundTogglePos.x, (int)soundTogglePos.y);
                else
                    GameImage.draw(batch, soundOffImage, (int)soundTogglePos.x, (int)soundTogglePos.y);

                break;
            case 203:
            {
                // In pendingAction 0 a game-over frame restarts from the checkpoint straight from
                // paint and draws nothing this frame.
                switch (MainMenu.pendingAction) {
                    case 0:
                        restartFromCheckpoint();
                        return;
                    default:
                        GameImage.draw(batch, backgroundImage, GameManager.screenWidth/2 - backgroundImage.getWidth()/2, GameManager.screenHeight/2 - backgroundImage.getHeight()/2);
                        // Scores are compared as truncated ints, so 120.7 does not beat a top
                        // score of 120; a new best is stored here and recorded through Analytics.
                        if((int)score > GameController.topScore){
                            GameController.topScore= (int)score;
                            Analytics.record("topScore", "" + GameController.topScore);
                        }
                        // Every row is centred on nameBasePos.x using the y values computed in
                        // initLevelLayout.
                        GameController.largeFont.draw("Your Name", batch, (int)(nameBasePos.x - GameController.largeFont.getWidth("Your Name")/2), (int)nameBasePos.y);
                        GameController.normalFont.draw(GameController.userName, batch, (int)(nameBasePos.x - GameController.normalFont.getWidth(GameController.userName)/2), (int)nameY);
                        GameController.normalFont.draw("(Select To change)", batch, (int)(nameBasePos.x - GameController.normalFont.getWidth("(Select To change)")/2), (int)tapY);
                        GameController.largeFont.draw("Your Score", batch, (int)(nameBasePos.x - GameController.largeFont.getWidth("Your Score")/2), (int)scoreLabelY);
                        GameController.normalFont.draw(((int)score)+"", batch, (int)(nameBasePos.x - GameController.normalFont.getWidth(((int)score)+"")/2), (int)scoreValueY);

                        GameImage.draw(batch,Assets.restartButton, (int)gameOverRetryPos.x, (int)gameOverRetryPos.y);
                        GameImage.draw(batch, Assets.quitButton, (int)gameOverQuitPos.x, (int)gameOverQuitPos.y);
                        GameImage.draw(batch, Assets.showRankIcon, (int)gameOverRankPos.x, (int)gameOverRankPos.y);
                        return;
                }
            }
            case 204:
                // Loading view, shown from the constructor until loadLevel finishes and on every
                // later visit to 204.
                GameImage.draw(batch, backgroundImage, GameManager.screenWidth/2 - backgroundImage.getWidth()/2, GameManager.screenHeight/2 - backgroundImage.getHeight()/2);
                // loadProgress is a 0–100 value. With a 640-wide bar at 50, the
                // fill is (638 * 50) / 100 = 319 pixels.
                barFillWidth = (barWidth - 2) * MainMenu.loadProgress / 100;
                // The bar's bottom edge sits an eighth of the screen height above the bottom: at
                // 720 high it is 43 px tall and spans y 587 to 630.
                GameImage.draw(batch, GameManager.screenWidth / 2 - barWidth / 2, GameManager.screenHeight - GameManager.screenHeight / 8 - barHeight, barWidth, barHeight, 255, 255, 0, 255);
                // The runner is centred horizontally on the end of the fill and stands with its
                // feet on the bar's bottom edge.
                loadingRunner.update();
                loadingRunner.drawAt(batch, GameManager.screenWidth / 2 - barWidth / 2 + barFillWidth - loadingRunner.animation.getFrameWidth() / 2,
                        GameManager.screenHeight - GameManager.screenHeight / 8 - loadingRunner.animation.getFrameHeight());
                break;

            case 205:

                // Level-complete view; the heading uses GameManager.loadCount, which update in 205
                // stored as the max unlocked level.
                GameImage.draw(batch, backgroundImage, GameManager.screenWidth/2 - backgroundImage.getWidth()/2, GameManager.screenHeight/2 - backgroundImage.getHeight()/2);

                GameImage.draw(batch, Assets.nextButton,  (int)levelCompleteNextPos.x, (int)levelCompleteNextPos.y);
                GameImage.draw(batch, Assets.restartButton, (int)levelCompleteRestartPos.x, (int)levelCompleteRestartPos.y);
                GameImage.draw(batch, Assets.quitButton, (int)levelCompleteQuitPos.x, (int)levelCompleteQuitPos.y);

                GameController.largeFont.draw("Level " + GameManager.loadCount + " completed", batch, (int)levelCompleteTextPos.x, (int)levelCompleteTextPos.y);

                // The rating overlay is drawn on top of the buttons while it is active.
                if(rateAppShown) {
                    drawRatingStars(batch);
                }

                break;

            case 206:

                // The walk-out view draws the level without the back button or the HUD.
                if(backLayer!=null) {
                    backLayer.paint(batch, 1.0f);
                }
                if(frontLayer!=null) {
                    frontLayer.paint(batch, 1.0f);
                }
                tileMap.paint(batch, GameManager.screenWidth, GameManager.screenHeight);
                entityManager.paint(batch);

                break;
            case 207:

                // The map image is dropped while the help screen shows. Leaving state 207 by key
                // or touch rebuilds it from backLayer.path.
                if(backLayer!=null)
                    backLayer.image=null;

                GameImage.draw(batch, helpImage, GameManager.screenWidth/2 - helpImage.getWidth()/2, GameManager.screenHeight/2 - helpImage.getHeight()/2);
                String str = "Tap to continue";

                // Non-touch devices show the key prompt, or no prompt at all when
                // GameController.musicMuted is set.
                if(!GameManager.isTouchInput)
                    if(GameController.musicMuted)
                        str = "";
                    else
                        str = "Press any key to continue";

                GameController.whiteFont.draw(str, batch, GameManager.screenWidth/2 - GameController.normalFont.getWidth(str)/2, GameManager.screenHeight - GameController.normalFont.getLineHeight()*2);

                break;
            case 208:

                // The end screen drops the back layer image like the help screen does; any key or
                // touch returns to the main menu.
                if(backLayer!=null)
                    backLayer.image=null;

                // The end image is drawn from the top-left corner without scaling or centring.
                GameImage.draw(batch, endImage, 0,0);
                str = "Tap to continue";

                if(!GameManager.isTouchInput)
                    str = "Press any key to continue";

                GameController.normalFont.draw(str, batch, GameManager.screenWidth/2 - GameController.normalFont.getWidth(str)/2, GameManager.screenHeight - GameController.normalFont.getLineHeight()*2);

                break;
            case 209:

                // Tutorial view: the level is drawn first, then a full-screen rectangle over it,
                // then the score and the checkpoint prompt above that rectangle.
                drawLevelLayer(batch);

                GameImage.draw(batch, 0.0f, 0.0f, GameManager.screenWidth, GameManager.screenHeight, 0  , 0, 0, 200);

                drawScore(batch);

                if (GameManager.isTouchInput) {
                    drawCheckpointCounter(batch);
                    player.drawCheckpointPrompt(batch, checkpointIconPos.x + Assets.checkpointIcon.getWidth(), checkpointIconPos.y + Assets.checkpointIcon.getHeight());

                } else {
                    player.drawRemote(batch, checkpointIconPos.x + Assets.checkpointIcon.getWidth() / 2, checkpointIconPos.y + Assets.checkpointIcon.getHeight() / 2);
                    drawCheckpointCounter(batch);
                }

                break;
            default:
                break;
        }


    }

    /**
     * Shared by states 201 and 209: back layer, front layer, tile map, entities, then the back
     * button for touch input, in painter's order so later items cover earlier ones.
     */
    private void drawLevelLayer(PolygonSpriteBatch batch) {
        if (backLayer != null) {
            backLayer.paint(batch, 1.0f);
        }
        if (frontLayer != null) {
            frontLayer.paint(batch, 1.0f);

        }

        tileMap.paint(batch, GameManager.screenWidth, GameManager.screenHeight);
        entityManager.paint(batch);

        if (GameManager.isTouchInput) {
            GameImage.draw(batch, Assets.backButtonImage, GameManager.screenWidth - Assets.backButtonImage.getWidth(), 0);
        }
    }

    /**
     * Only pendingAction 1 shows a running score, at 1% of the screen width and half a line down.
     */
    private void drawScore(PolygonSpriteBatch g) {
        switch (MainMenu.pendingAction) {
            case 1:
                GameController.normalFont.draw(" " + ((int) score), g, GameManager.screenWidth / 100, GameController.normalFont.getLineHeight() / 2);
                break;
            default:
                break;
        }
    }

    /**
     * Only pendingAction 0 shows the checkpoint counter: the icon, then "x" and the count at half
     * scale.
     */
    private void drawCheckpointCounter(PolygonSpriteBatch g) {
        switch (MainMenu.pendingAction)
        {
            case 0:
                GameImage.drawAt(g, Assets.checkpointIcon, checkpointIconPos.x, checkpointIconPos.y);
                // The text's x offset comes from the back button's width, 0.375 of it, e.g. 30 px
                // for an 80-wide button.
                GameController.largeFont.draw("x"+GameController.checkpointCount, g, checkpointIconPos.x + Assets.backButtonImage.getWidth() * .75f * 0.5f, checkpointIconPos.y + Assets.checkpointIcon.getHeight() - GameController.largeFont.getLineHeight() * .5f, 0.5f);
                break;
            default:
                break;
        }

    }

    private GameImage filledStar4;
    private GameImage filledStar5;
    private GameImage ratingBaseImage;
    private GameImage ratingSubmitImage;

    /**
     * Set while the checkpoint purchase dialog is open; update's playing branch does nothing until
     * onUserSelection clears it.
     */
    private boolean buyPromptOpen;
    /**
     * Loaded only when update enters state 208.
     */
    private GameImage endImage;

    /**
     * Draws the rating panel: base image at the centre, a row of stars with the first userRating
     * filled, then the submit button. A rating outside 0 to 5 draws no stars but still draws the
     * base and submit.
     */
    private void drawRatingStars(PolygonSpriteBatch batch){

        GameImage.draw(batch, ratingBaseImage, ratingCenter.x, ratingCenter.y);

        // userRating 3, for example, fills stars one to three and leaves four and five empty.
        switch (userRating){
            case 0: {
                drawStarRow(batch, emptyStar1, emptyStar2, emptyStar3, emptyStar4, emptyStar5);
                break;
            }
            case 1: {
                drawStarRow(batch, filledStar1, emptyStar2, emptyStar3, emptyStar4, emptyStar5);
                break;
            }
            case 2: {
                drawStarRow(batch, filledStar1, filledStar2, emptyStar3, emptyStar4, emptyStar5);
                break;
            }
            case 3: {
                drawStarRow(batch, filledStar1, filledStar2, filledStar3, emptyStar4, emptyStar5);
                break;
            }
            case 4: {
                drawStarRow(batch, filledStar1, filledStar2, filledStar3, filledStar4, emptyStar5);
                break;
            }
            case 5: {
                drawStarRow(batch, filledStar1, filledStar2, filledStar3, filledStar4, filledStar5);
                break;
            }
            default:
                break;
        }

        GameImage.drawAt(batch, ratingSubmitImage, submitPos.x, submitPos.y);

    }

    /**
     * The five positions are fixed by initRateAppImages; only the images passed in change, so
     * filled and empty stars occupy the same boxes.
     */
    private void drawStarRow(PolygonSpriteBatch batch, GameImage star1, GameImage star2, GameImage star3, GameImage star4, GameImage star5){
        GameImage.drawAt(batch, star1, star1Pos.x,star1Pos.y);
        GameImage.drawAt(batch, star2, star2Pos.x,star2Pos.y);
        GameImage.drawAt(batch, star3, star3Pos.x,star3Pos.y);
        GameImage.drawAt(batch, star4, star4Pos.x,star4Pos.y);
        GameImage.drawAt(batch, star5, star5Pos.x,star5Pos.y);
    }

    /**
     * Handles event when key pressed.
     *
     * @param key Keycode of key pressed.
     */
    @Override
    public void onKeyPressed(int key) {

        // Key input is routed by state; states 204 and 206 ignore keys.
        switch (gameState){
            case 201:
                onPlayKey(key);
            break;
            case 202:
                onMenuKey(key);
                break;
            case 203:
                onStatsKey(key);
                break;
            case 205:
                onLevelCompleteKey(key);
                break;
            case 207:
                // Rebuilds the back layer image that paint dropped while the help screen showed,
                // then starts play with the spawn sound, played only if sound is on.
                if(backLayer!=null)
                    backLayer.image = new GameImage(backLayer.path);

                gameState = 201;
                SoundManager.loadSound(EventIds.spawn, 100, "/audio/gameplay/spawn.ogg", 1);
                if (MainMenu.soundEnabled) {
                    SoundManager.play(EventIds.spawn);
                }
                break;
            case 208:
                returnToMainMenu();
                break;
            case 209:
                // In the tutorial only key 160 acts, the same key that buys a checkpoint in
                // onPlayKey; buyCheckpoint then returns to state 201.
                switch (key)
                {
                    case 160:
                        buyCheckpoint();
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }

    /**
     * Handles event when a pressed key released.
     *
     * @param key Keycode of key released.
     */
    @Override
    public void onKeyReleased(int key) {

    }

    @Override
    public int getId(){
        // Reports 4 while paused, 5 on level complete, and 6 on the game-over screen when it has
        // no children; every other case uses the inherited id.
        int result;

        switch (gameState){
            case 202:
                result = 4;
                break;
            case 203:
                result = children.size() == 0 ? 6 : super.getId();
                break;
            case 205:
                result = 5;
                break;
            default:
                result = super.getId();
                break;
        }
        return  result;
    }

    public void onPlayKey(int key) {

        // Keys act only while Player.onPlatform is true; touches in onPlayTouch have no such
        // check.
        if (Player.onPlatform) {
            switch (key) {
                case 66:
                    player.bounce();
                    break;
                case 102:
                    // Key 102 pauses; the pause focus is then set up by update on the first 202
                    // frame.
                    gameState = 202;
                    MainMenu.playClickSound();
                    break;
                case 114:
                case 115:
                case 116:
                case 117:
                    player.attack();
                    break;
                case 160:
                    buyCheckpoint();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Handles a checkpoint request, only in pendingAction 0 and only while the player is not
     * dying. With no checkpoints left it opens purchase dialog 2004, which freezes playing updates
     * through buyPromptOpen; otherwise it records the player's position and orientation, spawns a
     * collectible there and spends one checkpoint. Every call ends in state 201, which also leaves
     * the tutorial state 209.
     */
    private void buyCheckpoint() {

        switch (MainMenu.pendingAction)
        {
            case 0:
                if (player.isNotDying())
                {

                    switch (GameController.checkpointCount)
                    {
                        case 0:
                            buyPromptOpen = true;
                            AppFlow.showDialog(2004, "Buy Checkpoints", "Would you like to buy " + GameController.pendingCount + " checkpoints?", new String[] { "Yes", "No" });
                            break;
                        default:
                            savedPlayerX  = (int)player.positionX;
                            savedPlayerY = (int)player.positionY;
                            savedUpsideDown = player.isUpsideDown;
                            InputEvents.spawnCollectible(savedPlayerX, savedPlayerY, savedUpsideDown);
                            // The pre-decrement makes Analytics record the new count, e.g. 3
                            // checkpoints records "2".
                            Analytics.record("checkpointCount", String.valueOf(--GameController.checkpointCount));
                            GameController.checkpointHintPending = false;
                            break;
                    }

                }
                break;
            default:
                break;
        }

        gameState = 201;

    }

    /**
     * Plays the click sound for every key, handled or not. Key 103 activates the focused item (12
     * resume, 13 checkpoint restart, 14 retry, 15 main menu), and 114 and 115 move the focus
     * through the resume, restart and quit column with wrap-around; state 13 is not reached by
     * these two keys.
     */
    public void onMenuKey(int key) {

        MainMenu.playClickSound();
        switch (key) {
            case 103:
                switch (MainMenu.menuState) {
                    case 12:
                        resumeGame();
                        break;
                    case 13:
                        requestCheckpointRestart();
                        break;
                    case 14:
                        retryLevel();
                        break;
                    case 15:
                        returnToMainMenu();
                        break;
                    default:
                        break;
                }
                break;
            case 114:
                // Key 114 moves up the column: restart to resume, quit to restart, and resume
                // wraps to quit.
                switch (MainMenu.menuState) {
                    case 12:
                        MainMenu.focusedButton = pauseQuitPos;
                        MainMenu.menuState = 15;
                        break;
                    case 14:
                        MainMenu.focusedButton = pauseResumePos;
                        MainMenu.menuState = 12;
                        break;
                    case 15:
                        MainMenu.focusedButton = pauseRestartPos;
                        MainMenu.menuState = 14;
                        break;
                    default:
                        break;
                }
                break;
            case 115:
                // Key 115 moves down: resume to restart, restart to quit, and quit wraps to
                // resume.
                switch (MainMenu.menuState) {
                    case 12:
                        MainMenu.focusedButton = pauseRestartPos;
                        MainMenu.menuState = 14;
                        break;
                    case 14:
                        MainMenu.focusedButton = pauseQuitPos;
                        MainMenu.menuState = 15;
                        break;
                    case 15:
                        MainMenu.focusedButton = pauseResumePos;
                        MainMenu.menuState = 12;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Game-over keys: 103 activates menuState 26 (name entry), 27 (retry), 28 (main menu), 29
     * (score post) or 30 (score view). Key 114 cycles 26, 28, 29, 30, 27 and back to 26, and 115
     * runs the same cycle backwards.
     */
    public void onStatsKey(int key) {

        switch (key) {
            case 103:
                switch (MainMenu.menuState) {
                    case 26:
                        promptPlayerName();
                        break;
                    case 27:
                        retryLevel();
                        break;
                    case 28:
                        returnToMainMenu();
                        break;
                    case 29:
                        postScoreToFacebook();
                        break;
                    case 30:
                        showScoreView();
                        break;
                    default:
                        break;
                }
                break;
            case 114:
                switch (MainMenu.menuState) {
                    case 26:
                        MainMenu.menuState = 28;
                        MainMenu.focusedButton = gameOverQuitPos;
                        break;
                    case 27:
                        MainMenu.menuState = 26;
                        MainMenu.focusedButton = nameFieldPos;
                        break;
                    case 28:
                        // Moving to 29 sets no focused button, so the previous one stays focused.
                        MainMenu.menuState = 29;
                        break;
                    case 29:
                        MainMenu.menuState = 30;
                        MainMenu.focusedButton = gameOverRankPos;
                        break;
                    case 30:
                        MainMenu.menuState = 27;
                        MainMenu.focusedButton = gameOverRetryPos;
                        break;
                    default:
                        break;
                }
                break;
            case 115:
                switch (MainMenu.menuState) {
                    case 26:
                        MainMenu.menuState = 27;
                        MainMenu.focusedButton = gameOverRetryPos;
                        break;
                    case 27:
                        MainMenu.menuState = 30;
                        MainMenu.focusedButton = gameOverRankPos;
                        break;
                    case 28:
                        MainMenu.menuState = 26;
                        MainMenu.focusedButton = nameFieldPos;
                        break;
                    case 29:
                        MainMenu.menuState = 28;
                        MainMenu.focusedButton = gameOverQuitPos;
                        break;
                    case 30:
                        MainMenu.menuState = 29;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Key 115 cycles the focus Next (25), Restart (24), Quit (23) and back to Next; no key moves
     * it the other way. Key 103 activates the focused item: 23 goes to the main menu, 24 restarts
     * the level and 25 checks the unlock before moving on.
     */
    public void onLevelCompleteKey(int key) {

        if (key == 115) {
            switch (MainMenu.menuState) {
                case 23:
                    MainMenu.menuState = 25;
                    MainMenu.focusedButton = levelCompleteNextPos;
                    break;
                case 24:
                    MainMenu.menuState = 23;
                    MainMenu.focusedButton = levelCompleteQuitPos;
                    break;
                case 25:
                    MainMenu.menuState = 24;
                    MainMenu.focusedButton = levelCompleteRestartPos;
                    break;
                default:
                    break;
            }


        } else if (key == 103) {
            Logger.log("LEVEL_COMPLETED_STATS_SCREEN + MIDDLESOFT_KEY " + MainMenu.menuState);
            switch (MainMenu.menuState) {

                case 23:
                    GameController.switchView(0);
                    break;
                case 24:
                    restartLevelFromStart();
                    break;
                case 25:
                    checkFullGameUnlock();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Moves to the next level when configLoaded is set or the current load count is below
     * retryBonus, e.g. with retryBonus 10 levels 1 to 9 continue; otherwise it opens purchase
     * dialog 2001 and stays on level complete.
     */
    private void checkFullGameUnlock() {
        if(GameController.configLoaded || GameManager.loadCount < GameController.retryBonus) {
            advanceToNextLevel();
        }else{
            AppFlow.showDialog(2001, "Buy Full Game ", "Please purchase full game to continue playing. Would you like to buy now? ", new String[]{"Yes", "No"});
        }
    }

    /**
     * Logs the chosen rating as an event, ignoring any failure. Ratings 1 to 4 show a thank-you
     * dialog (2003), whose answer marks the app rated again, and 5 opens the platform's rate page;
     * a rating of 0 does neither but is still marked rated, which hides the overlay.
     */
    private void submitRating(){
        GameController.playClick();

        try {
            Params p = new Params();
            p.put("UserRating", "" + userRating);
            AnalyticsManager.logEvent("RateApp", p, false);
        }catch (Exception e){
            Logger.log("Error while logging event");
        }

        switch (userRating){
            case 1:
            case 2:
            case 3:
            case 4:
                AppFlow.showDialog(2003, "Ninja Dash", "Thank you for rating.", new String[]{"Ok"});
                break;
            case 5:
                GameApp.instance.platform.openRatePage();
                break;
            default:
                break;
        }

        markRated("appRated");
    }

    @Override
    public void onPointerPressed(int pointer, int x, int y)
    {
        // Touches are routed by state; states 204 and 206 ignore them.
        switch (gameState){
            case 201:
                onPlayTouch(x, y);
            break;
            case 202:
                onMenuTouch(x, y);
            break;
            case 203:
                switch (MainMenu.pendingAction)
                {
                    case 1:
                        // The game-over screen pauses the background music on any touch in
                        // pendingAction 1; onStatsTouch plays it again only for retry.
                        if (bgMusic!=null)
                            bgMusic.pause();

                        onStatsTouch(x, y);
                        return;
                    default:
                        return;
                }
            case 205:
                // With the overlay up, the stars are tested from first to fifth and then submit,
                // so the first box that contains the point wins; touches elsewhere do nothing.
                if(rateAppShown){
                    if(hitTest(x, y, star1Pos, emptyStar1)){
                        setUserRating(1);
                    } else if(hitTest(x, y, star2Pos, emptyStar2)){
                        setUserRating(2);
                    } else if(hitTest(x, y, star3Pos, emptyStar3)){
                        setUserRating(3);
                    } else if(hitTest(x, y, star4Pos, emptyStar4)){
                        setUserRating(4);
                    } else if(hitTest(x, y, star5Pos, emptyStar5)){
                        setUserRating(5);
                    } else{
                        if (hitTest(x, y, submitPos, ratingSubmitImage)) {
                            submitRating();
                        }
                    }

                }else {
                    // Without the overlay each level-complete button is tested by its own image's
                    // size; Quit is checked first.
                    if (x > levelCompleteQuitPos.x && x < levelCompleteQuitPos.x + Assets.quitButton.getWidth() && y > levelCompleteQuitPos.y && y < levelCompleteQuitPos.y + Assets.quitButton.getHeight()) {
                        MainMenu.playClickSound();
                        GameController.switchView(0);
                    } else if (x > levelCompleteNextPos.x && x < levelCompleteNextPos.x + Assets.nextButton.getWidth() && y > levelCompleteNextPos.y && y < levelCompleteNextPos.y + Assets.nextButton.getHeight()) {
                        MainMenu.playClickSound();
                        checkFullGameUnlock();
                    } else if (x > levelCompleteRestartPos.x && x < levelCompleteRestartPos.x + Assets.restartButton.getWidth() && y > levelCompleteRestartPos.y && y < levelCompleteRestartPos.y + Assets.restartButton.getHeight()) {
                        MainMenu.playClickSound();
                        restartLevelFromStart();
                    }
                }
            break;
            case 207:
                // Same as the help-screen key path, except that the SoundManager spawn sound plays
                // without checking sound, and Player.spawnSound also plays when it exists and
                // sound is on.
                if(backLayer!=null)
                    backLayer.image = new GameImage(backLayer.path);

                gameState = 201;
                SoundManager.loadSound(EventIds.spawn, 100, "/audio/gameplay/spawn.ogg", 1);
                SoundManager.play(EventIds.spawn);
                if(Player.spawnSound!=null && MainMenu.soundEnabled){
                    Player.spawnSound.play();
                }
                break;
            case 208:
                returnToMainMenu();
                break;
            case 209:
                // The tutorial accepts a touch anywhere above and left of the checkpoint icon's
                // far corner.
                if(x < checkpointIconPos.x + Assets.checkpointIcon.getWidth() && y < checkpointIconPos.y + Assets.checkpointIcon.getHeight()) {
                    buyCheckpoint();
                }
                break;
            default:
                break;
        }
    }

    private void setUserRating(int rate){
        userRating = rate;
        GameController.playClick();
    }

    /**
     * Bounds are strict, so a point on an edge misses: a box at x 100 with width 50 accepts x from
     * 101 to 149.
     */
    private boolean hitTest(int x, int y, Point2D box, GameImage boxImage){
        return (x > box.x && x < box.x + boxImage.getWidth() && y > box.y && y < box.y + boxImage.getHeight());
    }

    @Override
    public void onPointerReleased(int pointer, int x, int y){
    }

    @Override
    public void onPointerDragged(int pointer, int x, int y){
    }

    /**
     * Event handler for back key.
     *
     */
    @Override
    public void onBackKey() {
        // AppFlow.showAd(100) runs on every back press, before the state is checked.
        AppFlow.showAd(100);

        switch (gameState){
            case 201:
                gameState = 202;
                MainMenu.playClickSound();
                break;

            case 202:
                resumeGame();
                break;

            case 203:
                MainMenu.playClickSound();
                returnToMainMenu();
                break;

            case 205:
                // Back on the level-complete screen only dismisses the rating overlay, recording
                // "appCancelled"; without the overlay it does nothing.
                if(rateAppShown){
                    markRated("appCancelled");
                }
                break;

            case 207:
               // Back on the help screen leaves for the main menu.
               GameController.switchView(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserSelection(int whichButton, int dialogId){
        // Dialog answers: 2001 buys the full game on button 0 and flags showPopup on button 1;
        // 2003 marks the app rated; 2004 buys checkpoints on button 0 and closes the prompt for
        // any answer.
        switch (dialogId){
            case 2001: {
                switch (whichButton) {
                    case 0:
                        IapManager.purchase(IapManager.adsRemovalSku, "");
                        return;
                    case 1:
                        GameController.showPopup = true;
                        Analytics.record("showPopup", "true");
                        return;
                    default:
                        return;
                }
            }
            case 2003:{
                markRated("appRated");

                break;}
            case 2004: {

                switch (whichButton){
                    case 0:
                            IapManager.purchase(IapManager.checkpointSku, "");
                    break;
                    default:
                        break;
                }

                // Cleared for every answer to 2004, which lets update's playing branch run again.
                buyPromptOpen = false;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Hides the rating overlay for good on this screen and records the outcome; paint and
     * updateMenuButtons switch back to the level-complete buttons on the next frame.
     */
    private void markRated(String outcome) {
        rateAppShown = false;
        Analytics.record("rateApp", outcome);
    }

    @Override
    public void onSwipe(int dir, int pointer){

    }

    /**
     * Handles event when application is paused during execution.
     */
    @Override
    public void onPause() {
        // The music is stopped rather than paused; only a pause during play changes the state, so
        // menus keep their own state.
        if (bgMusic!=null)
            bgMusic.stop();

        if (gameState == 201) {
            gameState = 202;
        }
    }

    /**
     * Handles event when application resumes execution after pause.
     */
    @Override
    public void onResume() {
        // Plays only the resume sound; the background music comes back when resumeGame runs.
        if( MainMenu.soundEnabled) {
            SoundManager.play(EventIds.resume);
        }

    }

    /**
     * The sound toggle's box uses soundOnImage's size for both icons.
     */
    public void onMenuTouch(int x, int y) {
        // The resume, restart, quit and sound areas are tested in that order and the first match
        // wins.
        if (x > pauseResumePos.x && x < pauseResumePos.x + Assets.resumeButton.getWidth() && y > pauseResumePos.y && y < pauseResumePos.y + Assets.resumeButton.getHeight()) {
            resumeGame();
            MainMenu.playClickSound();
        } else if (x > pauseRestartPos.x && x < pauseRestartPos.x + Assets.restartButton.getWidth() && y > pauseRestartPos.y && y < pauseRestartPos.y + Assets.restartButton.getHeight()) {
            retryLevel();
            MainMenu.playClickSound();
        } else if (x > pauseQuitPos.x && x < pauseQuitPos.x + Assets.quitButton.getWidth() && y > pauseQuitPos.y && y < pauseQuitPos.y + Assets.quitButton.getHeight()) {
            returnToMainMenu();
            MainMenu.playClickSound();
         } else if (x > soundTogglePos.x && x < soundTogglePos.x + soundOnImage.getWidth() && y > soundTogglePos.y && y < soundTogglePos.y + soundOnImage.getHeight()) {

            // Turning sound off stops the music and turning it on resumes it; a null bgMusic only
            // flips the flag.
            MainMenu.soundEnabled = !MainMenu.soundEnabled;

            if (!MainMenu.soundEnabled) {
                if(bgMusic!=null)
                    bgMusic.stop();
            } else {
                if(bgMusic!=null)
                    bgMusic.resume();
            }
        }
    }

    public void onPlayTouch(int x, int y) {
        // Touch handling during play applies only on touch input.
        if (GameManager.isTouchInput) {
            // The pause area starts one back-button width left of the button and reaches down
            // twice its height, e.g. any x above 1120 and y below 160 with an 80x80 button on a
            // 1280-wide screen.
            if (x > backPos.x - Assets.backButtonImage.getWidth() && y > backPos.y && y < backPos.y + (Assets.backButtonImage.getHeight() * 2)) {
                gameState = 202;
                MainMenu.playClickSound();
            } else if (x < checkpointIconPos.x + Assets.checkpointIcon.getWidth() && y < checkpointIconPos.y + Assets.checkpointIcon.getHeight()) {
                buyCheckpoint();
            }else {
                // Any other touch attacks on the right half of the screen and bounces on the left
                // half.
                if(x>GameManager.screenWidth/2){
                    player.attack();
                }else{
                    player.bounce();
                }
            }
        }
    }

    /**
     * Applies the game option flags to the level.
     */
    public void applyPowerUps() {
        // Half speed keeps half of the level speed, e.g. 6.0 becomes 3.0; loadLevel calls this
        // once per level build.
        if (GameManager.isHalfSpeed) {
            levelData.speed = levelData.speed - levelData.speed / 2.0f;
        }
        if (GameManager.isSoundEnabled) {
        }
        if (GameManager.isVibrationEnabled) {
        }
        if (GameManager.isNetworkAvailable) {
        }
        if (GameManager.isFullScreen) {
        }
        if (GameManager.isFirstRun) {
        }
        if (GameManager.isTrialMode) {
            // Trial mode sets HoveringEnemy.spare to 2.
            HoveringEnemy.spare = 2;
        }
    }

    /**
     * Restarts the level from the last check point.
     */
    public void restartFromCheckpoint() {
        // Unlike restartLevelFromStart, this keeps score, checkpoints and HoveringEnemy state.
        // ObjectManager.objects is emptied, so jumpEffect has to be added back afterwards. The
        // loadProgress steps end at 100, a full loading bar.
        GameManager.speedUpTouched = false;
        runSpeed = 0;
        barFillWidth = 0;
        MainMenu.loadProgress = 0;
        // The map goes back to checkpointX and checkpointY, and the player is reset to match.
        tileMap.setPosition(checkpointX, checkpointY);
        MainMenu.loadProgress = 10;
        player.reset();
        MainMenu.loadProgress = 30;
        MainMenu.loadProgress = 50;
        ObjectManager.followerSpawned = false;
        ObjectManager.objects.clear();
        MainMenu.loadProgress = 70;
        ObjectManager.objects.addElement(jumpEffect);
        MainMenu.loadProgress=80;
        MainMenu.loadProgress=100;

        // Restarting from a checkpoint goes straight back to play.
        gameState =201;
    }

    /**
     * Restarts the current level from the map origin without reloading it: it clears HoveringEnemy
     * state, the object list, the checkpoint and saved positions, the flags and the score, and
     * re-adds jumpEffect. The checkpoint count is left as it is. It returns straight to 201
     * without the loading state.
     */
    public void restartLevelFromStart() {
        GameManager.speedUpTouched = false;
        barFillWidth = 0;
        MainMenu.loadProgress = 0;
        tileMap.setPosition(0, 0);
        MainMenu.loadProgress = 10;
        ObjectManager.followerSpawned = false;
        // restartLevel is cleared so a later visit to state 204 does not rebuild the level.
        restartLevel = false;
        player.reset();
        MainMenu.loadProgress = 30;
        HoveringEnemy.clearState();
        MainMenu.loadProgress = 50;
        ObjectManager.objects.clear();
        MainMenu.loadProgress = 60;
        ObjectManager.objects.addElement(jumpEffect);
        MainMenu.loadProgress = 80;
        runSpeed = 0;
        levelEnded = false;
        playerDead = false;
        checkpointX = 0;
        checkpointY = 0;
        savedPlayerX = 0;
        savedPlayerY = 0;
        savedUpsideDown = false;
        gameState = 201;
        MainMenu.loadProgress = 100;

        score = 0;

    }

    /**
     * Moves to the next load count: it clears level-scoped state, releases sounds and the map,
     * increments GameManager.loadCount, rebuilds the map and resets the player and tutorial. It
     * then enters state 204, where restartLevel is false, so update does not run loadLevel.
     */
    private void advanceToNextLevel(){

        levelEnded = false;
        restartLevel = false;
        MainMenu.loadProgress = 0;
        runSpeed = 0;
        checkpointX = 0;
        checkpointY = 0;
        savedPlayerX = 0;
        savedPlayerY = 0;
        savedUpsideDown = false;
        // Re-arms the one-shot unlock in update's level-complete branch.
        levelLoadState=100;

        ObjectManager.objects.clear();
        SoundManager.release();
        tileMap = null;
        HoveringEnemy.clearState();
        // gameState is -1, a value no switch handles, while the map and player are rebuilt.
        gameState = -1;

        GameManager.loadCount++;
        loadMap();
        player.reset();
        player.setupTutorial();

        ObjectManager.followerSpawned = false;

        ObjectManager.objects.addElement(jumpEffect);
        gameState = 204;

    }

    /**
     * Destroys the level and cleans the memory.
     */
    @Override
    public void onDestroy() {
        // Tears down the level in order: music, sounds, entities, map, player, then the shared
        // statics and the back layer, and Assets last. Static values such as score and
        // checkpointRestartPending are not reset here.
        if (bgMusic!=null) {
            bgMusic.pause();
            bgMusic.release();
            bgMusic=null;
        }
        SoundManager.release();


        MainMenu.loadProgress = 0;
        ObjectManager.followerSpawned = false;

        // entityManager is cleared before it is dropped; the next instance creates a new one in
        // loadLevel.
        entityManager.clear();
        entityManager = null;


        tileMap.release();
        tileMap = null;

        player.release();
        player = null;

        secondaryScreen = null;

        runSpeed = 0;
        levelEnded = false;
        playerDead = false;
        checkpointX = 0;
        checkpointY = 0;
        savedPlayerX = 0;
        savedPlayerY = 0;
        savedUpsideDown = false;
        levelMusicStarted = false;
        // Re-arms the level-complete unlock guard for the next screen instance.
        levelLoadState = 100;

        if(backLayer!=null)
            backLayer.image=null;
        backLayer=null;
        Assets.unload();
    }

    @Override
    public void onAdDownloaded(String adId) {
    }

    @Override
    public void onAdDownloadFailed(String adId) {
    }

    /**
     * Returns to play and resumes the music only if sound is on; onBackKey, onMenuKey and
     * onMenuTouch all use this.
     */
    public void resumeGame() {
        gameState = 201;
        if (bgMusic != null && MainMenu.soundEnabled) {
            bgMusic.resume();
        }
        actionCooldown = 100;
    }

    public void requestCheckpointRestart() {
        Logger.log("Restart from check point");
        // Going through 204 shows the loading screen. With restartLevel false and
        // checkpointRestartPending set, update calls restartFromCheckpoint instead of loadLevel.
        gameState = 204;
        restartLevel = false;
        checkpointRestartPending = true;
        actionCooldown = 100;
    }

    /**
     * Retry is a full restart from the start of the level, without the loading state.
     */
    public void retryLevel() {
        restartLevelFromStart();
    }

    public void returnToMainMenu() {
        // View 0 is the same target that the level-complete Quit button uses.
        GameController.switchView(0);
        actionCooldown = 100;
    }

    private void showScoreView() {
        Logger.log("display score view");
        // View 3 is the score view reached from the game-over rank button.
        GameController.switchView(3);
    }

    private void postScoreToFacebook() {
        Logger.log("post on fb");
        // Posts the score truncated to an int through AppFlow.
        AppFlow.postScore((int) score, "http://studio.example/fbPost/ninja_dash_score_feed.php");
    }

    private void promptPlayerName() {
        Logger.log(" Tap To change...");
        // Opens a text prompt with id 210; onMessage receives the answer.
        AppFlow.showTextInput(210, "Enter your name");
    }

    private void onStatsTouch(int x, int y) {
        // Retry plays the music again if sound is on, since onPointerPressed paused it for this
        // screen.
        if (x > gameOverRetryPos.x && x < gameOverRetryPos.x + Assets.restartButton.getWidth() && y > gameOverRetryPos.y && y < gameOverRetryPos.y + Assets.restartButton.getHeight()) {
            MainMenu.playClickSound();
            if (MainMenu.soundEnabled) {
                bgMusic.play();
            }
            retryLevel();
        } else if (x > gameOverQuitPos.x && x < gameOverQuitPos.x + Assets.quitButton.getWidth() && y > gameOverQuitPos.y && y < gameOverQuitPos.y + Assets.quitButton.getHeight()) {
            MainMenu.playClickSound();
            returnToMainMenu();
        } else if (x > gameOverRankPos.x && x < gameOverRankPos.x + Assets.showRankIcon.getWidth() && y > gameOverRankPos.y && y < gameOverRankPos.y + Assets.showRankIcon.getHeight()) {
            MainMenu.playClickSound();
            showScoreView();
        } else if (x > nameBasePos.x - GameController.largeFont.getWidth("Your Name") / 2 && x < nameBasePos.x + GameController.largeFont.getWidth("Your Name") / 2 && y > nameBasePos.y && y < tapY) {
            MainMenu.playClickSound();
            promptPlayerName();
        }
    }

    @Override
    public void onMessage(int id, String input){
        super.onMessage(id, input);
        Logger.log(input);
        // Any message sets aimPending, so the current menu aims at its default button again on its
        // next frame.
        aimPending = true;
        switch (id){
            case 210:
                if(input != null){
                    // Names are cut to 8 characters, so "abcdefghij" becomes "abcdefgh".
                    if(input.length() > 8){
                        input = input.substring(0, 8);
                    }

                    // Blank input and a name equal to the current one, ignoring case, change
                    // nothing; a new name is saved, and topScore is set to this run's score and
                    // saved with it.
                    if(!GameController.userName.trim().toLowerCase().equals(input.toLowerCase()) && !input.trim().equals("")){
                        GameController.userName = input;
                        GameController.saveUsername();
                        GameController.saveTopScore((int) score);
                        GameController.topScore = (int) score;
                    }
                }
                break;
            case 211:
                // Message 211 runs the same rules as 210.
                if (input != null) {
                    if (input.length() > 8) {
                        input = input.substring(0, 8);
                    }
                    if (!GameController.userName.trim().toLowerCase().equals(input.toLowerCase()) && !input.trim().equals("")) {
                        GameController.userName = input;
                        GameController.saveUsername();
                        GameController.saveTopScore((int) score);
                        GameController.topScore = (int) score;
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Created in loadLevel and cleared and dropped in onDestroy; update and paint call it every
     * frame in the play states.
     */
    public ObjectManager entityManager;
    public Player player;
    public GameManager secondaryScreen;
    /**
     * Kept across restarts and re-added each time ObjectManager.objects is cleared.
     */
    public AnimatedView jumpEffect;

    /**
     * 0 means no star chosen; setUserRating sets 1 to 5 from touches.
     */
    private int userRating;
    /**
     * True only while the rating overlay is up; initRateAppImages sets it and markRated clears it.
     */
    private boolean rateAppShown;
    private GameImage emptyStar1;
    private GameImage emptyStar2;
    private GameImage emptyStar3;
    private GameImage emptyStar4;
    private GameImage emptyStar5;
    private GameImage filledStar1;
    private GameImage filledStar2;
    private GameImage filledStar3;

    // 201 playing, 202 paused, 204 loading, 205 level complete, 206 player leaving the level, 207 help screen, 208 end of game
    public static int gameState;

    /**
     * Static and shared; advanceToNextLevel and onDestroy drop it, and loadMap builds a new one.
     */
    public static Display tileMap;

    /**
     * Its image is dropped while states 207 and 208 are shown and rebuilt from its path when 207
     * is left.
     */
    public ImageRef backLayer;

    /**
     * Rebuilt by every loadMap; applyPowerUps may halve its speed after the build.
     */
    public static SpriteFrame levelData;

    /**
     * The fill width in pixels that paint computes each frame in state 204.
     */
    public static int barFillWidth = 0;
    /**
     * Whole map steps for this frame, handed to tileMap.update.
     */
    public static int frameSteps = 0;
    /**
     * The carried fractional steps; after each playing frame it is at least 0 and at most 1.
     */
    float fractionalSteps = 0;

    public int actionCooldown = 100;
    /**
     * 100 arms the one-shot focus setup for level complete, and -1 means it has run.
     */
    public int levelCompleteFocusState = 100;

    /**
     * Kept as a float so fractional gains add up; it is shown and compared as an int.
     */
    public static float score =0f;
    /**
     * Zeroed by the restarts and by the 206 walk-out; each playing frame moves the map by it times
     * speedMultiplier.
     */
    public static float runSpeed = 0;

    public static boolean levelEnded = false;
    public static boolean playerDead = false;
    /**
     * Makes state 204 restart from the checkpoint when the level is not being rebuilt;
     * requestCheckpointRestart sets it.
     */
    public static boolean checkpointRestartPending = false;

    /**
     * The map position restartFromCheckpoint returns to; the restarts and onDestroy zero both
     * values.
     */
    public static int checkpointX = 0;
    public static int checkpointY = 0;
    /**
     * The player position and orientation buyCheckpoint recorded where it spawned the collectible.
     */
    public static int savedPlayerX = 0;
    public static int savedPlayerY = 0;

    public static boolean savedUpsideDown = false;
    private Point2D zeroOffset = new Point2D(0,0);

    /**
     * While true, state 204 calls loadLevel; the constructor sets it and every restart path clears
     * it.
     */
    public static boolean restartLevel = false;
    /**
     * 100 arms the unlock in update's 205 branch and -1 means it has run.
     */
    public static int levelLoadState = 100;

    public static boolean levelMusicStarted;
    public static Music bgMusic;

    /**
     * Reset to 1.0 at the start of every update.
     */
    public static float speedMultiplier;
    /**
     * The running figure drawn at the end of the loading bar; initLoadingBar creates it.
     */
    MenuNinja loadingRunner;

    /**
     * Static one-shot flag: when true, the next menu frame aims TargetLock at its default button
     * and clears it.
     */
    public static boolean aimPending;

    // MEASUREMENTS
    int barWidth;	//	GameManager.screenWidth * 2/3
    int barHeight;	// GameManager.screenHeight * 6/100
    /**
     * 100 arms the one-shot pause focus setup, -1 means it has run; playing frames re-arm it.
     */
    public int pauseFocusState;

    /**
     * Captured when the screen is constructed and shared by the pause, score, loading and
     * level-complete views.
     */
    private GameImage backgroundImage = GameController.backgroundImage;

    GameImage helpImage;
    GameImage soundOnImage;
    GameImage soundOffImage;

    /**
     * Sizes the bar to two thirds of the width and 6% of the height and starts the runner at the
     * bar's left edge, an eighth of the height above the bottom; on 1280x720 that is 853 by 43,
     * with the runner at (214, 630).
     */
    public void initLoadingBar() {

        barWidth = GameManager.screenWidth * 2 / 3;
        barHeight = GameManager.screenHeight * 6 / 100;

        int x = GameManager.screenWidth / 2 - barWidth / 2;
        int y = GameManager.screenHeight - GameManager.screenHeight / 8;
        loadingRunner = new MenuNinja(x, y);
        barFillWidth = 0;
    }

    /**
     * Button and text positions set by initLevelLayout; the button positions also act as
     * TargetLock targets and hit-test corners.
     */
    Point2D pauseResumePos;
    Point2D checkpointIconPos;
    Point2D pauseRestartPos;
    Point2D pauseQuitPos;
    Point2D backPos;
    Point2D levelCompleteQuitPos;
    Point2D levelCompleteNextPos;
    Point2D levelCompleteRestartPos;
    Point2D levelCompleteTextPos;
    Point2D quitPos;

    Point2D gameOverRetryPos;
    Point2D gameOverQuitPos;
    Point2D gameOverRankPos;
    Point2D nameBasePos;
    /**
     * Public and set by initLevelLayout; onStatsKey makes it the focused button for name entry.
     */
    public Point2D nameFieldPos;

    /**
     * Placed by initLevelLayout, drawn in the pause view and hit-tested with soundOnImage's size.
     */
    public Point2D soundTogglePos;

    /**
     * Top-left corners of the stars, null unless initRateAppImages ran for this level complete.
     */
    private Point2D star1Pos;
    private Point2D star2Pos;
    private Point2D star3Pos;
    private Point2D star4Pos;
    private Point2D star5Pos;

    /**
     * ratingCenter is the screen centre the base image is drawn at; submitPos is the submit
     * button's corner.
     */
    private Point2D ratingCenter;
    private Point2D submitPos;

    float nameY;		// = nameBasePos.y + GameController.largeFont.lineSpacing + GameController.largeFont.lineSpacing;
    float tapY;			// = nameY + GameController.normalFont.lineSpacing + GameController.normalFont.lineSpacing;
    float scoreLabelY;	// = tapY + GameController.normalFont.lineSpacing + GameController.largeFont.lineSpacing*2;
    float scoreValueY;	// = scoreLabelY + GameController.largeFont.lineSpacing + GameController.largeFont.lineSpacing;

    /**
     * Replaced only when a level has an endFrame, so otherwise the previous level's front layer
     * stays.
     */
    private ImageRef frontLayer;


}
