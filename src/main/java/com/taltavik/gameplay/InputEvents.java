package com.taltavik.gameplay;

import com.taltavik.game.ObjectManager;

public class InputEvents
{
	// Creates the game object for the given type id and adds it to the object list
	public static void spawnObject(int objectType, int x, int y, int mapX, int mapY, GameplayView context)
	{
		// Each case hands its own type id to the created object. Id 43 and any unlisted id spawn
		// nothing.
		switch (objectType) {
			case 37:
				spawnCollectible(x, y, false);
				break;
			case 38:
			{
				Checkpoint collectible = new Checkpoint(Assets.levelCompleteFlag, 38);
				collectible.place(x, y);
				ObjectManager.objects.addElement(collectible);
				break;
			}
			case 39:
			{
				// Only Pickup and Ambusher take the context; only HoveringEnemy and Ambusher use mapX
				// and mapY.
				Pickup jumpTile = new Pickup(x, y, 39, context);
				ObjectManager.objects.addElement(jumpTile);
				break;
			}
			case 40:
			{
				SpriteRow brickRow = new SpriteRow(x, y);
				ObjectManager.objects.addElement(brickRow);
				break;
			}
			case 41:
			{
				HoveringEnemy coin = new HoveringEnemy(x, y, mapX, mapY);
				ObjectManager.objects.addElement(coin);
				break;
			}
			case 42:
			{
				Ambusher enemy = new Ambusher(x, y, mapX, mapY, context);
				ObjectManager.objects.addElement(enemy);
				break;
			}
			case 44:
			{
				VisualEffect speedBrick = new VisualEffect(x, y, Assets.speedUpBrickFrames, 44);
				ObjectManager.objects.addElement(speedBrick);
				break;
			}
			case 45:
			{
				VisualEffect speedBrick = new VisualEffect(x, y, Assets.speedUpBrickFramesAlt, 45);
				ObjectManager.objects.addElement(speedBrick);
				break;
			}
			case 46:
			{
				Pickup jumpTile = new Pickup(x, y, 46, context);
				ObjectManager.objects.addElement(jumpTile);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Builds a type 37 collectible upside down or not, and appends it to the shared object
	 * list.
	 */
	static void spawnCollectible(int x, int y, boolean upsideDown)
	{
		Checkpoint collectible = new Checkpoint(Assets.checkpointFlag, 37);
		collectible.isUpsideDown = upsideDown;
		collectible.place(x, y);
		ObjectManager.objects.addElement(collectible);
	}
	
}
