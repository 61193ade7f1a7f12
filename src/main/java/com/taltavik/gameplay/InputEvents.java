package com.taltavik.gameplay;

import com.taltavik.game.ObjectManager;

public class InputEvents
{
	// Creates the game object for the given type id and adds it to the object list
	public static void spawnObject(int objectType, int x, int y, int width, int height, SpawnContext context)
	{
		// Each case hands its own type id to the created object. Id 43 and any unlisted id spawn
		// nothing.
		switch (objectType) {
			case 37:
				spawnCollectible(x, y, false);
				break;
			case 38:
			{
				Collectible collectible = new Collectible(GameAssets.bonusSprite, 38);
				collectible.setPosition(x, y);
				ObjectManager.objects.addElement(collectible);
				break;
			}
			case 39:
			{
				// Only Hazard and Zone take the context; only Wall and Zone use width and height.
				Hazard hazard = new Hazard(x, y, 39, context);
				ObjectManager.objects.addElement(hazard);
				break;
			}
			case 40:
			{
				PowerUp powerUp = new PowerUp(x, y);
				ObjectManager.objects.addElement(powerUp);
				break;
			}
			case 41:
			{
				Wall wall = new Wall(x, y, width, height);
				ObjectManager.objects.addElement(wall);
				break;
			}
			case 42:
			{
				Zone zone = new Zone(x, y, width, height, context);
				ObjectManager.objects.addElement(zone);
				break;
			}
			case 44:
			{
				Decoration decoration = new Decoration(x, y, GameAssets.firstDecorationSprite, 44);
				ObjectManager.objects.addElement(decoration);
				break;
			}
			case 45:
			{
				Decoration decoration = new Decoration(x, y, GameAssets.secondDecorationSprite, 45);
				ObjectManager.objects.addElement(decoration);
				break;
			}
			case 46:
			{
				Hazard hazard = new Hazard(x, y, 46, context);
				ObjectManager.objects.addElement(hazard);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Builds a type 37 collectible with the given mirroring and appends it to the shared object
	 * list.
	 */
	static void spawnCollectible(int x, int y, boolean mirrored)
	{
		Collectible collectible = new Collectible(GameAssets.collectibleSprite, 37);
		collectible.mirrored = mirrored;
		collectible.setPosition(x, y);
		ObjectManager.objects.addElement(collectible);
	}
	
}
