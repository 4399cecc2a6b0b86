/*
 * Builds one BannerAdView per loaded ad of a group and shows them as equal columns of this layout,
 * forwarding clicks to all. show attaches the layout to the host under the tag "group", then shows
 * each child through a wrapper host whose attachView adds the child here. Any child's close runs
 * dismiss, which tears down all children, detaches the layout and tells the close listener.
 */
package sdk.core.ads.natives.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ads.base.agent.AdRequest;
import ads.base.agent.AppContext;
import ads.base.agent.WebHost;
import app.ads.banner.BannerAdView;
import app.overlay.CloseListener;
import app.overlay.OverlayCallback;
import app.sdk.ads.nativead.NativeAd2;

/** A pair of native ads of one group shown side by side; closing one closes both. */
public class GroupAdView extends LinearLayout implements OverlayCallback {
    private final List<BannerAdView> views = new ArrayList<>();
    private CloseListener closeListener;

    public GroupAdView(Context context, String groupKey) {
        super(context);
        for (AdRequest request : AppContext.getInstance().findRequestsByGroup(groupKey)) {
            NativeAd2 ad = AppContext.getInstance().getNativeData(request);
            // A request with no native data is skipped, so the group may hold fewer views than
            // requests, or none.
            if (ad != null) {
                views.add(new BannerAdView(context, ad));
            }
        }
    }

    @Override
    public void show(final WebHost host) {
        host.attachView(this, "group");
        for (BannerAdView view : views) {
            view.setCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    dismiss();
                }
            });
            view.show(new WebHost() {
                @Override
                public Activity getActivity() {
                    return host.getActivity();
                }

                @Override
                public void attachView(View child, String tag) {
                    // Width 0 with weight 1 shares the row equally: two children get half each.
                    addView(child, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                }
            });
        }
    }

    @Override
    public void onClick() {
        for (BannerAdView view : views) {
            view.onClick();
        }
    }

    @Override
    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void dismiss() {
        // Copying and clearing first means a nested dismiss, such as one from a child's close
        // listener, meets an empty list instead of dismissing the same views again.
        List<BannerAdView> shown = new ArrayList<>(views);
        views.clear();
        for (BannerAdView view : shown) {
            view.dismiss();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Clearing the field before the call makes the listener run at most once, even if dismiss
        // runs again.
        CloseListener listener = closeListener;
        closeListener = null;
        if (listener != null) {
            listener.onClose();
        }
    }
}
