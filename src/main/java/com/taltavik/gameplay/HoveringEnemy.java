/*
 * Coin pickup that scrolls left and bobs up and down in step with the other coins. The static
 * bob() walks the shared bobOffset between 0 and bobRange, flipping bobStep at each end, and each
 * update moves the coin by that same bobStep. New coins start offset by the current bobOffset and
 * copy the shared frame index and frame time, so they join mid-phase. Touching the player plays
 * the coin sound, records its map cell and plays the effect animation, after which removal is
 * requested.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.Animation2;
import com.taltavik.game.Body;
import com.taltavik.game.GameObject;
import com.taltavik.game.ObjectManager;
import com.taltavik.game.Point2D;
import com.taltavik.input.GameImage;

import java.util.Vector;

/**
 * Coin that bobs with a shared static phase, so all instances move in step.
 */
public class HoveringEnemy extends GameObject{
	static int bobOffset=0;
	static int bobStep=1;
	static int bobRange=10;
	static int animFrame=0;
	static long lastTime=0;
	static int spare=1;
	 public Point2D endPoint; 
	 Point2D	mapPoint;

	HoveringEnemy(int x, int y, int mapX, int mapY)
	{
		animation=new Animation2(this);
		animation.setFrames(Assets.coinFrames,500);
		animation.setFrames(Assets.coinEffectFrames,200);
		attachedIndex=99;
		positionX=x; positionY=y;
		mapPoint= new Point2D(mapX,mapY);
		endPoint= new Point2D(positionX,positionY);
		bounds=new Body(this,0,0); setKind();
		// Joins the bob phase already reached by the coins on screen.
		positionY=positionY+bobOffset;
		animation.frameIndex=animFrame;
		animation.lastFrameTime=lastTime;
	}
	public static Vector collectedPoints=new Vector();

	@Override
	public void update() {
		positionX-=GameplayView.frameSteps;
		positionY=positionY+bobStep;
		if(bounds!=null) bounds.update(this,layer,index);
		// Writes the frame state back so the next coin created starts on the same frame.
		animation.update(); animFrame=animation.frameIndex;
		lastTime=animation.lastFrameTime;
	}

	@Override
	public void paint(PolygonSpriteBatch p_aBatch)
	{
		GameImage img=animation.frames[animation.currentAnimation][animation.frameIndex];
		GameImage.draw(p_aBatch, img ,((int)positionX)-animation.getFrameWidth()/2,((int)positionY)-animation.getFrameHeight()/2);
	}

	public static void bob(){
		bobOffset=bobOffset+bobStep;
		// With range 10 and step 1 the offset climbs to 10, the step turns to -1, it falls to 0
		// and the step turns back.
		if(bobOffset>=bobRange && bobStep>0)
		{	bobStep=-bobStep;}
		else if(bobOffset<=0 && bobStep<0){
			bobStep=-bobStep;}
	}

	@Override
	public boolean collidesWith(GameObject gObj) {
		// Triggers once. Setting attachedIndex to 1 blocks repeat hits and stops a second
		// mapPoint being recorded.
		if(gObj.objectType==0 && attachedIndex==99)
		{ 	SoundManager.play(EventIds.coin);
			animation.setAnimation(1, false, 1);
			collectedPoints.addElement(mapPoint);
			attachedIndex=1;
		}
		return false;
	}

	@Override
	public void onAnimationEnd(int animationIndex)
	{
		if(animationIndex == 1){
			ObjectManager.removeRequested=true;
			// Pauses the coin sound started on pickup.
			SoundManager.pause(EventIds.coin);
		}
	}

	@Override
	public void onAnimationEvent(int i, float fTrans, String text) {
	}

	public void setKind() {
		objectType=41;

	}
public static void clearState() {
		
	}

}
