/*
 * Base screen driven by GameManager, holding a list of child screens and declaring every update,
 * paint, input, ad and lifecycle callback for subclasses to implement.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.input.ObjectList;

public abstract class GameScreen {


    public int screenId;
    /**
     * GameManager treats the last child as topmost for pointer presses, and it skips this screen's
     * own update while the list is not empty.
     */
    protected ObjectList<GameScreen> children;

    public GameScreen(){

        children = new ObjectList<GameScreen>();
    }

    /**
     * No-op by default; subclasses override it to react to messages passed on by
     * GameManager.handleMessage.
     */
    public void onMessage(int id, String action){

    }

    /**
     * Returns -1 unless a subclass overrides it; screenId is separate and not read here.
     */
    public int getId(){
        return -1;
    }
    public void addChild(GameScreen child){
        children.add(child);
    }

    public void removeChild(GameScreen child){
        children.remove(child);
    }

    public ObjectList<GameScreen> getChildren(){
        return children;
    }

    abstract public void update();

    abstract public void onKeyPressed(int keyCode);

    abstract public void onPointerPressed(int pointer, int x, int y);

    abstract public void onUserSelection(int selectedIndex, int dialogId);

    abstract public void paintGUI(PolygonSpriteBatch polygonSpriteBatch);

    abstract public void paint(PolygonSpriteBatch polygonSpriteBatch,float alpha);

    abstract public void onAdDownloaded(String adId);

    abstract public void onBackKey();

    abstract public void onKeyReleased(int key);

    abstract public void onSwipe(int x, int y);

    abstract public void onPointerReleased(int pointer, int x, int y);

    abstract public void onAdDownloadFailed(String adId);

    abstract public void onPause();

    abstract public void onPointerDragged(int pointer, int x, int y);

    abstract public void onResume();

    abstract public void onDestroy();
}
