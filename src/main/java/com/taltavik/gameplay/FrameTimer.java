/*
 * Counts update calls against a budget of 60 frames per second. update returns true once the count
 * passes that budget, then restarts the count. stop stops the counting.
 */
package com.taltavik.gameplay;

public class FrameTimer
{
	/* private main vars */

	private int frameCount;
	private boolean running;
	private final float durationFrames;

	/* construction */

	public FrameTimer(float durationSeconds)
	{
		// 2.0 seconds gives 120 frames. Because the test is strictly greater, update returns true
		// on the 121st call.
		durationFrames = 60*durationSeconds;
	}
	
	/* get/set methods */
	
	public boolean isRunning()
	{
		return running;
	}
	
	/* public methods */

	public boolean update()
	{
		if(running)
		{
			frameCount++;
			if(frameCount > durationFrames)
			{
				reset();
				return true;
			}
		}
		return false;
	}
	
	public void start()
	{
		running = true;
		reset();
	}
	
	public void stop()
	{
		running = false;
		reset();
	}
	
	private void reset()
	{
		frameCount = 0;
	}

}
