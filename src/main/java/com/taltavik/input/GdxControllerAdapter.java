/*
 * Turns libGDX controller events into the key codes that GameApp.keyDown and keyUp already handle,
 * so the engine treats a gamepad like a keyboard. Buttons map one to one onto InputAction codes.
 * Sticks and the POV hat become held presses kept in moveState and actionState, so each press is
 * later matched by one release. The controller kind, guessed from its name on each button and axis
 * event, decides how some axes and the back button are read.
 */
package com.taltavik.input;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;

import com.taltavik.game.ControllerMode;

import java.util.Iterator;

public class GdxControllerAdapter implements ControllerListener {

	/**
	 * Static, so the latest guess applies to every adapter instance; buttonUp relies on the value
	 * left by an earlier event.
	 */
	private static int controllerType = 0;// 0 : unknown, 1 : xbox, 2 : other, 3 : playstation / usb
	private GameApp app;

	/**
	 * Movement currently held by a stick or the POV hat, or NO_ACTION; the next change or centring
	 * sends its release.
	 */
	private InputAction moveState;
	private InputAction actionState;

	public GdxControllerAdapter(GameApp app) {
		this.app = app;
		moveState = InputAction.NO_ACTION;
		actionState = InputAction.NO_ACTION;
		log("const ");
    }

	/**
	 * Position in the libGDX controller list, matched by identity; -1 when the controller is not
	 * listed.
	 */
	public int getControllerIndex(Controller controller) {
		return Controllers.getControllers().indexOf(controller, true);
	}

	@Override
	public void connected(Controller controller) {
		log("connected " + controller.getName());
		int i = 0;
		for (Controller c : Controllers.getControllers()) {
			log("#" + i + ": " + c.getName());
			i++;
		}
	}

	@Override
	public void disconnected(Controller controller) {
		log("disconnected " + controller.getName());
		// Clearing the flag lets GameApp.tick add the listener again once a controller is usable.
		GameApp.listenerAttached = false;

		int i = 0;
		for (Controller c : Controllers.getControllers()) {
			log("#" + i + ": " + c.getName());
			i++;
		}
		if (Controllers.getControllers().size == 0)
			log("No controllers attached");

		ControllerMode.active = false;
	}

	@Override
	public boolean buttonDown(Controller controller, final int buttonCode) {
		boolean handled = false;
		log("#" + getControllerIndex(controller) + ", button " + buttonCode + " down");
		GameApp.instance.platform.isControllerActive();

		// Names containing xbox give type 1; names containing station, ps or usb give type 3;
		// anything else gives type 2. The xbox test comes first, so it wins when a name matches
		// both.
		String controllerName = controller.getName().toLowerCase();
		if (controllerName.contains("xbox"))
			controllerType = 1;
		else if (controllerName.contains("station") || controllerName.contains("ps") || controllerName.contains("usb"))
			controllerType = 3;
		else {
			controllerType = 2;
		}

		InputAction action = InputAction.NO_ACTION;
		// Several raw buttons share one action. 196 selects only while ControllerMode.active, and
		// 109 means back on every kind but xbox. Unmapped buttons send nothing and return false.
		switch (buttonCode) {
			case 1:
			case 97:
			case 189:
				action = InputAction.JUMP;
				break;
			case 190:
				action = InputAction.SELECT;
				break;

			case 96:
				action = InputAction.SELECT;
				break;

			case 188:
				action = InputAction.WEAPON;
				break;
			case 191:
				action = InputAction.WEAPON;
				break;
			case 2:
			case 3:
			case 99:
			case 100:
				action = InputAction.WEAPON;
				break;
			case 6:
			case 197:
				action = InputAction.Back;
				break;
			case 196:
				if (ControllerMode.active)
					action = InputAction.SELECT;
				break;
			case 109:// back
				if (controllerType != 1) {// not xbox
					action = InputAction.Back;
				}
				break;
			default:
				break;
		}
		// The code goes through GameApp.keyDown, so it must match a case there to reach the
		// engine.
		if (action.code != InputAction.NO_ACTION.code) {
			app.keyDown(action.code);
			handled = true;
		}
		return handled;
	}

