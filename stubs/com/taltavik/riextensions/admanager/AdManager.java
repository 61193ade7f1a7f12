// Stand-in for the ad network SDK: there is no ad network on the desktop, so no ad ever loads and
// there is nothing to turn off; the calls are logged.
package com.taltavik.riextensions.admanager;

public class AdManager {

    public static void loadAd(String adId) {
        System.out.println("AdManager: no ad network, ad " + adId + " not loaded");
    }

    public static void disableAds() {
        System.out.println("AdManager: ads disabled");
    }
}
