/*
 * Draws a looping wheel animation at a fixed x of one fifteenth of the screen width and moves it
 * toward the player's y on each update. It calls die on the player on contact unless the player's
 * current animation is 3. The constructor reads Assets.wheelFrames and view.player, so both must
 * be set first.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.Animation2;
import com.taltavik.game.Body;
import com.taltavik.game.Display;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.input.GameImage;

public class Follower extends GameObject {
	GameplayView view;
	boolean active = false;

	public Follower (GameplayView view) {
		this.view = view;
		this.height = Display.tileSize/5;
		this.initKind();
		this.animation = new Animation2(this);
		this.animation.setFrames(Assets.wheelFrames,100);

		// layer and index are set before the Body is built because its constructor takes them.
		this.layer = 40;
		this.index = 0;
		this.bounds = new Body(this, this.layer, this.index);
		this.positionX = GameManager.screenWidth /15;
		this.positionY = view.player.positionY;
	}

	@Override
	public void update() {
		this.animation.update();

		if (this.bounds != null) this.bounds.update(this, this.layer, this.index);

		// follow the player vertically
		if (Math.abs(this.positionY-view.player.positionY)  > 10) {
    		// Each step equals the height, tileSize/5. With tileSize 50, a gap of 35 shrinks to
    		// 25, then 15, then 5, where the 10-pixel dead band stops it.
    		if (this.positionY > view.player.positionY) this.positionY-=this.height;
    		else this.positionY+= this.height;
    	}
	}


	@Override
	public void paint(PolygonSpriteBatch g) {
		GameImage.paint(g,this.animation.frames[this.animation.currentAnimation][
		                                                this.animation.frameIndex],
		                                                (int)positionX -this.animation.getFrameWidth() /2,
		                                                (int)positionY -this.animation.getFrameHeight() /2);
	}


	@Override
	public void onAnimationEnd(int animationIndex) {}


	@Override
	public void onAnimationEvent(int event, float userData, String extraData) {}


	@Override
	public boolean collidesWith(GameObject object) {
		
		// The cast to Player depends on objectType 0. False is returned in every case.
		if (object.objectType == 0 && object.animation.currentAnimation != 3) {
			((Player)object).die();
		}
		
		return false;
	}


	public void initKind() {
		this.objectType = 2;
	}
}
