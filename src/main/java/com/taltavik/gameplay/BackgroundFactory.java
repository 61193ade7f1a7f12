/*
 * Builds a SpriteFrame for one of 55 background indexes, 0 to 54, giving the images to draw plus
 * the numeric placement and motion values. buildLayout reads the keyframe array and
 * backgroundIndex from the Display it is given. One switch case then fills the frame, and
 * afterwards the five numeric fields it sets are each halved with integer division. Every numeric
 * value comes from the static scale, which is read from Display.screenSize when this class is
 * initialized, so a later change to screenSize has no effect here unless scale is reassigned.
 * Besides scale, nothing is kept between calls.
 */
package com.taltavik.gameplay;

import com.taltavik.game.Display;
import com.taltavik.game.ImageRef;

/**
 * Only static members are declared, so callers use buildLayout directly; the implicit public
 * constructor still allows an instance, but it has nothing to act on.
 */
public class BackgroundFactory {
    /**
     * The unit behind every layout value is one eighteenth of Display.screenSize, computed once
     * when the class is initialized. For screenSize 540 it is 30.0, which after the cast and
     * halving gives startVelocity 120, speed 60, layer 30 and a one-unit offset of 15. The field
     * is neither final nor private, so code in this package can reassign it, and the next
     * buildLayout call will use the new value.
     */
    static float scale = Display.screenSize / 18.0F;

