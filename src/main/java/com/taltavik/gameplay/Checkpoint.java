/*
 * Level marker that scrolls left with the tiles in one of two variants chosen by option, which
 * also becomes objectType: 37 saves a checkpoint, 38 ends the level. Both show a single frame cut
 * from one image, and variant 38 keeps its body lifted a screen height above its position. Contact
 * with the player (objectType 0) acts once, after which attachedIndex 99 blocks repeats.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.Animation2;
import com.taltavik.game.Body;
import com.taltavik.game.Display;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.game.MathUtil;
import com.taltavik.game.ObjectManager;
import com.taltavik.game.Point2D;
import com.taltavik.input.GameImage;
import com.taltavik.input.Logger;

public class Checkpoint extends GameObject
{

	int variant;
	Checkpoint(GameImage normal,int option)
	{	
		try{
			variant=option;
			objectType=option;
			animation=new Animation2(this);
			animation.setFrames(MathUtil.imageToFrames(normal),0);
			bounds=new Body(this,layer,index);
		switch(option){
		case 37:
			break;
		case 38:
			bounds.offsetY=bounds.offsetY+-GameManager.screenHeight;
			break;
		}
		}catch(Exception e)
		{	e.printStackTrace();}
	}

	public void place(int x, int y) {
		positionX=Display.margin/2+x;
		positionY=Display.margin+y;
		// Upside-down checkpoints go a margin up, level with the upside-down runner. Others are
		// raised by half a frame height.
		positionY=(isUpsideDown?-Display.margin:-animation.getFrameHeight()/2)+positionY;	
	}

	@Override
	public void update() {
		positionX-=GameplayView.frameSteps;
		bounds.update(this,layer,index);
		switch(variant){
		case 38:
			// The lift is applied again after every bounds.update, matching the constructor.
			bounds.offsetY=bounds.offsetY+-GameManager.screenHeight;
			break;
		}
		animation.update(); //animate
	}

	@Override
	public void paint(PolygonSpriteBatch p_aBatch)
	{	int w=animation.getFrameWidth()/2;
		int h=animation.getFrameHeight()/2;
		GameImage img=animation.frames[animation.currentAnimation][animation.frameIndex];
		// Upside-down checkpoints are drawn flipped vertically.
		float _scaleY = (isUpsideDown?-scale:scale) ;
		GameImage.draw (p_aBatch, img, (int)positionX-w,(int)positionY -h, w, h, 
				1f, _scaleY* 1.0f,  0f);
	}

	@Override
	public boolean collidesWith(GameObject gObj)
	{	
		if(gObj.objectType==0 && attachedIndex!=99&&variant==37){
			try{
				// Stores the tile map position to restart from here; it is saved whatever the
				// player's animation.
				GameplayView.checkpointX=GameplayView.tileMap.x;
				GameplayView.checkpointY=GameplayView.tileMap.y;
				// The speed reset, the text and the sound happen only when the player's animation
				// is not 0.
				if(((Player)gObj).animation.currentAnimation!=0){
				GameplayView.runSpeed=GameplayView.levelData.speed;
					int height=GameController.largeFont.getLineHeight();
					int width=GameController.largeFont.getStringWidth("Checkpoint saved");
					// Centres the text: a screen 800 wide and text 200 wide give x = 400 - 100 =
					// 300.
					int x=GameManager.screenWidth/2-width/2;
					int y=GameManager.screenHeight/2-height/2;
					ObjectManager.particles.spawn("Checkpoint saved",300, new Point2D(x,y), new Point2D(0f, -500f));
				if(Player.checkpointSound!=null && MainMenu.soundEnabled) Player.checkpointSound.play();}
				attachedIndex=99;
			}catch(Exception e)
			{Logger.log("Problem ..."+e);}
		}
		else if(gObj.objectType==0 && attachedIndex==-1&&variant==38){
			GameplayView.gameState=206;
			GameplayView.levelEnded = true;
			attachedIndex=99;
		}
		return false;
	}

	@Override
	public void onAnimationEnd(int animationIndex)
	{
	}

	@Override
	public void onAnimationEvent(int i, float fTrans, String text) {

	}

}
