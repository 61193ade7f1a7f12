// Stand-in for the ad network SDK's listener: what the game hears about ads.
package com.taltavik.riextensions.admanager;

import com.taltavik.riextensions.utilities.Params;

public interface AdManagerListener {

    /** An interstitial opens over the game. */
    void pauseGame();

    /** The interstitial closed. */
    void resumeGame();

    void onAdShown();

    void onAdHidden();

    void onAdLoaded(String adId);

    void onAdLoadFailed(String adId);

    /** Settings the ad network sends. */
    void onAction(Params params);

    void onActionsCleared();
}
