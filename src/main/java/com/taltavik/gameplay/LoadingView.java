/*
 * Shows a centred loading image with a touch prompt and waits for input. Any key press or release,
 * or a pointer press (which also plays the click), only sets menuRequested. The next update clears
 * the flag, resumes TargetLock and switches to the main menu, so the screen change happens in
 * update rather than inside an input handler.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameScreen;
import com.taltavik.game.Point2D;
import com.taltavik.input.GameImage;

public class LoadingView extends GameScreen {

    private GameImage loadingImage;
    private Point2D touchPosition;
    private boolean menuRequested;
    private GameImage touchImage;

    public LoadingView() {
        screenId = 301;

        loadingImage = new GameImage("loadingScreen.png");
        touchImage = new GameImage("TOUCH.png");

        // Centres the prompt on the point at 70% of the width and 80% of the height: on a 1280x720
        // screen, a 200x80 image gets its corner at (796, 536).
        touchPosition = new Point2D(GameManager.screenWidth * 0.7f - touchImage.getWidth() / 2, GameManager.screenHeight * 0.8f - touchImage.getHeight() / 2);
    }

    @Override
    public void update() {
        if (menuRequested) {
            // Cleared before switchView, which destroys this screen, so one request triggers only
            // one switch.
            menuRequested = false;
            TargetLock.resume();
            // Coming from screen 301, switchView takes its default branch and builds the menu at
            // once, without touching any flag.
            GameController.switchView(0);
        }
    }

    @Override
    public void paint(PolygonSpriteBatch g, float gt) {

    }

    @Override
    public void paintGUI(PolygonSpriteBatch g) {
        GameImage.draw(g, loadingImage, GameManager.screenWidth / 2 - loadingImage.getWidth() / 2, GameManager.screenHeight / 2 - loadingImage.getHeight() / 2);
        GameImage.drawAt(g, touchImage, touchPosition.x, touchPosition.y);
    }

    @Override
    public void onKeyPressed(int key) {
        menuRequested = true;
    }

    @Override
    public void onKeyReleased(int key) {
        menuRequested = true;
    }

    @Override
    public void onPointerDragged(int pointer, int x, int y) {
    }

    @Override
    public void onPointerPressed(int pointer, int x, int y) {
        GameController.playClick();
        menuRequested = true;
    }

    @Override
    public void onPointerReleased(int pointer, int x, int y) {
    }

    @Override
    public void onSwipe(int direction, int id) {
    }

    @Override
    public void onBackKey() {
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
    public void onMessage(int serviceId, String message) {
        super.onMessage(serviceId, message);
    }

    @Override
    public void onAdDownloaded(final String adId) {
    }

    @Override
    public void onAdDownloadFailed(final String adId) {
    }
}
