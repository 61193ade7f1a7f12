// Stand-in for the extension library's in-app purchase record.
package com.taltavik.riextensions.inapp;

import com.taltavik.riextensions.store.StoreProduct;

public class InAppPurchase extends StoreProduct {
}
