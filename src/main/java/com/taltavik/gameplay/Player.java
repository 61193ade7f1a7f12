/*
 * Drives the runner each frame. update() first sets isUpsideDown from the sign of velocityY. It
 * then pushes the runner back when a platform blocks its path, and either snaps it to its ground
 * side or lets it fall by velocityY. Last, it casts a ray for pickups and obstacles. Every probe
 * samples points along a segment with splitPath and keeps whichever of the tile-map hit and the
 * object hit lies nearer the segment's start. The animation index is the runner's state, in the
 * order loadAssets adds the sets (spawn, run, jump, die, attack), and onAnimationEnd moves between
 * these states. Most of the shared state lives in static fields of GameplayView, GameManager and
 * MainMenu.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.flags.GameFlags;
import com.taltavik.game.Animation2;
import com.taltavik.game.Body;
import com.taltavik.game.CollisionResult;
import com.taltavik.game.Display;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.game.MathUtil;
import com.taltavik.game.ObjectManager;
import com.taltavik.game.Point2D;
import com.taltavik.input.Analytics;
import com.taltavik.input.GameImage;
import com.taltavik.input.Music;
import com.taltavik.input.ResourceLoader;
import com.taltavik.input.SoundEffect;

import java.io.IOException;

/**
 * Runner whose ground side follows the sign of velocityY. A negative velocityY turns the body
 * upside down: the ceiling side is probed as ground, and the frames from upsideDownAnimation are
 * drawn.
 */
public class Player  extends GameObject{

    public ObjectManager entityManager;
    float velocityY;
    int checkpointIndex;
    int stage;
    int health;
    public static SoundEffect checkpointSound;
    FrameTimer tutorialTimer;
    public static Music jumpSound;
    public static SoundEffect enemyDeathSound;
    public static SoundEffect playerDeathSound;
    /**
     * Static, so it is shared across instances. snapToGround and updateOnGround set it, and
     * bounce, attack and update read it.
     */
    static boolean onPlatform = false;
    GameplayView game;
    float speedStep;
    /**
     * Set to true whenever velocityY is negated or restored as negative.
     */
    boolean flipped = false;
    private Animation2 tutorialHand, tutorialVfx;
    private GameImage tutorialRemote;
    private int deathCount;
    public static SoundEffect speedUpSound;
    public static SoundEffect swordSound;
    /**
     * Started by reset(). While it runs, die() returns at once.
     */
    private FrameTimer graceTimer;
    static boolean paused = false;
    public static SoundEffect spawnSound;
    int hitCount = 0;
    private boolean tutorialDone = false;

    Player(ObjectManager entityManager, float velocityY, GameplayView game) {
        this.velocityY = velocityY;
        this.game = game;
        // The initial width comes from the current scroll speed. reset() later sets it to 0.
        this.width = (int)(GameplayView.runSpeed * GameplayView.speedMultiplier);
        this.entityManager = entityManager;

        // Scales the speed step with tile size: a tileSize of 18 gives 0.2, and 36 gives 0.4.
        speedStep = 0.2f * Display.tileSize / 18.0f;
        this.checkpointIndex = 0;
        markAsPlayer();
        // Both animations must exist before loadAssets fills them, and bounds must exist before
        // respawn(), which updates it and probes with it.
        animation = new Animation2(this);
        upsideDownAnimation = new Animation2(this);
        loadAssets();

        layer = 40;
        index = 20;
        bounds = new Body(this, layer, index);

        respawn();
        attachedIndex = 100;
        health = 100;
        stage = 0;

        graceTimer = new FrameTimer(2.5f);
        setupTutorial();
    }

