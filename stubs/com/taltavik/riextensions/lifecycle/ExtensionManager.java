// Stand-in for the extension library's lifecycle hooks: there are no extensions to start or stop,
// so the calls are only logged.
package com.taltavik.riextensions.lifecycle;

public class ExtensionManager {

    public static void onStart() {
        System.out.println("ExtensionManager: start");
    }

    public static void onExit() {
        System.out.println("ExtensionManager: exit");
    }
}
