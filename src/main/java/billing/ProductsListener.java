package billing;

import java.util.List;

/**
 * Told the products that the store returned.
 */
public interface ProductsListener {
    void onProductsLoaded(List<ProductInfo> products);
}
