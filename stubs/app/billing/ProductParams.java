// Stand-in for the Play Billing library's QueryProductDetailsParams.Product.
package app.billing;

public final class ProductParams {
    public final String productId;
    public final String productType;

    public ProductParams(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
