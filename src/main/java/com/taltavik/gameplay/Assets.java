/*
 * Holds the images the gameplay screens draw in static fields: a load method fills a group, and
 * other classes read the fields directly. loadTileMap can run again for each map and disposes its
 * previous sheets first. loadSprites and loadEnemySprites assign without disposing what the fields
 * held before. loadDialogSkeleton reads the Spine atlas and skeleton only while dialogAtlas is
 * null. unload releases textures through the private dispose helper, which takes plain images and
 * folder-loaded ResourceLoader frames alike, because ResourceLoader arrays are passed where
 * GameImage arrays are expected.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.game.Display;
import com.taltavik.input.GameImage;
import com.taltavik.input.ResourceLoader;

import java.io.IOException;

/**
 * Static image holders shared across screens. The load methods fill them, and unload disposes the
 * textures and drops the references.
 */
public class Assets {
	
	//blocks
	public static GameImage[] tileFrames;
	public static GameImage[] decorationFrames;
	
	//pickups
	static GameImage[] coinFrames;
	static GameImage[] coinEffectFrames;
	
	//brick
	static GameImage[] brickFrames;
	
	//districtableBrick
	static GameImage[] destructibleBrickFrames;
	
	// enemy
	static ResourceLoader[] enemyStandFrames;
	/**
	 * Enemy, jump effect and wheel frames are ResourceLoader arrays filled by loadFrames from a
	 * folder path, not split from one sheet; dispose releases each element's inner image field.
	 */
	static ResourceLoader[] enemyAttackFrames;
	static ResourceLoader[] enemyDieFrames;
	
	// other
	static ResourceLoader[] jumpEffectFrames;
	static ResourceLoader[] jumpEffectReversedFrames;
	static ResourceLoader[] wheelFrames;
	static GameImage levelCompleteFlag;
	static GameImage checkpointFlag;
	
	/**
	 * After loadSprites, jumpTile and jumpTileOpen refer to the same objects as jumpTileSprite and
	 * jumpTileOpenSprite. Pickup types 39 and 46 therefore draw the same images, and unload
	 * disposes them once through the sprite fields.
	 */
	static GameImage jumpTile;
	static GameImage jumpTileOpen;
	
	//speedUp brick
	static GameImage[] speedUpBrickFrames;
	static GameImage[] speedUpBrickFramesAlt;
		
	//gui
	static GameImage pauseButton;
	static GameImage backButtonImage;
	
	static GameImage showRankIcon;
	static GameImage checkpointIcon;
	static GameImage quitButton;
	static GameImage restartButton;
	static GameImage resumeButton;
	static GameImage nextButton;
	
	/**
	 * dialogAtlas doubles as the loaded flag for loadDialogSkeleton. unload disposes it and sets
	 * it and dialogSkeleton to null, so the next call reads both again.
	 */
	public static TextureAtlas dialogAtlas;
	public static SkeletonData dialogSkeleton;
	
	static GameImage jumpTileSprite;
	static GameImage jumpTileOpenSprite;

	//tileMap
	public static void loadTileMap() {
		// Disposing the previous sheets first keeps repeated map loads from holding the old
		// textures; on the first call both fields are null and dispose returns at once.
		dispose(tileFrames);
		dispose(decorationFrames);
		Assets.tileFrames = null;
		Assets.tileFrames = GameImage.splitFrames(new GameImage("/images/gameworld/tiles/tiles.png"), 0, 0, 36, 1);
		Assets.decorationFrames = GameImage.splitFrames(new GameImage("/images/gameworld/tiles/decoration.png"), 0, 0, 7, 1);
	}
	
