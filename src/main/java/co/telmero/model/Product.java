package co.telmero.model;

/**
 * A product the store offers, as the store described it, and whether it is owned.
 */
public class Product {
    private String sku;
    private String title;
    private String description;
    private boolean owned;

    public Product(String sku, String title, String description, boolean owned) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.owned = owned;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isOwned() {
        return owned;
    }
}
