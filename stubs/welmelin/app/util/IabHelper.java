/*
 * Stand-in for the in-app billing helper: the billing service is not rebuilt. It answers unpaid:
 * nothing is owned and every purchase flow fails unless a test marks a SKU paid
 * (IabHelper.markPaidForTest); no price is known unless a test sets one.
 */
package welmelin.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Answers unpaid; every listener is called later on the UI thread. */
public class IabHelper {

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    static final String ITEM_TYPE_INAPP = "inapp";

    private static final Set<String> sPaid = new HashSet<String>();
    private static final Map<String, String> sPrices = new HashMap<String, String>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** Nothing to log: the stand-in has no service. */
    public void enableDebugLogging(boolean enable) {
    }

    /** Reports a successful setup. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(() -> listener.onIabSetupFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    /** Hands over the SKUs marked paid and the prices set, both by tests only. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        mHandler.post(() -> {
            Inventory inv = new Inventory();
            for (String sku : sPaid) {
                inv.mPurchases.put(sku, new Purchase(ITEM_TYPE_INAPP, sku, ""));
            }
            for (Map.Entry<String, String> e : sPrices.entrySet()) {
                inv.mSkuDetails.put(e.getKey(), new SkuDetails(e.getValue()));
            }
            listener.onQueryInventoryFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
        });
    }

    public boolean subscriptionsSupported() {
        return true;
    }

    /** Fails with a null purchase unless a test marked the SKU paid. */
    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, final String extraData) {
        mHandler.post(() -> {
            if (sPaid.contains(sku)) {
                listener.onIabPurchaseFinished(
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                        new Purchase(ITEM_TYPE_INAPP, sku, extraData));
            } else {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
                        "Not paid: " + sku + " (billing stand-in)"), null);
            }
        });
    }

    /** The stand-in starts no activity, so no request is ever its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Nothing to release. */
    public void dispose() {
    }

    /** For tests only: the inventory lists the SKU as owned and its purchase flow succeeds. */
    public static void markPaidForTest(String sku) {
        sPaid.add(sku);
    }

    /** For tests only: puts the SKU's price into the list that Inventory.getSkuDetails reads. */
    public static void setPriceForTest(String sku, String price) {
        sPrices.put(sku, price);
    }

    /** For tests only: no SKU paid, no price known. */
    public static void resetForTest() {
        sPaid.clear();
        sPrices.clear();
    }
}
