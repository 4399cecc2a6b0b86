package core.sdk.pay.order;

/** The order that a replay check looked at (its transaction number). */
public class ReplayData {
    private final String orderKey;

    public ReplayData(String orderKey) {
        this.orderKey = orderKey;
    }

    public String getOrderKey() {
        return orderKey;
    }
}
