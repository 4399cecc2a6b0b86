package ad.base.model.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import ads.base.agent.AdRequest;
import app.sdk.ads.nativead.ViewBinder;

/** A loaded vivo native ad as the game renders it: its texts, images, tag, video view and the response it binds to. */
public class NativeAdBean {
    private final Application application;
    private final AdRequest request;
    private NativeResponse response;
    private NativeVideoView videoView;
    private Bitmap icon;
    private String iconUrl;
    private String title;
    private String desc;
    private String buttonText;
    private String adTag;
    private List<String> imageUrls;
    private AdBinding.BindListener bindListener;
    private VideoListener videoListener;

    public NativeAdBean(Application application, AdRequest request) {
        this.application = application;
        this.request = request;
    }

    public Object getResponse() {
        return response;
    }

    public void bindResponse(NativeResponse response) {
        this.response = response;
    }

    /** What the game shows: its ad tag (image, images or video). */
    public String getViewType() {
        return adTag;
    }

    public View getVideoView() {
        return videoView;
    }

    public void setVideoView(NativeVideoView videoView) {
        this.videoView = videoView;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setBindListener(AdBinding.BindListener bindListener) {
        this.bindListener = bindListener;
    }

    /** The game binds the ad into its views: the ad front registers them as the ad's view and click views. */
    public void bind(ViewBinder.Holder viewBinder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (bindListener != null) {
            bindListener.bind(viewBinder, clickViews, layoutParams);
        }
    }

    public VideoListener getVideoListener() {
        return videoListener;
    }

    /** The game's listener of the ad's video. */
    public interface VideoListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdComplete();

        void onVideoError(int code, String message);

        void onVideoAdContinuePlay();

        void onVideoAdPaused();
    }
}
