// Stand-in for the app store's billing service (not to be had here): the answer to an inventory
// query, the products asked for and which of them are owned.
package billing;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Inventory {
    private final Map<String, SkuDetails> details = new LinkedHashMap<String, SkuDetails>();
    private final Set<String> purchases = new HashSet<String>();

    void addSkuDetails(SkuDetails d) {
        details.put(d.getSku(), d);
    }

    void addPurchase(String sku) {
        purchases.add(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.contains(sku);
    }

    /** Null when the product was not asked for or details were not queried. */
    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }
}
