/*
 * Stand-in for the in-app billing helper: the billing service is not rebuilt. It answers unpaid:
 * nothing is owned and every purchase flow fails unless a test marks a SKU paid
 * (IabHelper.markPaidForTest); no price is known unless a test sets one.
 */
package welmelin.app.util;

/** A billing answer: a response code (0 is success) and a message. */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
