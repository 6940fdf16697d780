// Stand-in for Play Billing's Purchase: holds the purchase JSON a purchase result carried.
package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    public final String originalJson;

    public Purchase(String originalJson) {
        this.originalJson = originalJson;
    }

    /** The "productId" of the purchase JSON, null if it has none. */
    public String getSku() {
        try {
            return new JSONObject(originalJson).optString("productId", null);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Answer of a purchases query: a response code and the owned purchases. */
    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        public PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
