package com.taltavik.gameplay;

/**
 * Boxed event ids. eventE is passed to SoundManager to stop or pause a sound.
 */
public class EventIds {

	public static final Integer eventA 		=new Integer(502);
	public static final Integer eventB 		=new Integer(503);
	public static final Integer eventC 		=new Integer(504);
	public static final Integer eventD 		=new Integer(505);
	public static final Integer eventE 		=new Integer(506);
	public static final Integer eventF 		=new Integer(507);
	public static final Integer eventG 	    =new Integer(509);
	public static final Integer eventH 		=new Integer(510);
	
}
