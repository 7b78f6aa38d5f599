// Stand-in for the OneStore in-app purchase SDK's PurchaseData (com.onestore.iap.api), which is not
// served here. It only carries the fields of a purchase that the store handed over; nothing in this
// build creates one from a store, so every OneStore payment here stays unpaid.
package com.onestore.iap.api;

public class PurchaseData {

    private final String purchaseId;
    private final String packageName;
    private final String productId;
    private final String purchaseData;

    public PurchaseData(String purchaseId, String packageName, String productId, String purchaseData) {
        this.purchaseId = purchaseId;
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseData = purchaseData;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseData() {
        return purchaseData;
    }
}
