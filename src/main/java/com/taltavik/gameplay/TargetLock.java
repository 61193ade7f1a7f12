package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.taltavik.game.Actor;
import com.taltavik.game.Animation;
import com.taltavik.game.GameManager;
import com.taltavik.game.MathUtil;
import com.taltavik.game.Point2D;
import com.taltavik.input.AppFlow;
import com.taltavik.input.GameImage;
import com.taltavik.input.IteratorCursor;
import com.taltavik.input.ObjectList;

/**
 * Static lock-on state for directional target selection. Picks are made from targets, drawn as a
 * pulsing ring, and reached by a simulated swipe when the pick is offscreen.
 */
public class TargetLock
{
	public static Actor current;
	public static float pulse;//pulse of the highlight drawn on the current target
	static float pulseAngle;
	public static boolean suspended=false;
	private static int swipeX;//x of the simulated pointer while it is being swiped
	public static boolean paused=false;
	private static int direction=0;//swipe direction when the pending target is offscreen
	static Actor pending=current;// target picked by selectInDirection, switched to once it is reached
	private static boolean switching;
	private static boolean switchStart;
	private static boolean switchEnd;
	private static boolean switchActive;
	public static boolean swipeSelect=false;
	public static ObjectList<Actor> targets=new ObjectList<Actor>();
	public static ObjectList<Actor> altTargets=new ObjectList<Actor>();
	
	/**
	 * Clears the previous target first so its targeted flag is reset. A null target leaves none.
	 * When suspended, the touch point goes to (1000,1000) instead of the target.
	 */
	private static void setTarget(Actor target) {
		clearTarget();
		if(target!=null){
			current=target;
			current.setTargeted(true);
			pulseAngle=0;
			float x=current.getX();
			float y=current.getY();if(suspended) x=1000;
			if(suspended) y=1000;
			GameManager.setTouchPoint(x,y);}
	}

	public static void clearTarget(){
		if(current!=null){
			current.setTargeted(false);
			current=null;
		}
	}

	public static void resume(){
		suspended=false;
	}

	public static void suspend(){
		suspended=true;
		// setTarget(null) only clears, so nothing is targeted while suspended.
		setTarget(null);
		current=null;
	}

	public static void addPoint(Point2D pnt2D){
		if(pnt2D!=null){
			if(targets==null) targets=new ObjectList<Actor>();
			// Duplicates are skipped here. addTarget does not check for them.
			if(targets.contains(pnt2D)==false)
				targets.add(pnt2D);
		}
	}

	public static void onKeyEvent(int key) {

	}

	public static void aimAt(Actor target) {
		setTarget(target);
		float x=current.getX();
		float y=current.getY();
		if(suspended) x=1000;
		if(suspended) y=1000;
		GameManager.setTouchPoint(x,y);
	}

	/**
	 * True when act lies in a cone around the key's direction as seen from curr, or from the
	 * screen centre if curr is null. The half-width is 45 plus 8 per factor degrees: factor 2 with
	 * key 114 accepts angles in [29,151). A target at curr's exact position is never aimable.
	 */
	private static boolean isAimable(Actor act, Actor curr,int key,int factor) {
		float originX=GameManager.screenWidth/2;
		float originY=GameManager.screenHeight/2;
		if(curr!=null){
			originX=curr.getX();
			originY=curr.getY();
			if(curr==act || (curr.getX()==act.getX() && curr.getY()==act.getY()) ) return false;//current target is the same
		}
		switch (key) {
		case 114:
			{
				float angle=MathUtil.normalizeAngle(MathUtil.angleBetween(originX,originY,act.getX(),act.getY()));
				if(angle>=90-45-factor*8 && angle<90+45+factor*8){ return true;};
			}
			break;
		case 115:
			{
				float angle=MathUtil.normalizeAngle(MathUtil.angleBetween(originX,originY,act.getX(),act.getY()));
				if(angle>=270-45-factor*8 && angle<270+45+factor*8){ return true;};
			}
			break;
		case 117:
			{
				float angle=MathUtil.normalizeAngle(MathUtil.angleBetween(originX,originY,act.getX(),act.getY()));
				// This cone wraps across 0/360, so it needs an or instead of an and.
				if(angle<45+8*factor ||  angle>360-45-8*factor){ return true;};
			}
			break;
		case 116:
			{
				float angle=MathUtil.normalizeAngle(MathUtil.angleBetween(originX,originY,act.getX(),act.getY()));
				if(angle>=180-45-factor*8 && angle<180+45+factor*8){ return true;};
			}
		}
		return false;

	}

