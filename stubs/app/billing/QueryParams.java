// Stand-in for the Play Billing library's QueryProductDetailsParams and its builder.
package app.billing;

import java.util.List;

public final class QueryParams {
    public List productList;

    public QueryParams() {
    }

    public QueryParams(QueryParams builder) {
        productList = builder.productList;
    }
}
