/*
 * Keeps a static table of sound effects keyed by event id. init() builds the table only when sound
 * is enabled. Every call does nothing while sound is disabled, before init() and after release().
 * Player swaps entries with unload and loadSound as the spawn animation starts and ends.
 */
package com.taltavik.gameplay;

import com.taltavik.game.GameManager;
import com.taltavik.input.AppFlow;
import com.taltavik.input.KeyValueStore;
import com.taltavik.input.SoundEffect;

public class SoundManager {
	public static KeyValueStore sounds;
	public static void init(){
		if(MainMenu.soundEnabled){
			sounds = new KeyValueStore();
			loadSound(EventIds.jump, 100, "audio/gameplay/jump.ogg", 1);
			loadSound(EventIds.enemyDeath, 100, "audio/gameplay/enemy_death.ogg", 1);
			loadSound(EventIds.playerDeath, 100, "audio/gameplay/player_death.ogg", 1);
			loadSound(EventIds.speedUp, 100, "audio/gameplay/speedup.ogg", 1);
			loadSound(EventIds.sword, 100, "audio/gameplay/sword.ogg", 1);
		}
	}
	
	public static void loadSound(Integer event, int channel, String file, int type){
		// An event already in the table is not loaded again.
		if(MainMenu.soundEnabled && sounds != null && !sounds.containsKey(event)) {
		    // Nothing loads until pendingRestartCount is at least 1. Without full audio, only the
		    // restart event loads.
		    if (!AppFlow.isFullAudioEnabled() && event == EventIds.restart && GameManager.pendingRestartCount >= 1){
		        try {
                    sounds.put(event, new SoundEffect(channel, file, type));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (AppFlow.isFullAudioEnabled() && GameManager.pendingRestartCount >= 1){
                try {
                    sounds.put(event, new SoundEffect(channel, file, type));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
		}
	}
	
	/**
	 * Stops the removed effect, so unloading a sound also silences it.
	 */
	public static void unload(Integer event){
		if(MainMenu.soundEnabled && sounds != null) {
			SoundEffect sound = (SoundEffect)sounds.remove(event);
			if(sound != null)
				sound.stop();
		}
		
	}
	
	public static void play(Integer event){
		if(MainMenu.soundEnabled && sounds != null) {
			SoundEffect sound = (SoundEffect) sounds.get(event);
			if(sound != null)
				sound.play();
		}
	}
	
	public static void pause(Integer event){
		if(MainMenu.soundEnabled && sounds != null) {
			SoundEffect sound = (SoundEffect) sounds.get(event);
			if(sound != null)
				sound.pause();
		}
	}
	
	/**
	 * Stops every effect before clearing. Setting sounds to null makes all later calls do nothing
	 * until init() runs again.
	 */
	public static void release(){
		if(MainMenu.soundEnabled && sounds != null) {
			Object[] all = sounds.values();
			for(int i=0; i<all.length; i++){
				((SoundEffect)all[i]).stop();
			}
			sounds.clear();
			sounds = null;
		}
	}
}
