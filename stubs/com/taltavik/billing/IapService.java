// Stand-in for the billing service. There is no store on the desktop, so every purchase answers
// unpaid: no purchase and response code 102 (user cancelled). A test can set the next answer with
// setNextResult.
package com.taltavik.billing;

import com.taltavik.riextensions.inapp.InAppPurchase;

public class IapService {

    private static final int RESPONSE_USER_CANCELLED = 102;

    private static int responseCode = 0;
    private static Integer nextResult = null;

    /**
     * The purchase of sku, or null when unpaid. getResponseCode then tells the outcome.
     */
    public static synchronized InAppPurchase purchase(String sku, String payload) {
        if (nextResult != null) {
            responseCode = nextResult;
            nextResult = null;
            return new InAppPurchase();
        }
        responseCode = RESPONSE_USER_CANCELLED;
        return null;
    }

    public static synchronized int getResponseCode() {
        return responseCode;
    }

    public static void consume(InAppPurchase purchase) {
        System.out.println("IapService: consumed " + purchase);
    }

    /**
     * For tests only: the next purchase returns a purchase answered with code.
     */
    public static synchronized void setNextResult(int code) {
        nextResult = code;
    }
}