    public void loadAssets() {
        try {
            jumpSound = new Music( 100, "audio/gameplay/jump.ogg", 1);
            enemyDeathSound = new SoundEffect( 100, "audio/gameplay/enemy_death.ogg", 1);
            playerDeathSound = new SoundEffect( 100, "audio/gameplay/player_death.ogg", 1);
            speedUpSound = new SoundEffect( 100, "audio/gameplay/speedup.ogg", 1);
            swordSound = new SoundEffect(100, "audio/gameplay/sword.ogg", 1);
            spawnSound = new SoundEffect( 100, "/audio/gameplay/spawn.ogg", 1);

            checkpointSound = new  SoundEffect( 100, "/audio/checkpoint.ogg", 1);

            // Sets are added in this order, so the spawn, run, jump, die and attack sets get
            // indices 0 to 4. The rest of the class switches on those indices.
            animation.setFrames(ResourceLoader.loadFrames("/images/gameworld/sprites/player/spawn"), 1000);
            animation.setFrames(ResourceLoader.loadFrames("/images/gameworld/sprites/player/run"), 500);
            animation.setFrames(ResourceLoader.loadFrames("/images/gameworld/sprites/player/jump"), 200);
            animation.setFrames(ResourceLoader.loadFrames("/images/gameworld/sprites/player/die"), 1500);
            animation.setFrames(ResourceLoader.loadFrames("/images/gameworld/sprites/player/attack"), 500);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Gives upsideDownAnimation one set per index with the same durations, so paint can index
        // both animations by the same currentAnimation and frameIndex.
        ResourceLoader[][] f = animation.frames;
        for (int i = 0; i < animation.frames.length; i++) {
            upsideDownAnimation.setFrames(ResourceLoader.flipFrames(f[i]), animation.durations[i]);
        }
    }



    public void setupTutorial() {
        // Tutorial assets load only when pendingAction is 0 and loadCount is not 1. A loadCount of
        // 2 also sets checkpointHintPending.
        switch (MainMenu.pendingAction) {
            case 0:
                switch (GameManager.loadCount) {
                    case 1:
                        break;
                    case 2:
                        GameController.checkpointHintPending = true;
                        // falls through to load the tutorial assets
                    default:
                        try {
                            this.tutorialHand = new Animation2(this);
                            this.tutorialVfx = new Animation2(this);
                            this.tutorialHand.setFrames(ResourceLoader.loadFrames("images/tutorial/hand"), 1000);
                            this.tutorialVfx.setFrames(ResourceLoader.loadFrames("images/tutorial/vfx"), 1000);

                            this.tutorialRemote = new GameImage("images/tutorial/remote.png");
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
            // Case 0 has no break, so every path reaches here. tutorialTimer therefore always
            // exists, which update() relies on.
            default:
                tutorialTimer = new FrameTimer(5.0f);
                this.deathCount = 0;
        }
    }


    /**
     * Puts the runner at its start point in the spawn animation (index 0). update() skips all
     * movement until onAnimationEnd(0) switches to the run.
     */
    public void respawn() {
        GameplayView.score = 0;
        entityManager.game.jumpEffect.active = false;
        animation.setAnimation(0, true, 1);
        bounds.update(this, layer, index);
        // When the tile map returns no point for this tile code, the position is rebuilt from the
        // saved player coordinates.
        Point2D point = GameplayView.tileMap.findTile(GameManager.screenWidth, GameManager.screenHeight, 0x2B);
        if (point == null) {
            Point2D vector2D = new Point2D(GameplayView.savedPlayerX, GameplayView.savedPlayerY);
            // X is always fixed at three eighths of the screen width, for example 300 on an
            // 800-wide screen.
            positionX = GameManager.screenWidth*3/8;
            // Converts the saved tile row to screen space. The tile's lower edge is y - offsetY +
            // tileSize, and subtracting half the body height puts the body's bottom on that edge.
            positionY = (int) (vector2D.y - GameplayView.tileMap.offsetY + Display.tileSize - bounds.getHeight()/2);
            // Restores the upside-down state. isUpsideDown is set directly because update() has not
            // yet run to derive it from velocityY.
            if(GameplayView.savedUpsideDown){
                this.isUpsideDown = true;
                this.velocityY = -this.velocityY;
                flipped = true;
            }
            // Bounds are refreshed after each position change because the probes read the collider
            // edges, not positionX and positionY.
            refreshCollider();
            stepBackFromPlatforms();

            snapToGround();
            refreshCollider();
        } else {
            positionX = (GameManager.screenWidth*3/8);
            positionY = (int) (point.y - GameplayView.tileMap.offsetY + Display.tileSize - bounds.getHeight()/2);
            // Scrolls the map so that the found tile lines up with the runner's fixed screen x.
            // The offset is clamped so it never goes below 0.
            GameplayView.tileMap.offsetX = (int) (point.x - positionX);
            if(GameplayView.tileMap.offsetX < 0){
                GameplayView.tileMap.offsetX = 0;
            }
        }

        // In every state except 207, the jump sound is swapped out for the spawn sound.
        // onAnimationEnd(0) swaps them back.
        switch (GameplayView.gameState){
            case 207:
                break;
            default:
                SoundManager.unload(EventIds.jump);
                SoundManager.loadSound(EventIds.spawn, 100, "/audio/gameplay/spawn.ogg", 1);
                if (MainMenu.soundEnabled) {
                    spawnSound.play();
                }
        }
    }

    /**
     * Each loop pass moves the runner so that its width ends at the blocking point, then probes
     * again. The loop stops only when no platform is found ahead.
     */
    private void stepBackFromPlatforms() {
        //Step back while a platform is ahead
        CollisionResult platform = findPlatformAhead();
        while(platform != null){
            positionX = platform.point.x - bounds.getWidth();
            refreshCollider();
            platform = findPlatformAhead();
        }

        // A runner left of the first third of the screen regains half a frame's travel.
        if(positionX < GameManager.screenWidth/3){
            positionX += GameplayView.frameSteps * GameplayView.speedMultiplier /2;
        }
    }

    /**
     * Without ground reversed, the body's bottom sits 1 pixel above the hit point: a hit at y 400
     * with a body height of 40 gives positionY 379. Upside down, the hit point plus tileSize is
     * the hit tile's far edge, and the body's top sits 1 pixel beyond it.
     */
    private void snapToGround() {
        CollisionResult groundHit = findGroundBelow();
        if(groundHit != null){
            if(!isUpsideDown)
                positionY = (int)(groundHit.point.y - 1 - bounds.getHeight()/2);
            else
                positionY = (int)(groundHit.point.y + Display.tileSize + 1 + bounds.getHeight()/2);

            onPlatform = true;
        } else {
            onPlatform = false;
        }
    }

    @Override
    public void update() {
        // Derived first because the probes, paint and collision rays all read isUpsideDown.
        isUpsideDown=(velocityY<0);

        // After the level ends, a runner that is not on a platform is checked for a missing tile
        // under its feet.
        if (GameplayView.levelEnded && !onPlatform) {
            checkLedge();
        }
        checkFallOff();
        // Asks the manager for a follower once the runner has fallen behind the first third of the
        // screen, and only while none has been spawned.
        if (positionX < GameManager.screenWidth / 3 && !ObjectManager.followerSpawned) {
            this.entityManager.spawnFollower();
        }

        // Animation 0 is the spawn. While it plays, the runner neither moves nor collides.
        if ( animation.currentAnimation != 0) {
            moveWithScroll();
            updateOnGround();
            checkCollisions();
        }

        refreshCollider();

        animation.update();
        upsideDownAnimation.update();


        // Recomputed every frame, so the run duration tracks frameSteps.
        updateRunAnimationSpeed();
        // While graceTimer runs, die() is ignored.
        if (graceTimer.update()) {
            graceTimer.stop();
        }

        // The tutorial animates only while tutorialTimer runs, which die() starts only when the
        // tutorial assets were loaded.
        if (tutorialTimer.update()) {
            tutorialTimer.stop();
        } else if (tutorialTimer.isRunning()) {
            updateTutorial();
        }


    }

    /**
     * During animation 4, the body is updated a second time with 80 in place of layer, and that
     * second update replaces the first.
     */
    public void refreshCollider() {
        if (bounds != null) {
            bounds.update(this, layer, index);
            switch (animation.currentAnimation) {
                case 4:
                    bounds.update(this, 80, index);
                    break;
            }
        }
    }

    @Override
    public void paint(PolygonSpriteBatch g_) {
        // Draws the frame centred on the position.
        int x = (int) positionX - animation.getFrameWidth()/2;
        int y = (int) positionY - animation.getFrameHeight()/2;
        // The attack frame is shifted right by a quarter of an attack frame's width. It is placed
        // vertically from a run frame's height, so it keeps the run pose's baseline.
        if (animation.currentAnimation == 4) {
            x = (int) positionX - animation.getFrameWidth()/2
                    + animation.frames[4][1].width/4;
            y = (int) positionY - animation.frames[1][0].height/2;
        }
        // Both animations are indexed with animation's currentAnimation and frameIndex, so the two
        // frame sets must stay aligned.
        if (isUpsideDown) {
            GameImage.draw(g_, upsideDownAnimation.frames[animation.currentAnimation][animation.frameIndex],x,y);
        } else {
            GameImage.draw(g_, animation.frames[animation.currentAnimation][animation.frameIndex],x,y);
        }
    }

    /**
     * Advances the tutorial hand on touch input and the tutorial effect otherwise. It is called
     * only while tutorialTimer runs.
     */
    void updateTutorial() {
        if (GameManager.isTouchInput)
            tutorialHand.update();
        else
            tutorialVfx.update();
    }

    /**
     * Draws the current hand frame centred on (x, y).
     */
    void drawHand(PolygonSpriteBatch g, float x, float y) {
        int cx = tutorialHand.getFrameWidth()/2;
        int cy = tutorialHand.getFrameHeight()/2;
        GameImage.draw(g,tutorialHand.frames[tutorialHand.currentAnimation][tutorialHand.frameIndex], x-cx, y-cy);
    }

    /**
     * The text is centred horizontally and sits one line height above the vertical middle of the
     * screen.
     */
    void drawCheckpointPrompt(PolygonSpriteBatch g, float x, float y) {
        drawHand(g, x, y);
        float tx = GameManager.screenWidth * 0.5f;
        GameController.largeFont.drawString("USE CHECKPOINT", g,tx - GameController.largeFont.getStringWidth("USE CHECKPOINT") / 2, GameManager.screenHeight / 2 - GameController.largeFont.getLineHeight());
    }

    void drawVfx(PolygonSpriteBatch g, float x, float y) {
        int cx = tutorialVfx.getFrameWidth()/2;
        int cy = tutorialVfx.getFrameHeight()/2;
        GameImage.draw(g,tutorialVfx.frames[tutorialVfx.currentAnimation][tutorialVfx.frameIndex], x-cx, y-cy);
    }

    /**
     * Centres the text at 65% of the screen width. The remote image goes to the left of the text,
     * offset by 1.1 of its own width, which leaves a gap of one tenth of that width.
     */
    void drawRemote(PolygonSpriteBatch g, float x, float y) {
        drawVfx(g, x, y);
        float tx = GameManager.screenWidth * 0.65f - GameController.largeFont.getStringWidth("USE CHECKPOINT") * 0.5f;
        int ty = GameManager.screenHeight / 2 - GameController.largeFont.getLineHeight();
        GameController.largeFont.drawString("USE CHECKPOINT", g, tx, ty);
        GameImage.drawImage(g,tutorialRemote, tx-tutorialRemote.getWidth()*1.1f, ty- tutorialRemote.getHeight()/2+GameController.largeFont.getLineHeight());
    }

    /**
     * The runner reacts to nothing here. Collisions are handled from its own probes, which call
     * the other object's collidesWith.
     */
    @Override
    public boolean collidesWith(GameObject obj) {
        return false;
    }

    @Override
    public void onAnimationEnd(int animationIndex) {
        // 0 (spawn) starts the run, 3 (die) ends the run, and 4 (attack) returns to the run.
        switch (animationIndex) {
            case 0:
                // Reverses the sound swap that respawn made: the spawn sound is paused and
                // unloaded, and the jump sound is reloaded.
                SoundManager.pause(EventIds.spawn);
                SoundManager.unload(EventIds.spawn);
                SoundManager.loadSound(EventIds.jump, 100, "/audio/gameplay/jump.ogg", 1);

                // The end of animation 0 starts the run at the level's start speed.
                GameplayView.runSpeed = GameplayView.levelData.speed;
                animation.setAnimation(1, false, -1);
                break;
            case 3:
            {
                // The die animation finishing ends the run: the top score is saved, the state
                // becomes 203, and the menu opens at state 26 with the name field focused.
                GameManager.isRunOver = true;
                GameplayView.gameState = 203;
                GameController.saveTopScore((int) GameplayView.score);
                switch (MainMenu.pendingAction) {
                    case 0:
                        Analytics.logEvent("gameOverCount", String.valueOf(++GameController.gameOverCount));
                        break;
                    case 1:
                        // Only when the user name equals "Player", ignoring surrounding spaces and
                        // letter case.
                        if (GameController.userName.trim().equalsIgnoreCase("Player")) {
                            GameController.onLowMemory();
                            showMidGameAd();
                        }
                        break;
                }
                MainMenu.focusedButton = game.nameFieldPos;
                MainMenu.menuState = 26;
            }
            break;
            case 4:
                animation.setAnimation(1, false, -1);
                break;
        }
    }

    private void showMidGameAd() {
        // Shows the "middle" placement when no native ad is ready and the flag reports it as
        // available. Otherwise it shows the default.
        if (!GameController.nativeAdReady && GameFlags.isAvailable("middle")) {
            GameFlags.show("middle");
        } else {
            GameFlags.showDefault();
        }
    }

    @Override
    public void onAnimationEvent(int contactPoint, float otherObjectVelocity, String otherObjectName) {

    }

    /**
     * After release, update and paint can no longer run, because both animations are null.
     */
    public void release() {
        entityManager = null;
        animation.release();
        animation = null;
        upsideDownAnimation.release();
        upsideDownAnimation = null;
    }

    public void markAsPlayer() {
        // Type 0 is what VisualEffect.collidesWith checks to recognise the runner.
        objectType = 0;
    }

    /**
     * When a platform blocks the way, the runner's right edge is first brought up to the hit
     * point. The runner is then pushed back by one frame's travel, so it scrolls away with the
     * world. For example, frameSteps 8 with speedMultiplier 1.5 gives a travel of 12.
     */
    public void moveWithScroll() {
        //Checking for platform in front
        CollisionResult platformHit = findPlatformAhead();

        if(platformHit != null){
            int travel = (int)(GameplayView.frameSteps * GameplayView.speedMultiplier);
            if(positionX + bounds.getWidth()/2 < platformHit.point.x){
                positionX = (int) (platformHit.point.x - bounds.getWidth()/2);
            }
            positionX -= travel;
        } else if(positionX < GameManager.screenWidth/3){
            int travel = (int)(GameplayView.frameSteps * GameplayView.speedMultiplier);
            positionX += travel/2;
        }
    }

    boolean isNotDying() {
        return animation.currentAnimation != 3;
    }

    /**
     * Uses the same snap as snapToGround, but it also sets the animation and lets the runner fall
     * when there is no ground.
     */
    private void updateOnGround() {
        CollisionResult platformHit = findGroundBelow();
        if(platformHit != null){
            if(!isUpsideDown)
                positionY = (int)(platformHit.point.y - 1 - bounds.getHeight()/2);
            else
                positionY = (int)(platformHit.point.y + Display.tileSize + 1 + bounds.getHeight()/2);

            onPlatform = true;
            // Landing switches to the run, except during the run, die or attack animation.
            switch (animation.currentAnimation) {
                case 1:
                case 3:
                case 4:
                    break;
                default:
                    animation.setAnimation(1, false, -1);
            }

            // Enters state 209 only past a scroll offset of 2050, with the checkpoint hint pending
            // and more than 3 checkpoints.
            if(GameplayView.tileMap.offsetX > 2050 && GameController.checkpointHintPending && GameController.checkpointCount > 3){
                GameplayView.gameState = 209;
            }
        } else {
            onPlatform = false;
            // Falls by velocityY, which is upward while upside down because velocityY is then
            // negative.
            positionY += velocityY;
            if (isNotDying()) {
                animation.setAnimation(2, false, -1);
            }
        }
    }

    /**
     * Casts a ray half a tile beyond the ground side, covering one frame's travel. Stepped-on
     * objects are reached this way, not through side contact.
     */
    private void checkCollisions() {
        Point2D start, end;

        if(!isUpsideDown){
            start = new Point2D(positionX, bounds.bottom + Display.tileSize/2);
            end = new Point2D(positionX + (int)(GameplayView.frameSteps * GameplayView.speedMultiplier), bounds.bottom + Display.tileSize/2);
        } else {
            start = new Point2D(positionX, bounds.top - Display.tileSize/2);
            end = new Point2D(positionX + (int)(GameplayView.frameSteps * GameplayView.speedMultiplier), bounds.top - Display.tileSize/2);
        }

        // The travel divided by tileSize gives the sample count. For example, a travel of 12 with
        // a tileSize of 18 gives 0 steps, so only the end point is tested.
        Point2D[] coordinateArray = splitPath(start, end, (int)(GameplayView.frameSteps * GameplayView.speedMultiplier)/Display.tileSize);

        CollisionResult hit = entityManager.findObjectAtPoints(coordinateArray);
        if (hit != null) {
            // Each object is handled only once
            if (hit.object.attachedIndex != -99) {
                hit.object.attachedIndex = -99;
            } else {
                return;
            }
            switch (hit.object.objectType) {
                // Types 39, 40 and 46 handle the contact themselves.
                case 39:
                case 40:
                    hit.object.collidesWith(this);
                    break;
                // Speed-up pickup. With a speedStep of 0.2, the cap is 6.0: a runSpeed of 5 at
                // multiplier 1 becomes 5.2.
                case 44:
                    // The cap is compared against runSpeed * speedMultiplier, but the step
                    // is added to runSpeed alone.
                    if (GameplayView.runSpeed * GameplayView.speedMultiplier < 30 * speedStep) {
                        GameplayView.runSpeed += speedStep;
                    }
                    if (MainMenu.soundEnabled) {
                        speedUpSound.play();
                    }
                    break;
                // Slow-down pickup. With a speedStep of 0.2, the floor is 2.0.
                case 45:
                    // Below the floor, runSpeed is set directly to 10 * speedStep.
                    if (GameplayView.runSpeed * GameplayView.speedMultiplier > 10 * speedStep) {
                        GameplayView.runSpeed -= speedStep;
                    } else {
                        GameplayView.runSpeed = 10 * speedStep;
                    }
                    if (MainMenu.soundEnabled) {
                        speedUpSound.play();
                    }
                    break;
                case 46:{
                    hit.object.collidesWith(this);
                    break;
                }
            }
        }

    }

    /**
     * Three horizontal rays run forward one frame's travel from the right edge: at the centre, 20%
     * of the height up from the bottom, and 20% down from the top. The first that hits wins. For a
     * height of 40, those last two rays sit 8 pixels inside each edge.
     */
    CollisionResult findPlatformAhead(){

        //Check head only
        int steps = (int)((GameplayView.frameSteps * GameplayView.speedMultiplier)/ Display.tileSize);
        float startX;float endX;
        startX = bounds.right;
        endX = startX + (int)(GameplayView.frameSteps * GameplayView.speedMultiplier);

        CollisionResult hit = findSideHit(new Point2D(bounds.right, positionY), new Point2D(endX, positionY), steps);

        if(hit == null)
            hit = findSideHit(new Point2D(bounds.right, bounds.bottom - bounds.getHeight()*20/100), new Point2D(endX, bounds.bottom - bounds.getHeight()*20/100), steps);

        if(hit == null)
            hit = findSideHit(new Point2D(bounds.right, bounds.top + bounds.getHeight()*20/100), new Point2D(endX, bounds.top + bounds.getHeight()*20/100), steps);

        return hit;
    }

    /**
     * Three vertical rays run from the ground-side edge over one frame's velocityY: through the
     * centre, 30% of the width in from the right edge, and along the left edge. The first that
     * hits wins. Upside down, the rays start at the top and run upward, because velocityY is
     * negative.
     */
    private CollisionResult findGroundBelow(){
        // Samples one point per whole tile of fall. A fall smaller than one tile tests only the
        // end point.
        int steps = (int) (Math.abs(velocityY)/Display.tileSize);
        float startY, endY;
        CollisionResult hit = null;
        if(!isUpsideDown){
            startY = bounds.bottom;
            endY = startY + (int)velocityY;
            //Check player center
            hit = findVerticalHit(new Point2D(positionX, bounds.bottom), new Point2D(positionX, endY), steps);
            //If player center does not collide, check a point near the right edge
            if(hit == null){
                hit = findVerticalHit(new Point2D (bounds.right - bounds.getWidth()*30/100, bounds.bottom), new Point2D(bounds.right - bounds.getWidth()*30/100, endY), steps);
            }
            //Otherwise check from the left edge
            if(hit == null){
                hit = findVerticalHit(new Point2D(bounds.left, bounds.bottom), new Point2D(bounds.left, endY), steps);
            }
        } else {
            startY = bounds.top;
            endY = startY + (int)velocityY;
            //Check player center
            hit = findVerticalHit(new Point2D(positionX, bounds.top), new Point2D(positionX, endY), steps);
            //If player center does not collide, check a point near the right edge
            if(hit == null){
                hit = findVerticalHit(new Point2D(bounds.right - bounds.getWidth()*30/100, bounds.top), new Point2D(bounds.right - bounds.getWidth()*30/100, endY), steps);
            }
            //Otherwise check from the left edge
            if(hit == null){
                hit = findVerticalHit(new Point2D(bounds.left, bounds.top), new Point2D(bounds.left, endY), steps);
            }
        }

        return hit;
    }

    /**
     * When both the tile map and an object are hit, keeps the one whose x is nearer the start.
     * Equal distances go to the object.
     */
    CollisionResult findSideHit(Point2D start, Point2D end, int steps){

        Point2D[] coordinateArray = splitPath(start, end, steps);

        CollisionResult tileHit = GameplayView.tileMap.findCollision(coordinateArray);
        CollisionResult objectHit = entityManager.findObjectAtPoints(coordinateArray);
        CollisionResult hit = null;
        if(tileHit != null && objectHit != null){
            float diff1 = start.x - tileHit.point.x;
            float diff2 = start.x - objectHit.point.x;
            if(Math.abs(diff1) < Math.abs(diff2)){
                hit = tileHit;
            } else {
                hit = objectHit;
            }
        } else if (tileHit != null){
            hit = tileHit;
        } else if (objectHit != null){
            hit = objectHit;
        }
        return hit;
    }

    /**
     * Works like findSideHit, but compares distances along y.
     */
    CollisionResult findVerticalHit(Point2D start, Point2D end, int steps){

        Point2D[] coordinateArray = splitPath(start, end, steps);

        CollisionResult tileHit = GameplayView.tileMap.findCollision(coordinateArray);
        CollisionResult objectHit = entityManager.findObjectAtPoints(coordinateArray);
        CollisionResult hit = null;
        if(tileHit != null && objectHit != null){
            float diff1 = start.y - tileHit.point.y;
            float diff2 = start.y - objectHit.point.y;
            if(Math.abs(diff1) < Math.abs(diff2)){
                hit = tileHit;
            } else {
                hit = objectHit;
            }
        } else if (tileHit != null){
            hit = tileHit;
        } else if (objectHit != null){
            hit = objectHit;
        }
        return hit;
    }


    /**
     * Returns steps + 1 points. The first steps points are evenly spaced past start and truncated
     * to whole numbers, and the last is end itself. Start itself is never sampled. For example,
     * (0,0) to (10,0) with 2 steps gives (5,0), (10,0) and then end. With 0 steps, the result
     * holds only end.
     */
    public Point2D[] splitPath (Point2D start, Point2D end, int steps){
        Point2D[] points = new Point2D[steps + 1];
        float startX = start.x;
        float startY = start.y;
        float xPart = end.x - start.x;
        float yPart = end.y- start.y;
        for(int i = 0;i<steps;i++){
            startX += xPart/steps;
            startY += yPart/steps;
            points[i] = new Point2D((int)startX, (int)startY);
        }
        points[points.length - 1] = end;
        return points;
    }

    /**
     * Only in state 201. Kills the runner once its body is fully past the left edge, or fully
     * above or below the screen.
     */
    public void checkFallOff() {
        if (GameplayView.gameState != 201) {
            return;
        }
        if (animation.currentAnimation != 3) {//Not dying
            if (positionX +bounds.getWidth() / 2 < 0
                    || positionY +bounds.getHeight() / 2 < 0
                    || positionY -bounds.getHeight() / 2 > GameManager.screenHeight)
            {
                die();
                if (MainMenu.pendingAction == 1 && GameController.userName.trim().equalsIgnoreCase("Player"))
                {
                    GameController.onLowMemory();
                }
            }
        }
    }


    /**
     * With no tile at the bottom-centre point, an upside-down runner returns to normal gravity and
     * starts the jump animation.
     */
    public void checkLedge() {
        if (GameplayView.tileMap.getTileAt((int)positionX, (int)(positionY+bounds.getHeight()/2)) == null){
            if(velocityY <0){
                velocityY = -velocityY;
                flipped = true;
            }
            animation.setAnimation(2,false,-1);
        }
    }

    public void die() {
        // reset() starts graceTimer, so deaths right after a reset are ignored.
        if (graceTimer.isRunning()) {
            return;
        }
        // Stops the scroll and starts the die animation. onAnimationEnd(3) finishes the run.
        GameplayView.runSpeed = 0;
        animation.setAnimation(3, false, 1);
        if (MainMenu.soundEnabled) {
            playerDeathSound.play();
        }
        entityManager.game.jumpEffect.active = false;

        switch (MainMenu.pendingAction) {
            case 0:
                // Starts the tutorial on the second and later deaths, but only when pendingAction
                // is 0 and loadCount is above 2. Those are cases in which setupTutorial loaded the
                // tutorial assets.
                if (GameManager.loadCount > 2) {
                    if (++deathCount >= 2) {
                        tutorialTimer.start();
                    }
                }
                break;
        }
    }

    /**
     * velocityY is reset before respawn(), because respawn negates it when the saved state was
     * upside down.
     */
    public void reset() {
        GameplayView.runSpeed = 0;
        this.velocityY = GameplayView.levelData.startVelocity;
        onPlatform = false;
        respawn();
        attachedIndex = 100;
        health = 100;
        GameManager.speedUpTouched = false;

        width = 0;
        SoundManager.play(EventIds.restart);
        graceTimer.start();

    }

    /**
     * Jumps only while on a platform and outside the spawn and die animations. Negating velocityY
     * moves the ground to the other side. The jump effect starts at the left edge, at the centre
     * (variant 0) or at the top (variant 1).
     */
    public void bounce() {
        if (onPlatform && animation.currentAnimation != 3 && animation.currentAnimation != 0) {
            if(!isUpsideDown)
                entityManager.game.jumpEffect.startAt((int)(bounds.left),(int)(positionY), 0);
            else
                entityManager.game.jumpEffect.startAt((int)(bounds.left), (int)(bounds.top), 1);

            animation.setAnimation(2, false, -1);
            velocityY = -velocityY;
            flipped = true;
            if (MainMenu.soundEnabled) {
                jumpSound.play();
            }
        }
    }

    /**
     * Works like bounce(), but with no state checks, so it also flips in mid-air.
     */
    void bounceOff() {
        if(!isUpsideDown)
            entityManager.game.jumpEffect.startAt((int)(bounds.left),(int)(positionY), 0);
        else
            entityManager.game.jumpEffect.startAt((int)(bounds.left), (int)(bounds.top), 1);

        animation.setAnimation(2, false, -1);
        velocityY = -velocityY;
        flipped = true;
        if (MainMenu.soundEnabled) {
            jumpSound.play();
        }
    }

    /**
     * Attacks only on a platform, outside the spawn and die animations, and when not already
     * attacking.
     */
    void attack() {
        if (onPlatform && isNotDying() && animation.currentAnimation != 0 && animation.currentAnimation != 4) {
            animation.setAnimation(4, false, 1);
            if (MainMenu.soundEnabled) {
                swordSound.play();
            }
        }
    }

    void updateRunAnimationSpeed() {
        // Run animation gets faster as the scroll speed grows
        int duration = (int)MathUtil.lerp(500f, 350f, (GameplayView.frameSteps-4)/8);
        animation.durations[1] = duration;
        upsideDownAnimation.durations[1] = duration;
    }

}
