// Stand-in for the extension library's DebugLog: prints the message to the console.
package com.taltavik.riextensions.utilities;

public class DebugLog {

    public static void log(String message) {
        System.out.println("DebugLog: " + message);
    }
}
