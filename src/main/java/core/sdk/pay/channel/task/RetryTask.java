package core.sdk.pay.channel.task;

/** What the login dialog does on its two buttons. */
public interface RetryTask {
    void onExit();

    void onRetry();
}