	public static void loadSprites() {
		try {
			Assets.coinFrames = GameImage.splitFrames(new GameImage("/images/gameworld/sprites/coin.png"), 0, 0, 12, 1);
			Assets.coinEffectFrames = GameImage.splitFrames(new GameImage("/images/gameworld/sprites/coin_effect.png"), 0, 0, 4, 1);
			
			// Both brick arrays come from the same PNG loaded twice. brickFrames is cut with
			// Display.tileSize as both frame dimensions, so tileSize must hold its final value
			// before this runs.
			Assets.brickFrames = GameImage.splitFramesSized(new GameImage("/images/gameworld/sprites/districtableBrick.png"), 0, 0, 1, 1, Display.tileSize, Display.tileSize);
			Assets.destructibleBrickFrames = GameImage.splitFrames(new GameImage("/images/gameworld/sprites/districtableBrick.png"), 0, 0, 6, 1);
			
			Assets.speedUpBrickFrames = GameImage.splitFrames(new GameImage("/images/gameworld/sprites/speedUpBrick.png"), 0, 0, 3, 1);
	        // The alternate speed-up frames load their own copy of the sheet and are cut by
	        // splitFramesFlipped.
	        speedUpBrickFramesAlt = GameImage.splitFramesFlipped(new GameImage("/images/gameworld/sprites/speedUpBrick.png"), 0, 0, 3, 1);
	        
	        jumpEffectFrames = ResourceLoader.loadFrames("/images/gameworld/sprites/player/jumpEffect");
			// The reversed jump effect is derived from the frames just loaded, so this line must
			// follow that loadFrames call.
			jumpEffectReversedFrames = ResourceLoader.reverseFrames(jumpEffectFrames);

			Assets.wheelFrames = ResourceLoader.loadFrames("/images/gameworld/sprites/wheel");

			levelCompleteFlag = new GameImage("/images/gameworld/sprites/flag/flag_levelCompleted.png");
			checkpointFlag = new GameImage("/images/gameworld/sprites/flag/flag_checkpoint.png");
			
			backButtonImage = new GameImage("/images/gui/back.png");
			pauseButton = new GameImage("/images/gui/pause.png");
			checkpointIcon = new GameImage("/images/gui/flag_checkpoint.png");
			
			resumeButton = new GameImage("/images/gui/menu/resume.png");
			restartButton = new GameImage("/images/gui/menu/restart.png");
			quitButton = new GameImage("/images/gui/menu/quit.png");
			nextButton = new GameImage("/images/gui/menu/next.png");
			
			jumpTileSprite = new GameImage ("/images/gameworld/sprites/jumptile.png");
			jumpTileOpenSprite = new GameImage ("/images/gameworld/sprites/jumptile_open.png");
			jumpTile = jumpTileSprite; 
			jumpTileSprite.texture.setFilter(jumpTileSprite.texture.getMinFilter(), jumpTileSprite.texture.getMagFilter());
			jumpTileOpen = jumpTileOpenSprite;
			jumpTileOpen.texture.setFilter(jumpTileOpenSprite.texture.getMinFilter(), jumpTileOpenSprite.texture.getMagFilter());
			showRankIcon = new GameImage("/images/gui/show_rank.png");
		}
		catch (IOException e) {
            // An IOException from loadFrames skips every remaining assignment, so those fields
            // keep what they held before (null on a first load), and only a stack trace records
            // it.
            e.printStackTrace();
        }
	}
	
	public static void loadEnemySprites() {
       try {
    	   Assets.enemyStandFrames = ResourceLoader.loadFrames("/images/gameworld/sprites/enemy/stand");
    	   Assets.enemyAttackFrames = ResourceLoader.loadFrames("/images/gameworld/sprites/enemy/attack");
      	   // Die frames pass through transformFrames before being stored; stand and attack frames
      	   // are stored as loaded.
      	   Assets.enemyDieFrames = ResourceLoader.transformFrames(ResourceLoader.loadFrames("/images/gameworld/sprites/enemy/die"));
       }
       catch (IOException e) {
            e.printStackTrace();
       }
	}
	
	public static void loadDialogSkeleton() {
		if(Assets.dialogAtlas == null){
			Assets.dialogAtlas = GameImage.loadAtlas("images/dialogBox/keyBoardskeleton/skeleton" + ".atlas");
			SkeletonJson s_json= new SkeletonJson(Assets.dialogAtlas);
			// The scale must be set before readSkeletonData, because SkeletonJson applies it while
			// reading, giving bones and attachments one fifth of their authored size.
			s_json.setScale(0.2f);
			Assets.dialogSkeleton = s_json.readSkeletonData(Gdx.files.internal("images/dialogBox/keyBoardskeleton/skeleton" + ".json"));
		}
	}
	
	/**
	 * Disposes the textures of every load method and the dialog atlas, then drops references. The
	 * jump tiles, decorations, jump effects, menu buttons and rank icon keep their references until
	 * the next load replaces them.
	 */
	public static void unload() {
		// The array literal accepts the ResourceLoader fields because Java arrays are covariant; a
		// field that is still null becomes a null entry, and dispose skips it.
		for (GameImage[] frames : new GameImage[][] { tileFrames, decorationFrames, coinFrames, coinEffectFrames, brickFrames,
				destructibleBrickFrames, enemyStandFrames, enemyAttackFrames, enemyDieFrames, jumpEffectFrames, wheelFrames,
				speedUpBrickFrames, speedUpBrickFramesAlt }) {
			dispose(frames);
		}
		dispose(levelCompleteFlag, checkpointFlag, backButtonImage, pauseButton, checkpointIcon, resumeButton, restartButton,
				quitButton, nextButton, jumpTileSprite, jumpTileOpenSprite, showRankIcon);
		if (dialogAtlas != null) {
			dialogAtlas.dispose();
		}
		// other
		checkpointFlag = null;
		wheelFrames = null;
		levelCompleteFlag = null;

		//gui
		backButtonImage = null;
		pauseButton = null;
		checkpointIcon = null;

		//pickups
		coinFrames = null;
		coinEffectFrames = null;

		//enemy
		enemyStandFrames = null;
		enemyAttackFrames = null;
		enemyDieFrames = null;

		//speedUpBrick
		speedUpBrickFrames = null;
		speedUpBrickFramesAlt = null;

		//brick
		brickFrames = null;
		
		//districtableBrick
		destructibleBrickFrames = null;
		
		dialogAtlas = null;
		dialogSkeleton = null;
		tileFrames = null;
	}

	/**
	 * Disposes the textures of the images given; frames split from one sheet share its texture, and
	 * disposing a texture again does nothing.
	 */
	private static void dispose(GameImage... images) {
		if (images != null) {
			for (GameImage image : images) {
				if (image != null) {
					(image instanceof ResourceLoader ? ((ResourceLoader) image).image : image).dispose();
				}
			}
		}
	}
}
