/*
 * Paid-order value with no public setters; its nested Builder fills it.
 */
package core.sdk.pay.order;

/** A paid order: the game's order number and the platform's transaction number. */
public class OrderRecord {
    private String orderNo;
    private String transNo;

    public String getOrderNo() {
        return orderNo;
    }

    public String getTransNo() {
        return transNo;
    }

    public static class Builder {
        /**
         * The builder writes into this one record: build returns the same object each time, and a
         * setter called after build still changes it.
         */
        private final OrderRecord record = new OrderRecord();

        public Builder setOrderNo(String orderNo) {
            record.orderNo = orderNo;
            return this;
        }

        public Builder setTransNo(String transNo) {
            record.transNo = transNo;
            return this;
        }

        public OrderRecord build() {
            return record;
        }
    }
}
