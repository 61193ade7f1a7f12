/*
 * Animates a figure on the menu: the menu-owned instance follows the loading bar's fill, or moves
 * by speed during MainMenu phase 2, and starts the game once it passes the right screen edge. The
 * (x, y) instance uses the player run frames and has no parent menu, so it never starts the game.
 * paint() draws the current frame centred on the body and raised by its height, shifted by
 * positionX2 and positionY2.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.Animation2;
import com.taltavik.game.Body;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.input.GameImage;
import com.taltavik.input.ResourceLoader;

import java.io.IOException;

public class MenuNinja extends GameObject {
    float positionX2;
    float positionY2;
    MainMenu parentMenu;
    int speed;

    MenuNinja(MainMenu menu) {
        parentMenu = menu;
        animation = new Animation2(this);
        try {
            animation.setFrames(ResourceLoader.loadFrames("images/gui/menu/ninja/Stand"), 1000);
            animation.setFrames(ResourceLoader.loadFrames("images/gui/menu/ninja/run_menu"), 700);
        } catch (IOException e) {
            e.printStackTrace();
        }
        speed = 0;
        positionX2 = GameManager.screenWidth  /12;
        // Integer offsets per screen height: 160 gives 120 - 4 = 116, 360 gives 270 - 18 = 252,
        // and other heights use half plus a seventh, so 480 gives 240 + 68 = 308.
        if (GameManager.screenHeight == 160) {
            positionY2 = ((GameManager.screenHeight * 3) / 4) - GameManager.screenHeight * 1 / 40;
        } else if (GameManager.screenHeight == 360) {
            positionY2 = ((GameManager.screenHeight * 3) / 4) - GameManager.screenHeight * 1 / 20;
        } else {
            positionY2 = ((GameManager.screenHeight * 1) / 2) + GameManager.screenHeight * 1 / 7;
        }
        bounds = new Body(this, 0, 0);

    }

    MenuNinja(int x, int y) {
        animation = new Animation2(this);
        try {

            animation.setFrames(ResourceLoader.loadFrames("/images/gameworld/sprites/player/run"), 500);
        } catch (IOException e) {
            e.printStackTrace();
        }

        bounds = new Body(this, layer, index);
        // Starts one body width right of x and one frame height above y.
        positionX2 = x + bounds.getWidth();
        positionY2 = y - animation.getFrameHeight();
    }

    @Override
    public void update() {
        if (MainMenu.phase == 2) {
            positionX2 += speed;
        } else {
            // Outside phase 2 the x offset tracks the load bar's fill width, so the figure runs
            // along with loading progress.
            positionX2 = GameplayView.barFillWidth + bounds.getWidth();
        }
        if (parentMenu != null && bounds.x + positionX2 > GameManager.screenWidth) {
            // The load progress and bar fill are reset before startGame() is called.
            MainMenu.loadProgress = 0;
            GameplayView.barFillWidth = 0;
            parentMenu.startGame();
        }
        if (bounds != null) {
            bounds.update(this, layer, index);
        }
        animation.update();
    }

    @Override
    public void paint(PolygonSpriteBatch g) {

        GameImage.draw(g, animation.frames[animation.currentAnimation][animation.frameIndex], (int) (bounds.x + (bounds.getWidth() / 2.0F) - (animation.getFrameWidth() / 2) + positionX2),
                bounds.y - animation.getFrameHeight() + positionY2);
    }

    void drawAt(PolygonSpriteBatch g, int x, int y) {
        // Ignores the body and both offsets, placing the current frame's top-left corner at x, y.
        GameImage.draw(g, animation.frames[animation.currentAnimation][animation.frameIndex], x, y);
    }

    @Override
    public void onAnimationEnd(int animationIndex) {

    }

    @Override
    public boolean collidesWith(GameObject o) {
        return false;
    }

    @Override
    public void onAnimationEvent(int e, float data, String str) {

    }

}