	public static void selectNearest(int key) {
		if(targets==null) targets=new ObjectList<Actor>();
		Actor closest=current;
		// found turns true once a match is made. Passes run with factor 0 to 5, so the
		// widest cone is ±85 degrees. With no match, closest stays current and setTarget
		// re-applies it.
		boolean found=false; int factor=0;  // widen the direction cone on each pass
		while(!found){
			IteratorCursor<Actor> iterator1= targets.iterator()	;
			Point2D point1=new Point2D();
			Point2D point2=new Point2D();
			float distance=Float.MAX_VALUE;
			while(iterator1.advance()){
				Actor act=iterator1.getCurrent();
				if(isAimable(act,current,key,factor) && isOnScreen(act) ){
					if(current!=null){
						point1.x=current.getX();
						point1.y=current.getY();
					}
					else{
						point1.x=GameManager.screenWidth/2;
						point1.y=GameManager.screenHeight/2;
					}
					point2.x=act.getX();
					point2.y=act.getY();
					float dis=MathUtil.distance(point2, point1);
					if(dis<distance){ distance=dis; closest=act; found=true;}
				}
			}
			if(factor>4) break;
			factor++;
		}
		setTarget(closest);
	}

	/**
	 * A 15 px margin around the screen still counts as on screen. Disabled actors never do.
	 */
	private static boolean isOnScreen(Actor actor) {
		if(!actor.isDisabled())
		{	float x=actor.getX();
			float y=actor.getY();
			if(x>0-15 && x<GameManager.screenWidth+15 && y>0-15 && y<GameManager.screenHeight+15 )
				return true;
		}
		return false;
	}
	public static void addSkeletonTargets(Skeleton skeleton,boolean select) {

		if(targets==null) targets=new ObjectList<Actor>();
		if(skeleton.getData().getName()==null) return;
		if(skeleton.getSkin()==null) skeleton.setToSetupPose();
		IteratorCursor<Animation> iterator1= new ObjectList<Animation>().iterator();
		while(iterator1.advance()){
			Animation anim=iterator1.getCurrent();
			addTarget(anim);
			// Only the first enabled on-screen animation is selected, because select is cleared
			// after it.
			if(select && !anim.isDisabled() && isOnScreen(anim)) { setTarget(anim); select=false;}
		}
	}

	private static void addTarget(Actor anim) {
		targets.add(anim);
	}

	public static void update()
	{	if(suspended || AppFlow.isBusy()) return;
		//simulated swipe towards the pending target
		if(switching){
			if(switchStart){
				swipeX=GameManager.screenWidth/2;
				GameManager.currentCanvas.onPointerPressed(1000,swipeX,GameManager.screenHeight/2);
				switchStart=false; switchActive=true;//press at the centre of the screen
				return;
			}
			//drag the pointer in the swipe direction
			if(switchActive){
				if(pending!=null) {
					swipeX=swipeX-direction*20;
					GameManager.currentCanvas.onPointerDragged(1000,swipeX,GameManager.screenHeight/2);
				}
			}
			//finish touch
			if(swipeX>GameManager.screenWidth/2+200 || swipeX<GameManager.screenWidth/2-200){
				if(switchActive){
					switchActive=false; switchEnd=true;
					pending=null;
					return;
				}
			}
			// The end is applied one update after the drag stops.
			if(switchEnd){
				switchEnd=false;//finish the switch
				switching=false;
			}

		}
		if(	current!=null){
			advancePulse();
		}
	}
	//pick closest point..
	static void selectClosest()
	{float x=current.getX();
	float y=current.getY();
	float d1=Float.MAX_VALUE;
	Actor min=current;
	for(int i=0;i<targets.size();i++)
	{	Actor xa=targets.get(i);
	float d=MathUtil.distance(x,y,xa.getX(),xa.getY());
	if(d<d1)
	{	d1=d;
	min=xa;
	}
	}
	current=min;
	}

