/*
 * Stand-in for the in-app billing helper: the billing service is not rebuilt. It answers unpaid:
 * nothing is owned and every purchase flow fails unless a test marks a SKU paid
 * (IabHelper.markPaidForTest); no price is known unless a test sets one.
 */
package welmelin.app.util;

import java.util.HashMap;
import java.util.Map;

/** The owned purchases and the known prices, by SKU. */
public class Inventory {

    final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();
    final Map<String, SkuDetails> mSkuDetails = new HashMap<String, SkuDetails>();

    /** The SKU's purchase, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }

    /** The SKU's details, or null when the price list lacks it. */
    public SkuDetails getSkuDetails(String sku) {
        return mSkuDetails.get(sku);
    }
}