    /**
     * Returns a new frame on every call, and fresh ImageRef objects are built each time. display
     * must not be null, since getKeyframes is called on it before anything else. Each value is
     * scale times a small multiple, truncated to int and then halved. With scale 20.0 the results
     * are startVelocity 80, speed 40, layer 20, and xOffset and yOffset of 0 or 10.
     */
    public static SpriteFrame buildLayout(Display display) {
        // This runs before the switch, so getKeyframes is called for every index, including one
        // that matches no case. The handled cases store this exact array reference, which means
        // the frame shares the array with whatever getKeyframes returned.
        int[] keyframes = display.getKeyframes();
        // The frame is created before the switch, so it exists on every path and the method never
        // returns null. Any field that the chosen case leaves unassigned keeps the value from
        // SpriteFrame's constructor, for example endFrame in the single-image cases.
        SpriteFrame frame = new SpriteFrame();
        // Only xOffset, yOffset, the images and visible differ between cases. startVelocity, speed
        // and layer use the same multiples (8, 4, 2) everywhere. There is no default branch, so an
        // index outside 0 to 54 leaves the frame as SpriteFrame's constructor made it. keyframes
        // and startFrame are also not assigned then, but the halving below still runs.
        switch (display.backgroundIndex) {
            // This is a two-image case: startFrame and endFrame are both set and yOffset is one
            // unit. In every case that sets endFrame, yOffset is one unit, and in every case that
            // sets only startFrame, yOffset is zero. Case 54 assigns exactly the same values as
            // this one.
            case 0:
                // The multiple is 8 before halving. The (int) cast truncates toward zero, and
                // under Java's narrowing rules a product too large for int becomes
                // Integer.MAX_VALUE rather than wrapping, which the later halving turns into
                // 1073741823.
                frame.startVelocity = (int) (scale * 8);
                // The multiple is 4, half of startVelocity's 8. With scale 15.0 this is 60, then
                // 30 after halving, while startVelocity goes 120 to 60.
                frame.speed = (int) (scale * 4);
                // scale * 0 gives 0 for any finite scale, so this case ends with an xOffset of 0
                // both before and after halving.
                frame.xOffset = (int) (scale * 0);
                // The bg16 pair appears only in this case and in case 54.
                frame.startFrame = new ImageRef("/images/backgrounds/bg16_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg16_2.png");
                // This is one unit before halving. With scale 15.0 that is 15, and the later
                // halving truncates it to 7.
                frame.yOffset = (int) (scale * 1);
                // Every handled case sets visible explicitly instead of relying on SpriteFrame's
                // default. Twenty-five of the 55 cases set it to false and thirty set it to true.
                frame.visible = true;
                // The multiple is 2, the smallest of the three fixed multiples. With scale 15.0 it
                // becomes 30 and then 15 after halving.
                frame.layer = (int) (scale * 2);
                // Every case assigns the same array read at the top, so keyframes never depend on
                // the index.
                frame.keyframes = keyframes;
                break;
            // This uses the same bg11 pair as case 2 but with an xOffset of one unit. It is the
            // only two-image case whose xOffset is not zero.
            case 1:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg11_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg11_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This case is identical to cases 21, 33, 34 and 35: the bg11 pair, zero xOffset and
            // visible true. Case 36 differs only in setting visible to false.
            case 2:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg11_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg11_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This assigns the same values as cases 45 and 47, the bg14 pair with visible true.
            // Case 46 differs only in setting visible to false, and the bg14 pair is used by no
            // other index.
            case 3:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg14_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg14_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This is the first single-image case. Because endFrame is not assigned here, it keeps
            // SpriteFrame's constructor value. Cases 4, 5 and 18 are the only single-image cases
            // with a zero xOffset, and bg1 is used only by cases 4 and 5.
            case 4:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg1.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This matches case 4 except that visible is false.
            case 5:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg1.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This case has the bg12 pair with visible false. Cases 37 to 40 assign exactly the
            // same values, and the bg12 pair is used by no other index.
            case 6:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg12_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg12_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This uses bg2 like cases 8 and 10, differing from them only in setting visible to
            // false.
            case 7:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg2.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This case and case 10 assign identical values, so both indexes produce frames with
            // equal contents.
            case 8:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg2.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This assigns the same values as cases 24 and 26. Cases 27 and 28 use the same bg10
            // image but set visible to false.
            case 9:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg10.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 10:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg2.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // Cases 11 to 14 assign identical values, and bg4 appears nowhere else, so any of
            // these four indexes yields the same frame contents.
            case 11:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg4.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 12:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg4.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 13:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg4.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 14:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg4.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This case is the same as case 17. Case 18 uses the same bg3 image but sets xOffset
            // to zero instead of one unit.
            case 15:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg3.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;

                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This uses the same bg9 image as cases 41 and 42, which differ only in setting
            // visible to true.
            case 16:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg9.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 17:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg3.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // Together with cases 4 and 5, this is one of the three single-image cases whose
            // xOffset is zero, so after halving its xOffset and yOffset are both 0.
            case 18:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg3.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // Cases 19, 20 and 22 assign identical values, and bg5 is used only by them.
            case 19:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg5.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 20:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg5.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This case assigns the same values as case 2, so indexes 2 and 21 yield frames with
            // equal contents.
            case 21:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg11_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg11_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 22:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg5.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This case is the same as case 25, and bg6 is used only by these two indexes.
            case 23:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg6.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 24:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg10.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 25:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg6.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 26:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg10.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This case and case 28 both set visible to false on bg10. In the other bg10 cases, 9,
            // 24 and 26, visible is true.
            case 27:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg10.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 28:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg10.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This case is the same as case 43. Case 44 differs only in setting visible to false,
            // and bg15 is used only by these three indexes.
            case 29:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg15.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // Cases 30, 31 and 32 assign identical values with visible false, and bg8 is used only
            // by them.
            case 30:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg8.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;

                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 31:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg8.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 32:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg8.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 33:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg11_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg11_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 34:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg11_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg11_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 35:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg11_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg11_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This is the only bg11 case with visible false. In every other respect it matches
            // cases 2, 21, 33, 34 and 35.
            case 36:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg11_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg11_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 37:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg12_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg12_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 38:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg12_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg12_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 39:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg12_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg12_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 40:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg12_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg12_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This case and case 42 assign identical values with visible true, while case 16 shows
            // the same image with visible false.
            case 41:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg9.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;

                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 42:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg9.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;

                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 43:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg15.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This is the same as cases 29 and 43 except that visible is false.
            case 44:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg15.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 45:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg14_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg14_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;

                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This is the only bg14 case with visible false. It otherwise matches cases 3, 45 and
            // 47.
            case 46:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg14_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg14_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = false;

                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 47:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg14_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg14_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;

                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // Cases 48 to 51 assign identical values: the bg13 pair, zero xOffset and visible
            // true. No other index uses bg13.
            case 48:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg13_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg13_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;

                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 49:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg13_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg13_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;

                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 50:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg13_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg13_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;

                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 51:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg13_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg13_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;

                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This case is the same as case 53, and bg7 is used only by these two indexes.
            case 52:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg7.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;

                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            case 53:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 1);
                frame.startFrame = new ImageRef("/images/backgrounds/bg7.png");
                frame.yOffset = (int) (scale * 0);
                frame.visible = false;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
            // This assigns the same values as case 0, so indexes 0 and 54 produce frames with
            // equal field contents. The ImageRef objects are still distinct instances, because
            // each call builds new ones.
            case 54:
                frame.startVelocity = (int) (scale * 8);
                frame.speed = (int) (scale * 4);
                frame.xOffset = (int) (scale * 0);
                frame.startFrame = new ImageRef("/images/backgrounds/bg16_1.png");
                frame.endFrame = new ImageRef("/images/backgrounds/bg16_2.png");
                frame.yOffset = (int) (scale * 1);
                frame.visible = true;
                frame.layer = (int) (scale * 2);
                frame.keyframes = keyframes;
                break;
        }
        // every layout value is halved once the background is chosen
frame.startVelocity/=2;
        // Halving is integer division, so odd values lose their remainder. Combined with the
        // earlier (int) cast, a value can be truncated twice. With scale of about 5.56 (screenSize
        // 100), startVelocity goes 44.4 to 44 to 22, speed 22.2 to 22 to 11, layer 11.1 to 11 to 5,
        // and an xOffset of one unit goes 5.56 to 5 to 2.
        frame.speed/=2;
        // With one unit of xOffset and scale 30.0, this turns 30 into 15, and a zero xOffset stays
        // 0. In the handled cases xOffset is one unit or zero, so the result is either half a unit
        // rounded down or 0.
        frame.xOffset/=2;
        // Among the handled indexes, only the two-image cases have a nonzero yOffset, so only
        // there does this line change the value; elsewhere 0 / 2 stays 0.
        frame.yOffset/=2;
        // When scale is below 1.0, (int) (scale * 2) is at most 1, so layer ends at 0. The same
        // happens to startVelocity when scale is small enough, for example scale 0.2 gives (int)
        // 1.6, which is 1, and then 0.
        frame.layer/=2;
        // The caller receives a frame whose numeric fields have all been halved. Its keyframes
        // field points at the array that getKeyframes returned, and its images are new objects.
        return frame;
    }

}
