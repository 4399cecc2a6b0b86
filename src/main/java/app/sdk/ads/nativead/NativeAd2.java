package app.sdk.ads.nativead;

import android.graphics.Bitmap;

import ads.base.agent.AdRequest;
import app.ads.view.template.AdEvents;

/**
 * A native ad's data as the ad network hands it over: the request it answers, its texts and its
 * image (a bitmap, or a URL that the view loads). The ad views render it.
 */
public class NativeAd2 extends BaseAd {
    private final AdRequest request;
    private final String title;
    private final String description;
    private final String actionText;
    private final String imageUrl;
    private Bitmap bitmap;
    private AdEvents.Listener adListener;

    public NativeAd2(AdRequest request, String title, String description, String actionText, String imageUrl) {
        this.request = request;
        this.title = title;
        this.description = description;
        this.actionText = actionText;
        this.imageUrl = imageUrl;
    }

    public AdRequest overlayItems() {
        return request;
    }

    public AdRequest getRequest() {
        return request;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getActionText() {
        return actionText;
    }

    public String getCallToAction() {
        return actionText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setAdListener(AdEvents.Listener listener) {
        this.adListener = listener;
    }

    @Override
    public void destroy() {
        super.destroy();
        bitmap = null;
        adListener = null;
    }
}
