/*
 * Holds one shared colour constant, opaque black with components in 0..1.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.Color;

public class Colors {

    /** Black; GameManager sets it as the plain text colour before drawing "Please wait". */
    public static final Color BACKGROUND = new Color(0f, 0f, 0f, 1f);
}
