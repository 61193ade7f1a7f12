/*
 * Builds a jump tile for types 39 and 46 that scrolls left with the level and springs the player.
 * Animation 0 shows the closed image and animation 1 the open one. The first player contact
 * switches to 1 and calls bounceOff; later contacts do nothing while animation 1 stays current.
 * Any other type skips every setup step, leaving animation and bounds unset.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.Animation2;
import com.taltavik.game.Body;
import com.taltavik.game.Display;
import com.taltavik.game.GameObject;
import com.taltavik.game.MathUtil;
import com.taltavik.input.GameImage;

public class Pickup extends GameObject {

	int type;
	GameplayView game;
	int opacity;
	int initialOpacity;

	Pickup(int posX, int posY, int type, GameplayView game)  {
		if (type == 39) {
			this.type = type;
			this.game = game;
			this.animation = new Animation2(this);
			this.animation.setFrames(MathUtil.imageToFrames(Assets.jumpTileSprite),500);
			this.animation.setFrames(MathUtil.imageToFrames(Assets.jumpTileOpenSprite),200 );
			// posX and posY are the tile's top-left corner; adding half a tile moves the position
			// to the tile's centre, which paint draws around.
			this.positionX = Display.tileSize/2+posX;
			this.positionY = Display.tileSize/2+posY;
			this.index = 0;
			this.bounds = new Body(this, this.layer, this.index);
			this.opacity = 100;
			this.initialOpacity = 100;

			// applyType copies type into objectType, so other objects see 39 or 46 rather than the
			// player's 0.
			this.applyType();
		}
		else if (type == 46) {
			this.type = type;
			this.game = game;
			this.animation = new Animation2(this);
			this.animation.setFrames(MathUtil.imageToFrames(Assets.jumpTile),500);
			this.animation.setFrames(MathUtil.imageToFrames(Assets.jumpTileOpen),200 );
			this.positionX = Display.tileSize/2+posX;
			this.positionY = Display.tileSize/2+posY;
			this.bounds = new Body(this, 0, 0);
			this.opacity = 100;
			this.initialOpacity = 100;

			this.applyType();
		}
	}

	@Override
	public void update() {

		if (bounds != null) bounds.update(this, this.layer, this.index);

		// The pickup scrolls left by GameplayView.frameSteps on every update.
		positionX-= GameplayView.frameSteps;

		if (this.type == 46 && bounds != null) {

		}
		else {
			if (this.type == 39 && bounds != null) {
			}
		}
	}

	@Override
	public void paint(PolygonSpriteBatch g) {
		// Nothing is drawn unless opacity is 100.
		if (this.animation.currentAnimation == 0 && this.type == 39 && this.opacity == 100) {
			GameImage.paint(g,this.animation.frames[this.animation.currentAnimation][this.animation.frameIndex],
							(int)positionX -this.animation.getFrameWidth() /2,
							(int)positionY -this.animation.getFrameHeight()/2);
		}
		else if (this.animation.currentAnimation == 1 && this.type == 39 && this.opacity == 100 ) {
			// An open frame taller than a tile is raised by half the extra height, so its bottom
			// stays on the tile's bottom. With tileSize 40 and a 60-pixel frame, height is 20, the
			// top lands at positionY-40 and the bottom at positionY+20.
			int height = this.animation.getFrameHeight()-Display.tileSize;
			GameImage.paint(g,this.animation.frames[this.animation.currentAnimation][this.animation.frameIndex],
							(int)positionX -this.animation.getFrameWidth() /2,
							(int)positionY -this.animation.getFrameHeight()/2-height/2);
		}
		
		if (this.animation.currentAnimation == 0 && this.type == 46 && this.opacity == 100) {
			GameImage.paint(g,this.animation.frames[this.animation.currentAnimation][this.animation.frameIndex],
							(int)positionX -this.animation.getFrameWidth() /2,
							(int)positionY -this.animation.getFrameHeight()/2);
		}
		else if (this.animation.currentAnimation == 1 && this.type == 46 && this.opacity == 100 ) {
			// Type 46 shifts the other way, so the open frame's top stays on the tile's top and
			// the frame extends downward. With the same numbers, its top is at positionY-20.
			int height = this.animation.getFrameHeight()-Display.tileSize;
			GameImage.paint(g,this.animation.frames[this.animation.currentAnimation][this.animation.frameIndex],
							(int)positionX -this.animation.getFrameWidth() /2,
							(int)positionY -this.animation.getFrameHeight()/2+height/2);
		}
	}

	@Override
	public void onAnimationEnd(int animationIndex) {

	}

	@Override
	public void onAnimationEvent(int event, float userData, String extraData) {}

	@Override
	public boolean collidesWith(GameObject object) {
		if (object.objectType == 0) {
			if (this.animation.currentAnimation == 0) {
				this.animation.setAnimation(1,false,1);
				((Player)object).bounceOff();
			}
		}
		return false;
	}

	public void applyType() {
		this.objectType = this.type;
	}
}
