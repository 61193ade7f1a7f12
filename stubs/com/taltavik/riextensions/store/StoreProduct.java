// Stand-in for the extension library's store product type.
package com.taltavik.riextensions.store;

public class StoreProduct {
}
