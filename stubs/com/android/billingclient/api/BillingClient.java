// Stand-in for the Play Billing client (Google Play is not reachable here). The client that
// newBuilder builds answers unpaid: it connects with OK, its purchase query answers OK with no
// purchases, and it refuses an acknowledgement, since it holds no purchase.
package com.android.billingclient.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;

public abstract class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        /**
         * The listener is dropped, so no purchase update ever arrives; Play Billing's build throws
         * when none is set.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new UnpaidBillingClient();
        }
    }

    private static final class UnpaidBillingClient extends BillingClient {
        private static final String TAG = "BillingClient";

        private static BillingResult result(int code) {
            return BillingResult.newBuilder().setResponseCode(code).build();
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            Log.d(TAG, "Connected");
            // Answers at once on the caller's thread, where Play Billing connects asynchronously.
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            Log.d(TAG, "No " + params.getProductType() + " purchases");
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), Collections.emptyList());
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            Log.d(TAG, "No purchase with token " + params.getPurchaseToken());
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED));
        }
    }
}
