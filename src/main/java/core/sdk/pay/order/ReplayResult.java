package core.sdk.pay.order;

/** The outcome of a replay check: success when the order is new (not delivered before). */
public class ReplayResult {
    private final boolean success;

    public ReplayResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
