// Stand-in for Play billing (billing service, not reachable here). Setup succeeds; the user is
// unpaid: the inventory holds only purchases that a test allowed through allowPurchaseForTest
// and then made, and launchPurchaseFlow answers a failure for any other sku.
package com.i2e.docuscan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Setup and inventory queries answer synchronously inside the call, unlike the real helper, which
 * answers later; purchases succeed only for skus allowed through allowPurchaseForTest, and both
 * sets live in static state shared by every instance.
 */
public class IabHelper {
    private static final Set<String> allowedPurchases = new HashSet<String>();
    private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
    private boolean debug;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Test hook: lets the next purchase flows of this sku succeed. */
    public static void allowPurchaseForTest(String sku) {
        allowedPurchases.add(sku);
    }

    /** Test hook: forgets what earlier tests allowed and bought. */
    public static void resetForTest() {
        allowedPurchases.clear();
        owned.clear();
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
    }

    public boolean subscriptionsSupported() {
        return true;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        inventory.purchases.putAll(owned);
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) {
                inventory.details.put(sku, new SkuDetails(sku));
            }
        }
        listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        if (!allowedPurchases.contains(sku)) {
            if (debug) {
                Log.d("IabHelper", "purchase of " + sku + " refused: no billing service here");
            }
            listener.onIabPurchaseFinished(new IabResult(false, "Billing unavailable"), null);
            return;
        }
        // The order id counts owned skus before the put, so the first purchase gets "order.1";
        // buying an owned sku again replaces its record.
        Purchase purchase = new Purchase(sku, "order." + (owned.size() + 1));
        owned.put(sku, purchase);
        listener.onIabPurchaseFinished(new IabResult(true, "Success"), purchase);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
