/*
 * Names controller actions and gives each a device key code. Some actions share a code (JUMP and
 * SELECT use 66, WEAPON and MOVE_FORWARD use 22), so the code alone cannot tell them apart.
 */
package com.taltavik.input;

/**
 * Controller actions, each carrying the device key code that GameApp.keyDown maps to the engine code
 * the action needs.
 */
public enum InputAction {
	NO_ACTION(0),
	/** Enter: engine 66. */
	JUMP(66),
	/** Enter: engine 66. */
	SELECT(66),
	/** Right: engine 117, one of the keys (114 to 117) that make the player attack. */
	WEAPON(22),
	/** Delete: engine 159, the back key. */
	Back(67),
	/** Right: engine 117. */
	MOVE_FORWARD(22),
	/** Left: engine 116. */
	MOVE_BACKWARD(21),
	/** Up: engine 114. */
	ACTION_UP(19),
	/** Down: engine 115. */
	ACTION_DOWN(20);

	public final int code;

	InputAction(int code) {
		this.code = code;
	}
}