	/**
	 * Uses the same table as buttonDown so each press has a matching release, but it does not
	 * refresh controllerType.
	 */
	@Override
	public boolean buttonUp(Controller controller, final int buttonCode) {
		boolean handled = false;
		log("#" + getControllerIndex(controller) + ", button " + buttonCode + " up");
		GameApp.instance.platform.isControllerActive();

		InputAction action = InputAction.NO_ACTION;
		switch (buttonCode) {
			case 1:
			case 97:
			case 189:
				action = InputAction.JUMP;
				break;
			case 190:
				action = InputAction.SELECT;
				break;
			case 96:
				action = InputAction.SELECT;
				break;

			case 188:
				action = InputAction.WEAPON;
				break;
			case 191:
				action = InputAction.WEAPON;
				break;
			case 2:
			case 3:
			case 99:
			case 100:
				action = InputAction.WEAPON;
				break;
			case 6:
			case 197:
				action = InputAction.Back;
				break;
			case 196:
				if (ControllerMode.active)
					action = InputAction.SELECT;
				break;

			case 109:// back
				if (controllerType != 1) {// not xbox
					action = InputAction.Back;
				}
				break;
			default:
				break;
		}
		if (action.code != InputAction.NO_ACTION.code) {
			app.keyUp(action.code);
			handled = true;
		}
		return handled;

	}

	/**
	 * Dead zone of 0.4. Beyond it, the sign picks forward or backward and keyDown is sent on each
	 * such event, even when the direction is unchanged; inside it, the held move is released once;
	 * exactly 0.4 changes nothing. Example: 0.7 presses forward, -0.6 releases forward and presses
	 * backward, 0.1 releases backward.
	 */
	private boolean handleMoveAxis(float movement) {
		boolean handled = false;
		InputAction action = InputAction.NO_ACTION;

		if (Math.abs(movement) > 0.4f) {// dead zone for horizontal movement
			if (movement > 0)
				action = InputAction.MOVE_FORWARD;
			else
				action = InputAction.MOVE_BACKWARD;
		}

		if (Math.abs(movement) < 0.4f) {
			if (moveState != InputAction.NO_ACTION) {
				app.keyUp(moveState.code);
				moveState = InputAction.NO_ACTION;
				handled = true;
			}
		} else if (action != InputAction.NO_ACTION) {
			// A flick to the other side releases the held move first.
			if (moveState != InputAction.NO_ACTION && moveState != action)
				app.keyUp(moveState.code);
			app.keyDown(action.code);
			moveState = action;
			handled = true;
		}
		return handled;
	}

	/**
	 * Same scheme as handleMoveAxis, but with a 0.9 dead zone and negative values meaning
	 * ACTION_UP, so the stick must be pushed almost fully before an action fires.
	 */
	private boolean handleActionAxis(float movement) {
		boolean handled = false;
		InputAction action = InputAction.NO_ACTION;
		if (Math.abs(movement) > 0.9f) {// dead zone for vertical actions
			if (movement < 0)
				action = InputAction.ACTION_UP;
			else
				action = InputAction.ACTION_DOWN;
		}

		if (Math.abs(movement) < 0.9f) {
			if (actionState != InputAction.NO_ACTION) {
				app.keyUp(actionState.code);
				actionState = InputAction.NO_ACTION;
				handled = true;
			}
		} else if (action != InputAction.NO_ACTION) {
			if (actionState != InputAction.NO_ACTION && actionState != action)
				app.keyUp(actionState.code);
			app.keyDown(action.code);
			actionState = action;
			handled = true;
		}
		return handled;

	}

