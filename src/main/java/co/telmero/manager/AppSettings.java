package co.telmero.manager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import billing.Inventory;
import billing.SkuDetails;
import co.telmero.model.Product;

/**
 * Settings that follow the store: which products are offered and owned, and whether ads are
 * removed. isAdFree() is true only while the store's last answer reports the remove-ads product
 * owned.
 */
public class AppSettings {
    public static final String SKU_REMOVE_ADS = "remove_ads";

    private static final String[] IN_APP_SKUS = { SKU_REMOVE_ADS };
    private static final String[] SUBS_SKUS = {};

    private static AppSettings instance;

    private boolean storeConnected = false;
    private boolean adFree = false;
    private long clickShipTime = 0;
    private List<Product> products = new ArrayList<Product>();
    private Set<String> owned = new HashSet<String>();

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Called once as the application starts: nothing is known from the store yet.
     */
    public void init() {
        storeConnected = false;
        adFree = false;
        clickShipTime = 0;
        products.clear();
        owned.clear();
        AdConfig.enabled = true;
    }

    public boolean isAdFree() {
        return adFree;
    }

    /**
     * Turns what the store last reported as owned into the ad settings.
     */
    public void applyPurchases() {
        AdConfig.enabled = !adFree;
    }

    public long getClickShipTime() {
        return clickShipTime;
    }

    public void setClickShipTime(long clickShipTime) {
        this.clickShipTime = clickShipTime;
    }

    /**
     * The skus asked of the store: subscriptions when subs is true, else one-time products.
     */
    public List<String> getProductIds(boolean subs) {
        List<String> ids = new ArrayList<String>();
        for (String sku : subs ? SUBS_SKUS : IN_APP_SKUS) {
            ids.add(sku);
        }
        return ids;
    }

    /**
     * The products the store answered for, in the order they were asked for.
     */
    public List<Product> getProducts() {
        return products;
    }

    public boolean isStoreConnected() {
        return storeConnected;
    }

    public void setStoreConnected(boolean storeConnected) {
        this.storeConnected = storeConnected;
    }

    /**
     * Takes the store's answer to an inventory query; applyPurchases() then acts on it.
     */
    public void updateProducts(Inventory inventory) {
        products.clear();
        owned.clear();
        addProducts(inventory, false);
        addProducts(inventory, true);
        adFree = owned.contains(SKU_REMOVE_ADS);
    }

    private void addProducts(Inventory inventory, boolean subs) {
        for (String sku : getProductIds(subs)) {
            boolean has = inventory.hasPurchase(sku);
            if (has) {
                owned.add(sku);
            }
            SkuDetails details = inventory.getSkuDetails(sku);
            if (details != null) {
                products.add(new Product(sku, details.getTitle(), details.getDescription(), has));
            }
        }
    }
}
