package app.ad.sdk.common.dispatch;

/**
 * Where the host hands in the account's paid total kept by its server; none by default.
 */
public class AdDispatcher {

    public interface AccountHandle {
        /** The paid total of this month, in cents. */
        int getVersion();

        /** Adds a payment, in cents, to it. */
        void handle(int cents);
    }

    public static AccountHandle accountHandle;
}
