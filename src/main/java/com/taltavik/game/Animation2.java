package com.taltavik.game;

import com.taltavik.input.GameImage;
import com.taltavik.input.ResourceLoader;

/**
 * Generic animation class for GameObject
 */
public class Animation2{

    /**
     * Starts with one empty slot, which the first setFrames call fills; each later call adds one.
     * The animation index is the order of the setFrames calls, and durations runs parallel to
     * frames.
     */
    public ResourceLoader frames[][] = new ResourceLoader[1][];
    public int frameIndex,currentAnimation;
    public int durations[] = new int[1];
    public long lastFrameTime = System.currentTimeMillis();
    public int loopsRemaining = -1;

    /*
     * Parent object that this animation belongs to.
     */
    public GameObject owner;

    /**
     * Constructor
     *
     * @param parent Creates a new animation associated with parent
     */
    public Animation2(GameObject parent){
        owner = parent;
    }

    /**
     * Adds a sequence of frames to this animation
     *
     * @param frames Frames to add to this animation
     */
    public void setFrames(GameImage frames[],int localDuration){

        // Set frames
        if(this.frames[this.frames.length - 1] != null){
            this.frames = MathUtil.grow(this.frames,1);
            durations = MathUtil.growInts(durations,1);
        }

        this.frames[this.frames.length - 1] = buildFrames(frames);
        int thisFrameDuration[] = new int[frames.length];

        // Calculate dimensions of largest frame
        int maxWidth = 0,maxHeight = 0;

        for(int i = 0;i < frames.length;i++){
            try{
                thisFrameDuration[i] = localDuration / frames.length;
                int temp = frames[i].getWidth();

                if(temp > maxWidth)
                    maxWidth = temp;
                temp = frames[i].getHeight();

                if(temp > maxHeight)
                    maxHeight = temp;
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        // Set duration
        durations[durations.length - 1] = localDuration;
    }

    /**
     * Converts array of GameImages into ResourceLoader objects
     *
     */
    ResourceLoader[] buildFrames(GameImage images[]){
        ResourceLoader newFrames[] = new ResourceLoader[images.length];
        for(int i = 0;i < newFrames.length;i++){
            newFrames[i] = new ResourceLoader();
            newFrames[i].image = images[i];
            newFrames[i].offsetX = 0;
            newFrames[i].offsetY = 0;
            newFrames[i].width = images[i].getWidth();
            newFrames[i].height = images[i].getHeight();
        }

        return newFrames;
    }

    /**
     * Adds a sequence of prepared frames to this animation
     *
     * @param frames ResourceLoader objects representing frames
     */
    public void setFrames(ResourceLoader frames[],int localDuration){

        if(this.frames[this.frames.length - 1] != null){
            this.frames = MathUtil.grow(this.frames,1);
            durations = MathUtil.growInts(durations,1);
        }

        this.frames[this.frames.length - 1] = frames;
        int thisFrameDuration[] = new int[frames.length];

        // Calculate dimensions of largest frame
        int maxWidth = 0,maxHeight = 0;

        for(int i = 0;i < frames.length;i++){
            try{
                thisFrameDuration[i] = localDuration / frames.length;
                int temp = frames[i].image.getWidth();

                if(temp > maxWidth)
                    maxWidth = temp;
                temp = frames[i].image.getHeight();

                if(temp > maxHeight)
                    maxHeight = temp;
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        // Set duration
        durations[durations.length - 1] = localDuration;
    }

    /**
     * Sets the current animation, restarting it when it changes or
     * when resetIfSame is set
     *
     * @param animation The animation to set this one to
     */
    public void setAnimation(int animation,boolean resetIfSame,int numLoops){
        // The frame and loop count restart only when the animation changes or resetIfSame is set.
        // Otherwise the current playback continues and numLoops is ignored.
        if((currentAnimation == animation && resetIfSame) || (currentAnimation != animation)){
            frameIndex = 0;
            loopsRemaining = numLoops;
        }

        currentAnimation = animation;
    }

    /**
     * Returns the duration of a frame in the given animation
     */
    public int getFrameDuration(int animationIndex,int frameIndex){
        // Total duration is split evenly using integer division: 500 over 3 frames gives 166 ms
        // each. The frameIndex argument does not affect the result.
        return durations[animationIndex] / frames[animationIndex].length;
    }

    /*
     * Should be called by parent to update frames. Tells the owner
     * when animation is complete
     */
    public void update(){

        long temp = System.currentTimeMillis();

        // A duration of -1 freezes the animation, and loopsRemaining 0 stops it. The default of -1
        // never reaches 0 by decrementing, so it loops forever. Times come from
        // System.currentTimeMillis, so they are in milliseconds.
        if(durations[currentAnimation] != -1 && temp - lastFrameTime > getFrameDuration(currentAnimation,frameIndex) && loopsRemaining != 0){
            frameIndex++;
            lastFrameTime = temp;

            if(frameIndex >= frames[currentAnimation].length){
                loopsRemaining--;
                // The final loop holds the last frame and notifies the owner, passing the
                // animation index.
                if(loopsRemaining == 0) {
                    owner.onAnimationEnd(currentAnimation);
                    frameIndex = frames[currentAnimation].length - 1;
                }else{
                    frameIndex = 0;
                }
            }
        }
    }

    /**
     * Call to release resources associated with this object
     */
    public void release(){
        // After release, update and the frame getters throw NullPointerException, since frames and
        // durations are gone.
        frames = null;
        owner = null;
        durations = null;
    }

    public int getFrameWidth(){
        return frames[currentAnimation][frameIndex].width;
    }

    public int getFrameHeight(){
        return frames[currentAnimation][frameIndex].height;
    }

}
