/*
 * Lists what the game asks of its host: dialogs, the rate page, controller and overlay state, a
 * frame hook and device details. A dialog's answer does not come back as a return value but later
 * through GameApp, so code that shows a dialog has to wait for sendDialogClick.
 */
package com.taltavik.input;

/**
 * What the host platform supplies to the game: native dialogs, the rate page, controller state,
 * overlay permission, a per-frame hook and device information.
 */
public interface PlatformBridge {

	/**
	 * Shows a dialog; the chosen button's index comes back through GameApp.sendDialogClick(id, index)
	 * on the render thread, after GameApp.dialogShowing is cleared.
	 */
	void showDialog(int id, String title, String message, String[] buttons);

	void openRatePage();

	/**
	 * Tells whether a game controller is in use, and updates ControllerMode.active.
	 */
	boolean isControllerActive();

	boolean supportsControllers();

	boolean isOverlayAllowed();

	boolean isOverlayForced();

	/**
	 * Called at the start of every rendered frame.
	 */
	void onFrame();

	/** Device model. */
	String getDeviceModel();

	/** Version. */
	String getAppVersion();

	/** Operating system. */
	String getOsName();
}
