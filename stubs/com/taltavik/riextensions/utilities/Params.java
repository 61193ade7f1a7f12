// Stand-in for the extension library's Params: a map of string keys to string values.
package com.taltavik.riextensions.utilities;

import java.util.HashMap;

public class Params extends HashMap<String, String> {
}