	//animate the target ring pulse
	private static void advancePulse() {
		pulseAngle=pulseAngle+4;
		// Angle steps 4 degrees a frame and wraps to 1. pulse therefore swings in [-1,1], scaling
		// the ring between 0.9 and 1.1 of the target size.
		if(pulseAngle>360) pulseAngle=1;
		pulse=MathUtil.sinDegrees(pulseAngle);
		// Keeps the touch point on a moving target every frame.
		if(current!=null && !suspended)
			GameManager.setTouchPoint(current.getX(), current.getY());
	}

	public static void render(PolygonSpriteBatch polyb )
	{	if(suspended || AppFlow.isBusy()) return;
		// The ring is hidden while a swipe is being dragged.
		if(current!=null && targets!=null && isTargetListed() && !switchActive )
			renderTarget(polyb);
	}


	public static void renderTarget(PolygonSpriteBatch polyb ) {
		if(current!=null) GameImage.draw(polyb, current.getX(),current.getY(),current.getWidth()*(1+pulse*0.1f), current.getHeight()*(1+pulse*0.1f));
	}

	private static boolean isTargetListed() {
		for(int i=0;i<targets.size();i++)
		{	if(targets.get(i) instanceof Point2D){
			if(current!=null && current.getX()==targets.get(i).getX() && current.getY()==targets.get(i).getY()) return true;}
			else{
				if(current!=null && current.toString().equals(targets.get(i).toString())) return true;
			}
		}
		return false;
	}

	public static void clearTargets() {
		if(targets!=null) targets.clear();		
	}


	public static void selectInDirection(int key) {
		if(targets==null) targets=new ObjectList<Actor>();
		// Same widening search as selectNearest, but it runs up to factor 15 (±165 degrees) and
		// includes offscreen targets.
		boolean found=false; int factor=0;  //expanding the direction cone on each pass
		while(!found){
			IteratorCursor<Actor> iterator1= targets.iterator()	;
			Point2D point1=new Point2D();
			Point2D point2=new Point2D();
			float distance=Float.MAX_VALUE;
			while(iterator1.advance()){
				Actor act=iterator1.getCurrent();
				if(isAimable(act,current,key,factor) ){					
					if(current!=null){
						point1.x=current.getX();
						point1.y=current.getY();
					}
					else{
						point1.x=GameManager.screenWidth/2;
						point1.y=GameManager.screenHeight/2;
					}
					point2.x=act.getX();
					point2.y=act.getY();
					float dis=MathUtil.distance(point2, point1);
					if(dis<distance){ distance=dis; pending=act; found=true;}
				}
			}
			if(factor>14) break;
			factor++;
		}
		// An offscreen pick is reached by swiping toward it. direction is -1 when pending is left
		// of current, or of the screen centre with no current. A swipe already in progress is not
		// restarted.
		if(pending!=null && !isOnScreen(pending) && !switchActive ){
			if((current!=null?current.getX():GameManager.screenWidth/2)>pending.getX())
				direction=-1;
			else direction=1;
			startSwitch();}
		else
			if(pending!=null) setTarget(pending);
	}

	private static void startSwitch() {
		switching=switchStart=true;
		switchActive=switchEnd=false;
	}

	public static void onDirectionKey(int key) {
		if(suspended || AppFlow.isBusy()) return;
		if(key == 114 || key == 115 || key == 117 || key == 116 ){
			if(swipeSelect){
				selectInDirection(key);
			}
			else{
				selectNearest(key);
			}
		}
	}

	public static void disableSwipeSelect() {
		// swipeX is only reset when a target exists. swipeSelect is always cleared.
		if(current!=null) swipeX=0;
		swipeSelect=false;
	}

	public static void enableSwipeSelect() {
		swipeSelect=true; swipeX=0;		
	}


}
