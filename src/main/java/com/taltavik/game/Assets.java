/*
 * Sets up projection for an 800x480 virtual screen that stretches over any window. Both cameras
 * are flipped so y grows downward, and each viewport scales its camera over the whole window
 * without keeping the aspect ratio.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * The two cameras of the 800x480 virtual screen, y-down (origin top-left), each stretched over
 * the window by its viewport: gameCamera for the world, guiCamera for the HUD.
 */
public class Assets {

    public OrthographicCamera gameCamera;
    public OrthographicCamera guiCamera;
    public StretchViewport gameViewport;
    public StretchViewport guiViewport;

    /**
     * @param batch starts on the GUI camera, so what is drawn before the first full frame (the
     *              "Please wait" screen) is in virtual coordinates too
     */
    public Assets(PolygonSpriteBatch batch) {
        gameCamera = new OrthographicCamera();
        // true flips the y axis, putting the origin at the top-left; the fonts are loaded flipped
        // to match.
        gameCamera.setToOrtho(true, 800, 480);
        guiCamera = new OrthographicCamera();
        guiCamera.setToOrtho(true, 800, 480);
        gameViewport = new StretchViewport(800, 480, gameCamera);
        guiViewport = new StretchViewport(800, 480, guiCamera);
        batch.setProjectionMatrix(guiCamera.combined);
    }
}
