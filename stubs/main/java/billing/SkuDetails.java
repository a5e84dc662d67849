// Stand-in for the app store's billing service (not to be had here): what the store tells about
// one product.
package billing;

public class SkuDetails {
    private final String sku;
    private final String title;
    private final String description;

    public SkuDetails(String sku, String title, String description) {
        this.sku = sku;
        this.title = title;
        this.description = description;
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
}
