package com.android.vending.billing;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the app store's in-app billing, which is not served here. No store is reached and nothing is paid:
 * a purchase comes back cancelled and the list of owned items is empty, unless a test's own call marked an item owned.
 */
public class InAppBilling {
    private final ArrayList<String> owned = new ArrayList<String>();

    /** Only for a test: the store reports this item as bought. */
    public void markOwned(String itemId) {
        owned.add(itemId);
    }

    /** @return the order id, or null when the purchase was cancelled */
    public String purchase(String itemId, String developerPayload) {
        return owned.contains(itemId) ? UUID.randomUUID().toString() : null;
    }

    public ArrayList<String> getPurchases() {
        return new ArrayList<String>(owned);
    }
}