	@Override
	public boolean axisMoved(Controller controller, final int axisIndex, final float movement) {
		boolean handled = false;
		log("#" + getControllerIndex(controller) + ", axis " + axisIndex + ": " + movement);
		GameApp.instance.platform.isControllerActive();

		String controllerName = controller.getName().toLowerCase();
		if (controllerName.contains("xbox"))
			controllerType = 1;
		else if (controllerName.contains("station") || controllerName.contains("ps") || controllerName.contains("usb"))
			controllerType = 3;
		else {
			controllerType = 2;
		}
		// Axis 0 always moves and axis 1 always acts. Axis 2 is ignored on xbox, acts on type 3
		// and moves otherwise. Axis 3 moves on xbox and type 3 and acts otherwise, and axis 4 acts
		// only on xbox.
		switch (axisIndex) {
			case 0:
				handled = handleMoveAxis(movement);
				break;
			case 2:
				if (controllerType == 1)// xbox
					break;

				if (controllerType == 3)
					handled = handleActionAxis(movement);
				else
					handled = handleMoveAxis(movement);

				break;
			case 1:
				handled = handleActionAxis(movement);

				break;
			case 3:
				if (controllerType == 1 || controllerType == 3)
					handled = handleMoveAxis(movement);
				else {
					handled = handleActionAxis(movement);
				}
				break;
			case 4:
				if (controllerType == 1) {
					handled = handleActionAxis(movement);
				}
				break;
		}
		return handled;
	}

	@Override
	public boolean povMoved(Controller controller, final int povIndex, final PovDirection value) {
		boolean handled = false;
		log("#" + getControllerIndex(controller) + ", pov " + povIndex + ": " + value);
		GameApp.instance.platform.isControllerActive();

		InputAction action = InputAction.NO_ACTION;

		switch (value) {
			// A centre event releases both held actions, the move first. The stick handlers share
			// moveState and actionState.
			case center:
				if (moveState != InputAction.NO_ACTION) {
					app.keyUp(moveState.code);
					moveState = InputAction.NO_ACTION;
					handled = true;
				}
				if (actionState != InputAction.NO_ACTION) {
					app.keyUp(actionState.code);
					actionState = InputAction.NO_ACTION;
					handled = true;
				}
				break;
			case north:
				action = InputAction.ACTION_UP;
				break;
			case south:
				action = InputAction.ACTION_DOWN;
				break;
			case east:
				action = InputAction.MOVE_FORWARD;
				break;
			case west:
				action = InputAction.MOVE_BACKWARD;
				break;
		}

		if (action != InputAction.NO_ACTION) {
			// A new direction first releases what the previous one held, also across a diagonal.
			if (moveState != InputAction.NO_ACTION && moveState != action) {
				app.keyUp(moveState.code);
				moveState = InputAction.NO_ACTION;
			}
			if (actionState != InputAction.NO_ACTION && actionState != action) {
				app.keyUp(actionState.code);
				actionState = InputAction.NO_ACTION;
			}
			// Up and down are held in actionState and left and right in moveState, so the hat
			// holds one direction at a time. The diagonal PovDirection values match no case, so
			// they neither press nor release anything.
			if (action == InputAction.ACTION_UP || action == InputAction.ACTION_DOWN) {
				actionState = action;
			} else {
				moveState = action;
			}
			app.keyDown(action.code);
			handled = true;
		}
		return handled;

	}

	/**
	 * Slider events are only logged and reported unhandled.
	 */
	@Override
	public boolean xSliderMoved(Controller controller, final int sliderIndex, final boolean value) {
		log("#" + getControllerIndex(controller) + ", x slider " + sliderIndex + ": " + value);
		return false;
	}

	@Override
	public boolean ySliderMoved(Controller controller, final int sliderIndex, final boolean value) {
		log("#" + getControllerIndex(controller) + ", y slider " + sliderIndex + ": " + value);
		return false;
	}

	@Override
	public boolean accelerometerMoved(Controller controller, final int accelerometerIndex, final Vector3 value) {
		return false;
	}

	private static void log(String message) {
		Logger.log("GDXControllerAdapter >>> " + message);
	}
}
