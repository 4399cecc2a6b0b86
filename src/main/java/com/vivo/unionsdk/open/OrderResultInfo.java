/*
 * Holds one order's result: the game's order number, the transaction number, the price as a string
 * and an int result code. Builder sets fields on a single instance, and fromOrderResultInfo fills
 * three of them from a VivoPayInfo.
 */
package com.vivo.unionsdk.open;

/** The result of an order as the game receives it. */
public class OrderResultInfo {

    private String cpOrderNumber;
    private String transNo;
    private String productPrice;
    private int resultCode;

    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        Builder b = new Builder();
        // A null payInfo still yields an object, with every string null and resultCode 0.
        if (payInfo != null) {
            // The pay's callback key becomes transNo and its order amount becomes the price;
            // resultCode is left at 0.
            b.cpOrderNumber(payInfo.getCpOrderNo()).transNo(payInfo.getCallbackKey()).productPrice(payInfo.getOrderAmount());
        }
        return b.build();
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNumber=" + cpOrderNumber + ", transNo=" + transNo
                + ", productPrice=" + productPrice + ", resultCode=" + resultCode + "}";
    }

    /** Builds an OrderResultInfo. */
    public static class Builder {
        /**
         * build returns this same instance each time, so setters called after build change the
         * object already handed out.
         */
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder cpOrderNumber(String v) {
            info.cpOrderNumber = v;
            return this;
        }

        public Builder transNo(String v) {
            info.transNo = v;
            return this;
        }

        public Builder productPrice(String v) {
            info.productPrice = v;
            return this;
        }

        public Builder resultCode(int v) {
            info.resultCode = v;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }
}
