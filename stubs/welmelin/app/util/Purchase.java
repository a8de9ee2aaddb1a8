/*
 * Stand-in for the in-app billing helper: the billing service is not rebuilt. It answers unpaid:
 * nothing is owned and every purchase flow fails unless a test marks a SKU paid
 * (IabHelper.markPaidForTest); no price is known unless a test sets one.
 */
package welmelin.app.util;

/** An owned SKU. */
public class Purchase {

    private final String mItemType;
    private final String mSku;
    private final String mDeveloperPayload;

    Purchase(String itemType, String sku, String developerPayload) {
        mItemType = itemType;
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + mItemType + "): " + mSku;
    }
}
