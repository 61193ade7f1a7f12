/*
 * Starts in-app purchases on a background thread and applies their result. Removing ads stores a
 * flag through Analytics, and buying checkpoints consumes the purchase and adds the pending count
 * to the stored total. The last purchase and response code live in static fields that the thread
 * writes, and isAdsRemoved reads the stored flag back and turns ads off when it is set.
 */
package com.taltavik.input;

import com.taltavik.billing.IapService;
import com.taltavik.gameplay.GameController;
import com.taltavik.gameplay.StoreProducts;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.inapp.InAppPurchase;
import com.taltavik.riextensions.utilities.DebugLog;
import com.taltavik.riextensions.utilities.Utility;

public class IapManager {

	public static InAppPurchase iapPurchase;
	public static String adsRemovalSku;
	public static String checkpointSku;
	public static int iapResponseCode = 0;

	public static void purchase(final String sku, final String payload) {
		Logger.log("IAP request made : " + sku, (short) 1);
		// While an ad is showing, the product is only logged and no purchase starts.
		if (GameController.adShowing) {
			StoreProducts.logProductId(sku, iapPurchase);
			return;
		}

		try {
			// The store call runs on its own thread, so purchase returns at once;
			// AppFlow.onIapRequestComplete runs in the finally block even when the call throws.
			Thread th = (new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						iapPurchase = IapService.purchase(sku, payload);
						iapResponseCode = IapService.getResponseCode();
					} catch (Exception e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
					} finally {
						AppFlow.onIapRequestComplete();
					}
					Logger.log("IAPManager response code  : " + describeResponseCode(), ((short) 1));
					if (iapPurchase != null) {
						Logger.log("iapPurchase  : " + iapPurchase, (short) 1);
						// Codes 101 and 103 both grant the product. 105 shows a connection message
						// only when no Internet is available, and other codes do nothing.
						switch (iapResponseCode) {
						case 101:// success
							Logger.log("IAPManager Success for " + sku + " response code " + describeResponseCode() + "  IAP Response " + iapResponseCode, ((short) 1));

							if (sku.equals(adsRemovalSku)) {
								markAdsRemoved();
							} else if (sku.equals(checkpointSku)) {
								IapService.consume(iapPurchase);
								grantCheckpoints();
							}
							break;
						case 103:// not consumed
							try {
								if (sku.equals(adsRemovalSku)) {
									markAdsRemoved();
								} else if (sku.equals(checkpointSku)) {
									IapService.consume(iapPurchase);
									grantCheckpoints();
								}
								break;

							} catch (Exception e) {
								e.printStackTrace();
								Logger.log("Error in Consume");

							}
							break;
						case 105:// failed
							if (!Utility.isInternetAvailable()) {
								AppFlow.showMessage("Ninja Dash",
										"Please connect to the Internet to continue");
							}
							break;
						default:
							break;

						}

					} else {
						switch (iapResponseCode) {
						case 105:// failed
							if (!Utility.isInternetAvailable()) {
								AppFlow.showMessage("Ninja Dash",
										"Please connect to the Internet to continue");
							}
							break;
						default:
							break;
						}

					}
				}
			}));
			th.start();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds pendingCount to checkpointCount and stores the new total as a string under
	 * checkpointCount.
	 */
	private static void grantCheckpoints() {
		GameController.checkpointCount += GameController.pendingCount;
		Analytics.put("checkpointCount", String.valueOf(GameController.checkpointCount));
	}

	private static void markAdsRemoved() {
		GameController.configLoaded = true;
		Analytics.put("isIAPDone", "true");
	}

	public static boolean isAdsRemoved() {
		String temp = Analytics.get("isIAPDone", "false");
		Logger.log(temp, (short) 1);
		if (temp == null) temp = "";
		Logger.log("isIAPDone" + temp.equals("TRUE") + temp, (short) 1);

		try {
			// Boolean.parseBoolean ignores case, so TRUE also counts; any other stored text leaves
			// ads on.
			if (Boolean.parseBoolean(temp)) {
				AdManager.disableAds();
			}

		} catch (Exception ex) {
			DebugLog.log("Error parsing disable ad");
		}

		return Boolean.parseBoolean(temp);
	}

	/**
	 * Asks IapService for the code again instead of reading the stored field; unlisted codes are
	 * reported with their number.
	 */
	private static String describeResponseCode() {

		switch (IapService.getResponseCode()) {

		case 101:
			return "RESPONSE_OK";
		case 102:
			return "RESPONSE_USER_CANCELLED";
		case 103:
			return "RESPONSE_NOT_CONSUMED";
		case 104:
			return "RESPONSE_NOT_OWNED";
		case 105:
			return "RESPONSE_FAILED";

		}

		return "Unknown response : " + IapService.getResponseCode();
	}
}
