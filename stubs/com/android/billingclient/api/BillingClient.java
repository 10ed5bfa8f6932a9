// Stand-in for the store's billing service, which can't be reached here: every purchase answers
// unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public class BillingClient {

    public BillingClient(Context context) {
    }

    /** Starts the purchase of sku; no store can be reached here, so the answer is always unpaid. */
    public boolean purchase(Activity activity, String sku) {
        return false;
    }
}
