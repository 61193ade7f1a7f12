/*
 * Keeps a list of floating texts: update moves each by its velocity and counts down its life, and
 * paint draws the ones still there with the shared large font. The constructor turns the velocity
 * into pixels per update once, so callers pass thousandths.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gameplay.GameController;

import java.util.ArrayList;

/**
 * Floating texts, such as "Checkpoint saved", drawn in the large font. Each moves by its velocity
 * and is gone after its duration. Units are updates (60 a second): duration counts updates and
 * velocity is in thousandths of a pixel per update, so duration 300 with velocity (0, -500) rises
 * 150 pixels over 5 seconds.
 */
public class ParticleSystem {

    private final ArrayList<Particle> particles = new ArrayList<Particle>();

    /**
     * @param at top-left of the text
     */
    public void spawn(String text, int duration, Point2D at, Point2D velocity) {
        particles.add(new Particle(text, duration, at, velocity));
    }

    public void update() {
        // Walks backwards so removing an entry does not skip the one after it.
        for (int i = particles.size() - 1; i >= 0; i--) {
            Particle p = particles.get(i);
            p.x += p.velocityX;
            p.y += p.velocityY;
            // A particle moves before its count is checked, so duration 1 moves once and is gone
            // after the first update; a duration of 0 or less also goes after one update.
            if (--p.remaining <= 0) {
                particles.remove(i);
            }
        }
    }

    public void paint(PolygonSpriteBatch batch) {
        for (int i = 0; i < particles.size(); i++) {
            Particle p = particles.get(i);
            GameController.largeFont.draw(p.text, batch, p.x, p.y);
        }
    }

    private static class Particle {
        final String text;
        float x, y;
        final float velocityX, velocityY;
        int remaining;

        Particle(String text, int duration, Point2D at, Point2D velocity) {
            this.text = text;
            remaining = duration;
            // The coordinates are copied, so later changes to the points passed in do not move the
            // text.
            x = at.x;
            y = at.y;
            velocityX = velocity.x / 1000f;
            velocityY = velocity.y / 1000f;
        }
    }
}
