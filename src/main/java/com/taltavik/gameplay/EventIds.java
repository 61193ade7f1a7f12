/*
 * Boxed Integer event ids from 502 to 516, passed around as objects. Each is built with new
 * Integer, so reference comparison matches only the same field.
 */
package com.taltavik.gameplay;

/**
 * Boxed event ids. coin is passed to SoundManager to play or pause a sound.
 */
public class EventIds {

	public static final Integer resume 		=new Integer(502);
	public static final Integer eventB 		=new Integer(503);
	public static final Integer eventC 		=new Integer(504);
	public static final Integer eventD 		=new Integer(505);
	public static final Integer coin 		=new Integer(506);
	public static final Integer eventF 		=new Integer(507);
	public static final Integer eventG 	    =new Integer(509);
	public static final Integer eventH 		=new Integer(510);
	public static final Integer jump 		=new Integer(511);
	/**
	 * spawn is the very same object as eventB, so the two are equal even by reference.
	 */
	public static final Integer spawn 		=eventB;
	public static final Integer restart 		=new Integer(512);
	public static final Integer enemyDeath 	=new Integer(513);
	public static final Integer playerDeath 	=new Integer(514);
	public static final Integer speedUp 		=new Integer(515);
	public static final Integer sword 		=new Integer(516);
	
}
