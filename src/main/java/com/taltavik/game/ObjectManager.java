package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gameplay.Follower;
import com.taltavik.gameplay.GameplayView;
import com.taltavik.gameplay.HoveringEnemy;

import java.util.Vector;

/**
 * objects and particles are static, so constructing a new manager replaces the lists that all
 * static readers see.
 */
public class ObjectManager{
    public static Vector objects;
    public static ParticleSystem particles;
    public GameplayView game;


    public static boolean followerSpawned = false;
    public static boolean removeRequested = false;

    public ObjectManager(GameplayView game){
        objects = new Vector();
        this.game = game;
        particles = new ParticleSystem();

    }


    /**
     * Updates state of all objects in this GameView including collision
     * detection for player
     */
    public void update(){

        for(int i = 0;i < objects.size();i++){
            GameObject obj = (GameObject) objects.elementAt(i);
            // Cleared before each update so that an object can set it during its own update to ask
            // for removal. i-- keeps the element that shifts into slot i from being skipped.
            removeRequested = false;
            obj.update();
            if(removeRequested){
                objects.removeElement(obj);
                i--;
            }
        }
        // The player is not in objects; it is updated and painted separately, after the list.
        game.player.update();
        HoveringEnemy.bob();
        particles.update();
        // Removal runs only after every object and the player have moved this tick.
        removeOffscreen();
        removeCollidingObjects();
    }

    /**
     * Paints all objects in this GameView
     *
     * @param polygonSpriteBatch Batch used to paint objects
     */
    public void paint(PolygonSpriteBatch polygonSpriteBatch){

        for(int i = 0;i < objects.size();i++){
            ((GameObject) objects.elementAt(i)).paint(polygonSpriteBatch);
        }
        particles.paint(polygonSpriteBatch);
        if(game.player != null)
            game.player.paint(polygonSpriteBatch);
    }

    /**
     * Returns the game object touching pixel defined by x,y
     *
     * @param x X coordinate of pixel of desired object
     * @param y Y coordinate of pixel of desired object
     * @return Object at x,y or null if no object occupies x,y
     */
    HitResult findObjectAt(int x,int y){

        for(int i = 0;i < objects.size();i++){
            GameObject obj = (GameObject) objects.elementAt(i);

            // Only these object types can be hit. The next two branches exclude certain animation
            // states, and the comparisons are strict, so a point exactly on an edge does not hit.
            if(obj.objectType == 44 || obj.objectType == 45 || obj.objectType == 39 || obj.objectType == 46 || obj.objectType == 40){

                if((obj.objectType == 40) && (obj.animation.currentAnimation == 1) && (obj.animation.frameIndex >= 3)){
                    // not hittable in this animation state
                } else if((obj.objectType == 39) && (obj.animation.currentAnimation == 1)){
                    // not hittable in this animation state
                } else if(obj.bounds.left < x && obj.bounds.right > x){

                    if(obj.bounds.top < y && obj.bounds.bottom > y){

                        HitResult hr = new HitResult();
                        hr.objectType = obj.objectType;
                        hr.point.x = obj.bounds.left;
                        hr.point.y = obj.bounds.top;
                        hr.object = obj;

                        return hr;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the game object touching any of the pixels defined in pts
     *
     * @param pts Array of points to check for collision
     * @return Object colliding with any one of the points
     */
    public HitResult findObjectAtPoints(Point2D[] pts){

        HitResult hr;

        for(int i = 0;i < pts.length;i++){
            hr = game.player.entityManager.findObjectAt((int) pts[i].x,(int) pts[i].y);

            if(hr != null){
                return hr;
            }
        }
        return null;
    }

    /**
     * Checks to see if player is currently in contact with an object
     */
    public void removeCollidingObjects(){

        GameObject obj1 = game.player;
        GameObject obj2;

        for(int i = 0;i < objects.size();i++){
            obj2 = (GameObject) objects.elementAt(i);

            if(obj1 != obj2 && obj1.bounds != null && obj2.bounds != null){

                // Axis-aligned overlap with strict comparisons is checked first, so edges that
                // only touch do not count and collidesWith runs only for real overlaps.
                if(obj1.bounds.right > obj2.bounds.left && obj1.bounds.bottom > obj2.bounds.top){

                    if(obj2.bounds.right > obj1.bounds.left && obj2.bounds.bottom > obj1.bounds.top){

                        if(obj2.collidesWith(obj1)){
                            objects.removeElement(obj2);
                            // Keeps the element that shifts into slot i from being skipped.
                            i--;
                        }
                    }
                }
            }
        }
    }

    /*
     * Clear all contained objects
     */
    public void clear(){
        objects.removeAllElements();
        // game is nulled, so update and paint cannot be used again until a manager is built with a
        // new view.
        game = null;
    }

    /**
     * Removes all objects that have scrolled off screen
     */
    public void removeOffscreen(){
        for(int i = 0;i < objects.size();i++){
            GameObject obj = (GameObject) objects.elementAt(i);
            // Objects of type 1 are kept however far left they move.
            if(obj.positionX < -30 && obj.objectType != 1){
                objects.removeElementAt(i);
                i--;
            }
        }
    }

    /**
     * Adds the follower object and marks it as spawned
     */
    public void spawnFollower(){
        objects.addElement(new Follower(game));
        followerSpawned = true;
    }

}
