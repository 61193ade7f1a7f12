/*
 * Shows a horizontally scrolling grid of level blocks and starts the chosen level. The constructor
 * loads the images, derives spacing and scroll limits from image and screen sizes, then lays out
 * 54 block positions. update() moves every block's x by swipe momentum, drag inertia and
 * held-button steps, each decaying or stopped at the grid's two ends, and refreshes the scroll
 * indicator and TargetLock points. Pointer handlers turn bottom-corner presses into held
 * scrolling, top-left presses into a return to view 0, and short taps into selectBlock(), which
 * either opens purchase dialog 2001 (answered in onUserSelection) or switches to view 6 with the
 * level number.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game.Point2D;
import com.taltavik.input.AppFlow;
import com.taltavik.input.Analytics;
import com.taltavik.input.GameImage;
import com.taltavik.input.IapManager;

public class LevelSelectScreen extends GameScreen {

    GameImage backToMenuImage;

    /**
     * Drag anchor: onPointerDragged measures movement from here and moves it to the finger
     * whenever the drag stops growing; presses in the upper 90% of the screen reset it.
     */
    private int lastTouchX;
    /**
     * Largest distance from lastTouchX seen in the current growing stretch of a drag; reset to 0
     * when the anchor moves or the pointer is released in the upper area.
     */
    private int maxDragDistance;
    GameImage levelBlockImage;
    GameImage disabledImage;
    GameImage moreImage;
    GameImage backImage;
    GameImage spareImage;
    GameImage scrollBarBGImage;
    GameImage indicatorImage;


    /**
     * Level number of the block being painted; paint() sets it to the array index, so block i is
     * level i.
     */
    int currentBlock;
    int levelCount;
    /**
     * Drag inertia, set by onPointerDragged and shrunk by 1 per frame in update(); only x is used.
     */
    Point2D scrollVelocity = new Point2D(0, 0);

    /**
     * Indexed from 1: slot 0 stays null and slots 1..54 hold the blocks' top-left corners column
     * by column, so index 4 is the top of the second column.
     */
    Point2D[] blockPositions = new Point2D[200];
    /**
     * One past the last filled slot; loops run i from 1 to blockCount - 1, and blockCount - 1 is
     * the last column's bottom block, used for the right-edge limit.
     */
    int blockCount = 1;
    boolean isTouching = false;
    int pendingLevel = 0;
    int columns;
    int rows;
    /**
     * Lets only the first rebuildTargets() call aim TargetLock at the first block, so later
     * rebuilds keep the current target.
     */
    private boolean aimPending;
    Point2D[] tempPoints;
    GameImage backgroundImage;
    int blockWidth;
    int blockHeight;
    Point2D blockSpacing;
    float startX;
    float startY;
    /**
     * How far the last column starts right of 70% of the screen width before any scrolling;
     * updateIndicator divides by it to map scroll position onto the track.
     */
    float scrollRange;
    Point2D indicatorPosition;
    /**
     * Screen width less two more-button widths, the span the indicator travels.
     */
    float trackLength;
    Point2D backToMenuPosition;
    private int unlockedCount;
    /**
     * Set by onBackKey and acted on at the start of the next update(), so the view switch runs
     * inside the update loop.
     */
    private boolean backRequested;

    public LevelSelectScreen() {
        screenId = 5;
        // Must come first: the sizes below read levelBlockImage, backImage, scrollBarBGImage and
        // moreImage.
        loadImages();
        AppFlow.enterScreen();

        columns = 18;
        rows = 3;
        aimPending = true;

        tempPoints = new Point2D[levelCount];

        backgroundImage = GameController.backgroundImage;


        blockWidth = levelBlockImage.getWidth();
        blockHeight = levelBlockImage.getHeight();
        // Gaps scale with block width only, using integer division: a 100-pixel block gives 30
        // pixels between columns and 20 between rows.
        blockSpacing = new Point2D((blockWidth * 30) / 100, (blockWidth * 20) / 100);

        startX = (GameManager.screenWidth * 5) / 100;
        startY = (GameManager.screenHeight * 20) / 100;
        // Example: width 800, startX 40, block 100, gap 30: the last column starts at 40 + 1700 +
        // 510 = 2250, so scrollRange = 2250 - 560 = 1690.
        scrollRange = startX + ((columns - 1) * blockWidth) + (blockSpacing.x * (columns - 1))
                - ((GameManager.screenWidth * 70) / 100);
        // Starts just right of the back button, vertically centred on the bottom button row and
        // one pixel higher.
        indicatorPosition = new Point2D(backImage.getWidth() + 5, GameManager.screenHeight - (backImage.getHeight() / 2) - (scrollBarBGImage.getHeight() / 2) - 1);
        trackLength = GameManager.screenWidth - moreImage.getWidth() * 2;

        // Runs after startX, startY and blockSpacing are set, because it reads them; the focus
        // setup below reads blockPositions[1], so it must follow this call.
        initBlockPositions();
        backToMenuPosition = new Point2D(0, 0);
        TargetLock.enableSwipeSelect();

        // Without touch mode the menu focus starts on level 1's block.
        if (!AppFlow.isTouchMode()) {
            MainMenu.initialized = true;
            MainMenu.focusedButton.x = (int) blockPositions[1].x;
            MainMenu.focusedButton.y = (int) blockPositions[1].y;
        }
        unlockedCount = GameController.unlockedLevels;
        backRequested=false;
    }

    public void rebuildTargets() {
        TargetLock.clearTargets();
        TargetLock.resume();
        // Rebuilt from scratch each time so the points follow the blocks as they scroll.
        for (int i = 1; i < blockCount; i++) {
            Point2D blockCenter = new Point2D();
            blockCenter.x = blockPositions[i].x;
            blockCenter.y = blockPositions[i].y;
            // A copy is adjusted so the block's own stored position stays unchanged.
            blockCenter.centerOn(levelBlockImage, true);
            TargetLock.addPoint(blockCenter);
            if (aimPending) {
                TargetLock.aimAt(blockCenter);
                aimPending = false;
            }
        }
    }

    boolean isSwipeScrolling;

    void initBlockPositions() {
        // Columns outer, rows inner, so levels run top to bottom in each column and then move
        // right; 18 x 3 fills slots 1..54.
        for (int i = 1; i <= columns; i++) {
            for (int j = 1; j <= rows; j++) {
                float x = startX + (blockWidth * (i - 1)) + (blockSpacing.x * (i - 1));
                float y = startY + (blockHeight * (j - 1)) + (blockSpacing.y * (j - 1));
                blockPositions[blockCount] = new Point2D(x, y);
                blockCount++;
            }
        }

    }

    public void loadImages() {
        levelBlockImage = new GameImage("/images/gui/level/levelBlock.png");
        disabledImage = new GameImage("/images/gui/level/disabled.png");
        moreImage = new GameImage("/images/gui/more.png");
        backImage = new GameImage("/images/gui/back.png");
        scrollBarBGImage = new GameImage("/images/gui/level/scrollBarBG.png");
        indicatorImage = new GameImage("/images/gui/level/indicator.png");
        backToMenuImage = new GameImage("/images/gui/level/backToMenu.png");
    }

    @Override
    public void update() {
        if(backRequested){
            returnToMenu();
            return;
        }

        // Swipe momentum steps one unit toward 0 before each move, so a swipe of 20 moves blocks
        // 19 + 18 + ... + 1 = 190 pixels, and the flag clears on the frame after it reaches 0.
        if (isSwipeScrolling) {
            if (scrollSpeed == 0)
                isSwipeScrolling = false;
            else if (scrollSpeed > 0)
                scrollSpeed--;
            else
                scrollSpeed++;


            // Edges are tested against positions before this frame's move, so the grid can end up
            // to one step past startX or the 80% line.
            if (blockPositions[1].x >= startX && scrollSpeed > 0) {
                scrollSpeed = 0;
            }
            if (blockPositions[blockCount - 1].x <= (GameManager.screenWidth * 80) / 100 && scrollSpeed < 0) {
                scrollSpeed = 0;
            }

            for (int i = 1; i < blockCount; i++) {
                blockPositions[i].x = blockPositions[i].x + scrollSpeed;
            }
        }

        // Zeroed at either edge, otherwise reduced by 1 toward 0 and applied; it starts as a whole
        // number, so it lands exactly on 0. A value of 7 moves blocks 6 + 5 + ... + 1 = 21 pixels.
        if (scrollVelocity.x != 0) {
            if (blockPositions[1].x >= startX && scrollVelocity.x > 0 || blockPositions[blockCount - 1].x <= (GameManager.screenWidth * 0.80)
                    && scrollVelocity.x < 0) {
                scrollVelocity.x = 0;
            }

            if (scrollVelocity.x > 0) {
                scrollVelocity.x = scrollVelocity.x - 1;
            } else if (scrollVelocity.x < 0) {
                scrollVelocity.x = scrollVelocity.x + 1;
            }


            for (int i = 1; i < blockCount; i++) {
                blockPositions[i].x = blockPositions[i].x + scrollVelocity.x;
            }
        }
        // Held buttons: left gives -7 and right gives +7; with both held, right wins because its
        // check runs last, and with neither the step is 0.
        if (scrollLeft) {
            scrollStep = -7;
        } else {
            scrollStep = 0;
        }

        if (scrollRight) {
            scrollStep = 7;
        } else if (!scrollLeft) {
            scrollStep = 0;
        }

        // With a step of 0 neither edge test can pass, so the else branch runs every frame,
        // refreshing the indicator and targets after swipe and drag moves too; only a held button
        // pushing against an edge skips the refresh.
        if (blockPositions[1].x >= startX && scrollStep > 0) {
            scrollStep = 0;
        } else if (blockPositions[blockCount - 1].x <= (GameManager.screenWidth * 80) / 100 && scrollStep < 0) {
            scrollStep = 0;
        } else {
            for (int i = 1; i < blockCount; i++) {
                blockPositions[i].x = blockPositions[i].x + scrollStep;
            }
            updateIndicator();
            rebuildTargets();
            TargetLock.selectClosest();
        }


    }

    int scrollOffsetX = 0;
    int scrollOffsetY = 0;

    @Override
    public void paint(PolygonSpriteBatch g, float deltaTime) {
        // Background centred on screen.
        GameImage.draw(g, backgroundImage, GameManager.screenWidth / 2 - backgroundImage.getWidth() / 2, GameManager.screenHeight / 2 - backgroundImage.getHeight() / 2);
        for (int i = 1; i < blockCount; i++) {
            GameImage.draw(g, levelBlockImage, (int) blockPositions[i].x, (int) blockPositions[i].y);
            currentBlock = i;
            int height = GameController.normalFont.getHeight();
            int width = GameController.normalFont.getWidth(currentBlock + "");

            // Centres the level number in the block using the font's measured width and height.
            float x = blockPositions[i].x + (blockWidth / 2) - (width / 2);
            float y = blockPositions[i].y + (blockHeight / 2) - ((height / 2));

            // Locked levels show the disabled overlay centred in the block instead of the number.
            if (currentBlock > unlockedCount) {
                GameImage.draw(g, disabledImage, (int) (blockPositions[i].x + (blockWidth / 2) - (disabledImage.getWidth() / 2)), (int) (blockPositions[i].y + (blockHeight / 2) - (disabledImage.getHeight() / 2)));
            } else {
                GameController.normalFont.draw(currentBlock + "", g, (int) x, (int) y);
            }
        }


        // Centred vertically on the bottom button row and drawn in every input mode.
        GameImage.draw(g, scrollBarBGImage, 0, (GameManager.screenHeight - backImage.getHeight()) + (backImage.getHeight() / 2) - (scrollBarBGImage.getHeight() / 2));
        // The back, more and back-to-menu buttons are drawn only with touch input, though
        // onPointerPressed tests their areas regardless.
        if (GameManager.isTouchInput) {
            GameImage.draw(g, backImage, 0, (GameManager.screenHeight - backImage.getHeight()));
        }
        if (GameManager.isTouchInput) {
            GameImage.draw(g, moreImage, GameManager.screenWidth - backImage.getWidth(), (GameManager.screenHeight - backImage.getHeight()));
        }
        GameImage.draw(g, indicatorImage, (int) indicatorPosition.x, (int) indicatorPosition.y);
        if (GameManager.isTouchInput) {
            GameImage.draw(g, backToMenuImage, (int) backToMenuPosition.x, (int) backToMenuPosition.y);
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch g) {
    }

    @Override
    public void onKeyPressed(int keyCode) {
    }

    @Override
    public void onKeyReleased(int keyCode) {
        // Releasing either of these keys stops held scrolling in both directions.
        if (keyCode == 101 || keyCode == 102) {
            scrollRight = false;
            scrollLeft = false;
        }
    }

    int scrollSpeed;
    int touchStartX;
    int touchStartY;
    boolean scrollRight;
    boolean scrollLeft;
    int scrollStep;

    @Override
    public void onBackKey() {
        backRequested=true;
    }

    @Override
    public void onUserSelection(int buttonIdx, int dialogId) {
        // Dialog 2001 is the purchase prompt opened by selectBlock, with Yes as button 0 and No as
        // button 1.
        switch (dialogId) {
            case 2001: {
                switch (buttonIdx) {
                    case 0: {
                        // Yes starts a purchase of the ads-removal SKU.
                        IapManager.purchase(IapManager.adsRemovalSku, "");
                        break;
                    }
                    case 1: {
                        // No sets the popup flag and records it through Analytics.
                        GameController.showPopup = true;

                        Analytics.putValue("showPopup", "true");

                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onAdDownloaded(String adId) {
    }

    @Override
    public void onAdDownloadFailed(String adId) {
    }

    @Override
    public void onPause() {
        if (MainMenu.menuMusic != null) MainMenu.menuMusic.pause();
    }

    @Override
    public void onResume() {
        // Music resumes only when sound is enabled, while onPause pauses it regardless.
        if (MainMenu.soundEnabled && MainMenu.menuMusic != null)
            MainMenu.menuMusic.play();
    }

    /**
     * Reached from the back key through update() and from a press on the top-left image.
     */
    public void returnToMenu() {
        if (MainMenu.clickSound != null && MainMenu.soundEnabled)
            MainMenu.clickSound.play();
        GameController.switchView(0);
    }

    /**
     * Triggered by the bottom-right button; update() turns the flag into a -7 step per frame,
     * moving blocks left toward later levels until any pointer release.
     */
    public void startScrollLeft() {
        if (MainMenu.clickSound != null && MainMenu.soundEnabled) {
            MainMenu.clickSound.play();
        }
        scrollLeft = true;
    }

    /**
     * Triggered by the bottom-left button; moves blocks right, back toward level 1, until any
     * pointer release.
     */
    public void startScrollRight() {
        if (MainMenu.clickSound != null && MainMenu.soundEnabled) {
            MainMenu.clickSound.play();
        }
        scrollRight = true;
    }

    @Override
    public void onPointerPressed(int index, int x, int y) {
        isTouching = true;
        // Presses in the upper 90% start a fresh drag: anchor and start point reset and swipe
        // momentum stops.
        if (y < (GameManager.screenHeight * 90) / 100) {
            lastTouchX = x;
            isSwipeScrolling = false;
            scrollSpeed = 0;
            touchStartX = x;
            touchStartY = y;
        }
        // Hit areas: a bottom-left strip twice the back button's width, a bottom-right strip twice
        // the more button's width, then the top-left back-to-menu image.
        if (x < backImage.getWidth() * 2 && y > GameManager.screenHeight - backImage.getHeight() && y < GameManager.screenHeight) {
            startScrollRight();
        } else if (x > GameManager.screenWidth - moreImage.getWidth() * 2 && x < GameManager.screenWidth && y > GameManager.screenHeight - moreImage.getHeight() && y < GameManager.screenHeight) {
            startScrollLeft();
        } else if (x > 0 && x < backToMenuImage.getWidth() && y > 0 && y < backToMenuImage.getHeight()) {
            returnToMenu();
        }

    }

    @Override
    public void onPointerReleased(int index, int x, int y) {
        isTouching = false;
        // Only releases in the upper 90% are tested as taps, so releasing on the bottom buttons
        // never selects a block.
        if (y < (GameManager.screenHeight * 90) / 100) {
            Point2D releasePosition = new Point2D(x, y);
            Point2D touchStartPosition = new Point2D(touchStartX, touchStartY);
            // Used below as a Manhattan distance: 6 across and 8 down gives 14, a tap; 10 and 5
            // gives 15, not a tap.
            Point2D dist = releasePosition.subtract(touchStartPosition);

            // A short movement counts as a tap on a block
            if ((Math.abs(dist.x) + Math.abs(dist.y)) < 15) {
                selectBlock(x, y);
            }

            maxDragDistance = 0;
        }
        // Any release ends held-button scrolling.
        scrollRight = false;
        scrollLeft = false;
    }

    @Override
    public void onPointerDragged(int index, int x, int y) {
        if (y < (GameManager.screenHeight * 90) / 100) {
            // 7% of the movement since the anchor, with integer division: 100 pixels gives 7, and
            // anything under 15 pixels gives 0.
            scrollVelocity.x = ((x - lastTouchX) * 7) / 100;
            int dragDistance = Math.abs(x - lastTouchX);
            // While the distance keeps growing the anchor stays put; once a move is no larger than
            // the maximum, the anchor jumps to x and the maximum resets, so inertia reflects only
            // the latest growing stretch.
            if (dragDistance > maxDragDistance) {
                maxDragDistance = dragDistance;
            } else {
                lastTouchX = x;
                maxDragDistance = 0;
            }
        }
    }

    @Override
    public void onSwipe(int direction, int speedinFramesAndWidth) {
        // Other directions still set isSwipeScrolling, but with the previous scrollSpeed.
        if (direction == 118) {
            // -20 moves blocks left and 20 moves them right, decayed one unit per frame in
            // update().
            scrollSpeed = -20;
        } else if (direction == 119) {
            scrollSpeed = 20;
        }
        isSwipeScrolling = true;

    }

    void updateIndicator() {
        // Maps the last block's offset onto the track. At the start the offset equals scrollRange,
        // so x = screenWidth - trackLength - moreWidth = moreWidth.
        indicatorPosition.x = (GameManager.screenWidth -
                (((blockPositions[blockCount - 1].x - ((GameManager.screenWidth * 70) / 100)) * trackLength)
                        / scrollRange)) - moreImage.getWidth();
        // Kept between the more button's width and the point where the indicator's right edge
        // meets the right button area.
        if (indicatorPosition.x > GameManager.screenWidth - (moreImage.getWidth() + indicatorImage.getWidth())) {
            indicatorPosition.x = GameManager.screenWidth - (moreImage.getWidth() + indicatorImage.getWidth());
        }
        if (indicatorPosition.x < moreImage.getWidth()) {
            indicatorPosition.x = moreImage.getWidth();
        }
    }

    private void selectBlock(int x, int y) {
        //Check if the click occurs on any block on screen
        for (int i = 1; i < blockCount; i++) {
            if (x > blockPositions[i].x && x < (blockPositions[i].x + blockWidth)
                    && y > blockPositions[i].y && y < (blockPositions[i].y + blockHeight)) {
                // Locked blocks ignore taps entirely.
                if (i <= unlockedCount) {
                    if (MainMenu.clickSound != null && MainMenu.soundEnabled)
                        MainMenu.clickSound.play();
                    // Without loaded config, levels past retryBonus open purchase dialog 2001
                    // instead of starting.
                    if (!GameController.configLoaded && i > GameController.retryBonus)
                    {
                        AppFlow.showDialog(2001, "Buy Full Game ", "Please purchase full game to continue playing. Would you like to buy now? ", new String[]{"Yes", "No"});
                    } else {
                        if (MainMenu.menuMusic != null) MainMenu.menuMusic.stop();
                        // The chosen level number is passed on through GameManager.loadCount
                        // before switching to view 6.
                        GameManager.loadCount = i;
                        GameController.switchView(6);
                    }
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        // Drops references and turns swipe selection off, pairing with enableSwipeSelect and
        // AppFlow.enterScreen in the constructor.
        indicatorImage = null;
        scrollBarBGImage = null;
        spareImage = null;
        backImage = null;
        moreImage = null;
        disabledImage = null;
        levelBlockImage = null;
        blockSpacing = null;
        tempPoints = null;
        disabledImage = null;
        scrollVelocity = null;
        indicatorPosition = null;
        backToMenuPosition = null;
        backToMenuImage = null;
        TargetLock.disableSwipeSelect();
        TargetLock.swipeSelect = false;
        AppFlow.exitScreen();
    }
}
