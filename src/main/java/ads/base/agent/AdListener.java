package ads.base.agent;

/** A game slot that listens to the ads of its key. */
public interface AdListener {
    String getSlotKey();

    int getStatusCode();

    void onLoaded(JsonPayload payload);

    void onClicked();

    void onOpened();

    void onClosed(AdRequest request);

    void onOpenFailed(JsonPayload payload);

    void onDismissed(AdRequest request);

    void onOpenSuccess();

    void onShown();
}
