/*
 * Stand-in for the in-app billing helper: the billing service is not rebuilt. It answers unpaid:
 * nothing is owned and every purchase flow fails unless a test marks a SKU paid
 * (IabHelper.markPaidForTest); no price is known unless a test sets one.
 */
package welmelin.app.util;

/** A SKU's store details: its price. */
public class SkuDetails {

    private final String mPrice;

    SkuDetails(String price) {
        mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }
}
