/*
 * A single shared flag, false until a controller is detected.
 */
package com.taltavik.game;

/**
 * Whether a game controller is in use; set by the platform's isControllerActive.
 */
public class ControllerMode {

    public static boolean active = false;
}
