// Stand-in for the app store's billing service (not to be had here): what the store tells about
// one product.
package billing;

public class SkuDetails {
    private final String sku;
    private final String type;
    private final String title;
    private final String description;

    public SkuDetails(String sku, String type, String title, String description) {
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    /** "inapp" or "subs". */
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
