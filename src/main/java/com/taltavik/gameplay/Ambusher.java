/*
 * Enemy that scrolls left with the level, waits in its stand animation and attacks when the player
 * comes close in front of it. Each update moves it by the frame scroll step, syncs its body,
 * advances the animation and, unless it is in animation 2, checks reach. Touching a player in
 * animation 4 starts its animation 2 and plays the death sound; touching it late in its attack
 * kills the player.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.Animation2;
import com.taltavik.game.Body;
import com.taltavik.game.Display;
import com.taltavik.game.GameObject;
import com.taltavik.input.GameImage;

public class Ambusher extends GameObject{
	int spawnOffset;
	int baseY;
	int startX;
	GameplayView level;
	int lifeTime=0;
	Ambusher(int x, int y1, int sO, int pO, GameplayView l)
	{
		animation=new Animation2(this);
		animation.setFrames(Assets.enemyStandFrames,500);
		animation.setFrames(Assets.enemyAttackFrames,300);
		animation.setFrames(Assets.enemyDieFrames,1000);
		level=l;
		spawnOffset= y1; startX=x;
		baseY=y1;
		layer=20; index=layer;
		bounds=new Body(this,layer,index);
		attachedIndex=100;
		lifeTime=100;
		positionX=Display.margin/2+x;
		// The draw position's bottom edge (paint subtracts the full frame height) lands half a
		// frame below y1, less half the body height.
		positionY=(int)(Display.margin+y1+(animation.getFrameHeight()/2-(bounds.height()/2.0f)));
	}


	@Override
	public void update() {
		positionX-=GameplayView.frameSteps;
		if(bounds!=null) bounds.update(this,layer,index);
		animation.update();//animate
		if(animation.currentAnimation!=2) checkPlayerInReach();
	}

	@Override
	public void paint(PolygonSpriteBatch p_aBatch)
	{
		GameImage img=animation.frames[animation.currentAnimation][animation.frameIndex];
		GameImage.draw(p_aBatch, img ,((int)positionX)-animation.getFrameWidth()/2,((int)positionY)-animation.getFrameHeight());
	}

	@Override
	public boolean collidesWith(GameObject gObj)
	{
		// A player in animation 3 is ignored here and in the reach check, and an enemy already in
		// animation 2 ignores all contact.
		if(animation.currentAnimation!=2 && gObj.objectType==0 && ((Player)gObj).animation.currentAnimation!=3)
		{
			if(gObj.animation.currentAnimation==4){ animation.setAnimation(2, false, 1);
			if(MainMenu.soundEnabled) Player.enemyDeathSound.play();}
			else if(animation.currentAnimation==1 && animation.frameIndex>=4) //catches player
				((Player)gObj).die();
		}
		return false;
	 }


	@Override
	public void onAnimationEnd(int animationIndex)
	{
		// After one attack it returns to stand, so the next reach check can start another.
		if(animationIndex == 1) animation.setAnimation(0, false, -1);
	}

	@Override
	public void onAnimationEvent(int i, float fTrans, String text) {

	}

	public void checkPlayerInReach()
	{
	Player player=level.player;
	if(player.animation.currentAnimation==3) return;
	float lX=player.positionX;
	float lY=player.positionY;
	float ex=positionX;
	float ey=(positionY-bounds.height()/2.0f);
	// Reach is twice the body width and only on the left: with a body 40 wide the player must be
	// less than 80 px left of positionX, and not level with or right of it.
	float d=bounds.width()*2; 
	if(ex>lX && ex-lX<d){
		if(Math.abs(lY-ey)<(bounds.height()/2.0f)){
			startAttack();	}
	}
	}
	void startAttack(){
		animation.setAnimation(1, false, 1);
	}


}
