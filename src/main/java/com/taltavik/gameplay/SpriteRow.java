/*
 * Row of four identical tiles that scrolls left with the level and crumbles when a Player touches
 * it. One animation frame is drawn four times side by side, and the body is shifted three frame
 * widths right, again after every bounds.update. Contact switches to animation 1, the destructible
 * frames, and when it ends the object asks ObjectManager to remove it.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.Animation2;
import com.taltavik.game.Body;
import com.taltavik.game.Display;
import com.taltavik.game.GameObject;
import com.taltavik.game.ObjectManager;
import com.taltavik.input.GameImage;

public class SpriteRow extends GameObject {

	public SpriteRow(int x, int y)
	{
		positionX=Display.margin/2+x;
		positionY=Display.margin/2+y;
		animation=new Animation2(this);
		animation.setFrames(Assets.brickFrames,0);
		animation.setFrames(Assets.destructibleBrickFrames,600);
		index=0;
		bounds=new Body(this,layer,index);
		// A frame width of 32 moves the body 96 px right, onto the fourth tile.
		bounds.offsetX = bounds.offsetX + animation.getFrameWidth()*3;
		setKind();
	}

	@Override
	public void update() {
		positionX-=GameplayView.frameSteps;
		if(bounds!=null) 
		{	bounds.update(this,layer,index);
		bounds.offsetX = bounds.offsetX + animation.getFrameWidth()*3;}
		animation.update(); //animate
	}

	@Override
	public void paint(PolygonSpriteBatch p_aBatch)
	{
		GameImage img=animation.frames[animation.currentAnimation][animation.frameIndex];
		// Tiles are centred on positionX and then 1, 2 and 3 frame widths further right; width 32
		// puts their left edges at x-16, x+16, x+48 and x+80.
		GameImage.draw(p_aBatch, img ,((int)positionX)-animation.getFrameWidth()/2,((int)positionY)-animation.getFrameHeight()/2);
		GameImage.draw(p_aBatch, img ,((int)positionX)-animation.getFrameWidth()/2+animation.getFrameWidth(),((int)positionY)-animation.getFrameHeight()/2);
		GameImage.draw(p_aBatch, img ,((int)positionX)-animation.getFrameWidth()/2+animation.getFrameWidth()*2,((int)positionY)-animation.getFrameHeight()/2);
		GameImage.draw(p_aBatch, img ,((int)positionX)-animation.getFrameWidth()/2+animation.getFrameWidth()*3,((int)positionY)-animation.getFrameHeight()/2);
	}

	@Override
	public boolean collidesWith(GameObject gObj)
	{
		if(gObj instanceof Player)
		{	animation.setAnimation(1,false,1);}
		return false;
	 }

	public void setKind() {
		objectType=40;
	}

	@Override
	public void onAnimationEnd(int animationIndex)
	{
		if(animationIndex == 1){
			ObjectManager.removeRequested=true;
		}
	}

	@Override
	public void onAnimationEvent(int i, float fTrans, String text) {
		
	}

}
