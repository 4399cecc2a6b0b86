/*
 * Keeps a registry of native ad data and overlay views keyed by ad request id, and turns requests
 * into views shown on a host. dispatchNativeAd picks a view class from the request's type, source
 * and open type, then defers show, which registers the view and sets a close listener. The close
 * listener removes that request's entries from both registries, or clears the splash slot when the
 * id is -1. The close, click and lookup methods find views through the same id-keyed registry, so
 * a view must have gone through show before they can reach it.
 */
package embedded.ad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.app.AdActivity;

import java.util.List;

import ad.report.HandlerUtils;
import app.base.impl.transport.log.Logger;
import ad.manager.core.AppContextHolder;
import ads.base.agent.AdRequest;
import ads.base.agent.AppContext;
import ads.base.agent.WebHost;
import app.sdk.ads.nativead.NativeAd2;
import sdk.core.ads.natives.views.ActionHandler;
import sdk.core.ads.natives.views.AdEvent;
import sdk.core.ads.natives.views.AdListener;
import app.sdk.ads.nativead.banner.AdViewProvider;
import sdk.core.ads.natives.views.AssetReader;
import sdk.core.ads.natives.views.CompactBannerView;
import sdk.core.ads.natives.views.GroupAdView;
import app.ads.banner.ImageBannerView;
import app.ads.banner.PopupBannerView;
import app.ads.banner.PromoOverlayView;
import sdk.core.ads.natives.views.UsageListener;
import app.overlay.CloseListener;
import app.overlay.OverlayCallback;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class EmbeddedAdManager {

    /**
     * Holds the one splash view at a time, apart from the id-keyed registry, so a new splash can
     * dismiss the old one.
     */
    private ActionHandler nativeSplashView;
    public String TAG = StringDecoder.decode(new byte[]{}, 184);
    /**
     * Ad data per request id, filled by putNativeData and cleared by removeNativeData or when the
     * view closes.
     */
    private SparseArray<NativeAd2> nativeDataArray = new SparseArray<>();
    /**
     * Views currently shown, per request id; only non-negative ids are ever stored here.
     */
    private SparseArray<OverlayCallback> nativeViewArray = new SparseArray<>();

    /**
     * Maps the request source to a view class, using the open type to refine some sources. A null
     * return means no view, either because the source is unknown, because the group case did not
     * fit, or because an activity was started instead.
     */
    private OverlayCallback getMsgViewByOpentype(Context context, AdRequest request, NativeAd2 host) {
        char sourceIndex;
        String source = request.getSource();
        int openType = request.getOpenType();
        // The hash code narrows the candidates and equals confirms the match; any mismatch sets
        // 65535, which reaches the default branch and returns null.
        switch (source.hashCode()) {
            case -1396342996:
                if (source.equals(StringDecoder.decode(new byte[]{}, 46))) {
                    sourceIndex = 2;
                    break;
                }
                sourceIndex = 65535;
                break;
            case 3226745:
                if (source.equals(StringDecoder2.decode(new byte[]{}, 57))) {
                    sourceIndex = 0;
                    break;
                }
                sourceIndex = 65535;
                break;
            case 108417:
                if (source.equals(StringDecoder.decode(new byte[]{}, 232))) {
                    sourceIndex = 1;
                    break;
                }
                sourceIndex = 65535;
                break;
            case 112202875:
                if (source.equals(StringDecoder2.decode(new byte[]{}, 140))) {
                    sourceIndex = 5;
                    break;
                }
                sourceIndex = 65535;
                break;
            case -895866265:
                if (source.equals(StringDecoder2.decode(new byte[]{}, 131))) {
                    sourceIndex = 4;
                    break;
                }
                sourceIndex = 65535;
                break;
            case -985760068:
                if (source.equals(StringDecoder.decode(new byte[]{}, 18))) {
                    sourceIndex = 3;
                    break;
                }
                sourceIndex = 65535;
                break;
            default:
                sourceIndex = 65535;
                break;
        }
        switch (sourceIndex) {
            case 0:
                return new AdViewProvider(context, host);
            case 1:
                return new AdListener(context, host);
            case 2:
                // Open type 5 gives ImageBannerView, open types 6, 7 and 8 give CompactBannerView,
                // and any other value, such as 4 or 9, gives PopupBannerView.
                if (openType == 5) {
                    return new ImageBannerView(context, host);
                } else if (openType > 5 && openType < 9) {
                    return new CompactBannerView(context, host);
                }
                return new PopupBannerView(context, host);
            case 3:
                switch (openType) {
                    case 16:
                    case 17:
                    case 18:
                        return new AssetReader(context, host);
                    // Open type 27 builds a GroupAdView only when the group key is non-empty and
                    // exactly two requests share it. With zero or one request it falls back to
                    // UsageListener, and with three or more it returns null.
                    case 27:
                        String groupKey = request.getExtra(StringDecoder2.decode(new byte[]{}, 187));
                        List<AdRequest> requests = AppContext.getInstance().findRequestsByGroup(groupKey);
                        if (!TextUtils.isEmpty(groupKey) && requests.size() == 2) {
                            return new GroupAdView(context, groupKey);
                        } else if (requests != null && requests.size() < 2) {
                            return new UsageListener(context, host);
                        }
                        return null;
                    default:
                        return new UsageListener(context, host);
                }
            case 4:
                return new ActionHandler(context, host);
            // This source opens AdActivity with the request id as an extra instead of returning a
            // view, so the caller receives null.
            case 5:
                Intent intent = new Intent(context, AdActivity.class);
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 195), request.getId());
                // FLAG_ACTIVITY_NEW_TASK, needed when starting from an application context
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return null;
            default:
                return null;
        }
    }

    private OverlayCallback getMsgViewByOpentype(Context context, List<AdRequest> requests, List<NativeAd2> hosts) {
        for (int i = 0; i < requests.size(); i++) {
            if (!requests.get(i).getSource().equals(StringDecoder2.decode(new byte[]{}, 1))) {
                return null;
            }
        }
        return null;
    }

    /**
     * Wires the close listener, registers the view under the request id, and shows it on the given
     * host, or on the host AppContext finds for the request when none is passed.
     */
    private void show(AdRequest request, WebHost host, OverlayCallback nativeView) {
        nativeView.setCloseListener(new CloseListener() {

            @Override
            public void onClose() {
                // Id -1 marks the splash path, which is tracked in nativeSplashView rather than in
                // the arrays.
                if (request.getId() != -1) {
                    EmbeddedAdManager.this.removeBaseNativeView(request.getId());
                    EmbeddedAdManager.this.removeNativeData(request.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // For id -1, putBaseNativeView stores nothing, so the splash view stays out of the
        // registry.
        putBaseNativeView(request.getId(), nativeView);
        if (host != null) {
            nativeView.show(host);
        } else {
            nativeView.show(AppContext.getInstance().getHost(request));
        }
    }

    /**
     * Copies the incoming request's state into the stored request with the same id, then dismisses
     * its view if one is registered; this route reports false either way.
     */
    public boolean closeEmbeddedAd(AdRequest request) {
        AdRequest req = AppContext.getInstance().findRequestById(request.getId());
        if (req != null) {
            req.update(request);
            OverlayCallback nativeView = this.nativeViewArray.get(request.getId());
            if (nativeView != null) {
                nativeView.dismiss();
            }
            return false;
        }
        return false;
    }

    /**
     * Walks the stored ad data and closes the first registered view whose request group key equals
     * the placement. TextUtils.equals treats two nulls as equal.
     */
    public void closeNativeAD(String placement) {
        try {
            for (int i = 0; i < this.nativeDataArray.size(); i++) {
                AdRequest request = this.nativeDataArray.valueAt(i).getRequest();
                Logger.debug(StringDecoder2.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 109) + request.getGroupKey());
                if (TextUtils.equals(request.getGroupKey(), placement)) {
                    OverlayCallback nativeView = this.nativeViewArray.get(request.getId());
                    if (nativeView != null) {
                        Logger.warn(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 170) + request.getId());
                        closeNativeAdById(request.getId());
                        // Stops after the first match, so other views with the same group key stay
                        // open.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the walk is logged and not rethrown.
            Logger.error(StringDecoder.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 172), e);
        }
    }

    public void closeNativeAdById(int requestId) {
        OverlayCallback nativeView = getBaseNativeViewById(requestId);
        if (nativeView != null) {
            nativeView.dismiss();
        }
    }

    /**
     * Returns true once a view has been scheduled, or in one source case where no view is
     * returned, and false when no data exists or no view could be built. The failure paths also
     * call request.fail and drop the stored data for the id.
     */
    public boolean dispatchNativeAd(final AdRequest request, final WebHost webHost) {
        OverlayCallback view;
        Logger.info(this.TAG, StringDecoder.decode(new byte[]{}, 76) + request.getId());
        char adTypeIndex;
        String adType = request.getType();
        NativeAd2 data = AppContext.getInstance().getNativeData(request);
        Application context = AppContextHolder.getInstance().getApplication();
        NativeAd2 host = (NativeAd2) data;
        String placement = request.getPlacement();
        // Without ad data for the request nothing is built and the method returns false without
        // failing the request.
        if (data == null) {
            Logger.info(this.TAG, StringDecoder.decode(new byte[]{}, 66));
        } else {
            // Same hash-then-equals lookup as for the source; 65535 leads to the default branch,
            // which fails the request for this placement.
            switch (adType.hashCode()) {
                case -1643404568:
                    if (adType.equals(StringDecoder.decode(new byte[]{}, 191))) {
                        adTypeIndex = 1;
                        break;
                    }
                    adTypeIndex = 65535;
                    break;
                case 108417:
                    if (adType.equals(StringDecoder.decode(new byte[]{}, 156))) {
                        adTypeIndex = 2;
                        break;
                    }
                    adTypeIndex = 65535;
                    break;
                case 115328330:
                    if (adType.equals(StringDecoder2.decode(new byte[]{}, 92))) {
                        adTypeIndex = 0;
                        break;
                    }
                    adTypeIndex = 65535;
                    break;
                default:
                    adTypeIndex = 65535;
                    break;
            }
            switch (adTypeIndex) {
                case 0:
                    if (request.getSource().equals(StringDecoder2.decode(new byte[]{}, 185))) {
                        view = getMsgViewByOpentype(context, request, host);
                    } else {
                        // For sources other than the one compared just above, one extra is copied
                        // under a second key and a fixed marker extra is set before AdEvent is
                        // built.
                        request.putExtra(StringDecoder2.decode(new byte[]{}, 7), request.getExtra(StringDecoder2.decode(new byte[]{}, 84)));
                        view = new AdEvent(context, host);
                        request.putExtra(StringDecoder2.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 207));
                        break;
                    }
                    break;
                case 1:
                    view = new ActionHandler(context, host);
                    break;
                case 2:
                    view = getMsgViewByOpentype(context, request, host);
                    // A null view is treated as success only for this one source; for any other
                    // source it falls through to the failure below.
                    if (view == null && StringDecoder.decode(new byte[]{}, 45).equals(request.getSource())) {
                        return true;
                    }
                    break;
                default:
                    request.fail(StringDecoder.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 166) + placement);
                    Logger.info(this.TAG, StringDecoder.decode(new byte[]{}, 74) + placement);
                    removeNativeData(request.getId());
                    return false;
            }
            if (view == null) {
                request.fail(StringDecoder.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 26));
                Logger.info(this.TAG, StringDecoder2.decode(new byte[]{}, 64));
                removeNativeData(request.getId());
                return false;
            }
            final OverlayCallback nativeView = view;
            final AdRequest adRequest = request;
            // Showing is deferred through HandlerUtils.postDelayed with a delay of 200, so the
            // view is registered only when the runnable runs, not when this method returns true.
            HandlerUtils.postDelayed(new Runnable() {

                @Override
                public void run() {
                    EmbeddedAdManager.this.show(adRequest, webHost, nativeView);
                }
            }, 200);
            return true;
        }
        return false;
    }

    /**
     * Only event 1 is forwarded, as a click on the registered view; other events and unknown ids
     * do nothing.
     */
    public void eventCallBack(int requestId, int event, Object data) {
        OverlayCallback nativeView = this.nativeViewArray.get(requestId);
        if (event == 1 && nativeView != null) {
            nativeView.onClick();
        }
    }

    /**
     * Negative ids never hit the array and always give null.
     */
    public OverlayCallback getBaseNativeViewById(int requestId) {
        if (requestId >= 0) {
            return this.nativeViewArray.get(requestId);
        }
        return null;
    }

    public Object getNativeDataById(int requestId) {
        if (requestId >= 0) {
            return this.nativeDataArray.get(requestId);
        }
        return null;
    }

    /**
     * Wraps the data in a PromoOverlayView and shows it; any Throwable is printed and reported as
     * false, so true means show returned without throwing, not that the ad was seen.
     */
    public boolean openEmbeddedAd(NativeAd2 data, WebHost host) {
        try {
            show(data.getRequest(), host, new PromoOverlayView(AppContextHolder.getInstance().getApplication(), (NativeAd2) data));
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Negative ids, including the -1 splash id, are ignored; an existing view for the same id is
     * replaced.
     */
    public void putBaseNativeView(int requestId, OverlayCallback nativeView) {
        if (requestId >= 0) {
            this.nativeViewArray.put(requestId, nativeView);
        }
    }

    /**
     * The first data stored for an id wins; later calls with the same id are ignored until
     * removeNativeData clears it.
     */
    public void putNativeData(int requestId, Object data) {
        if (requestId >= 0 && this.nativeDataArray.get(requestId) == null) {
            this.nativeDataArray.put(requestId, (NativeAd2) data);
        }
    }

    public void removeBaseNativeView(int requestId) {
        if (requestId >= 0) {
            this.nativeViewArray.remove(requestId);
        }
    }

    /**
     * Logs the array size before and after removal; an id with no entry, negative ones included,
     * only logs that nothing was found.
     */
    public void removeNativeData(int requestId) {
        Logger.debug(this.TAG, StringDecoder.decode(new byte[]{}, 185));
        if (this.nativeDataArray.get(requestId) != null) {
            Logger.debug(this.TAG, StringDecoder.decode(new byte[]{}, 108) + requestId + StringDecoder.decode(new byte[]{}, 107) + this.nativeDataArray.size());
            this.nativeDataArray.remove(requestId);
            Logger.debug(this.TAG, StringDecoder.decode(new byte[]{}, 39) + this.nativeDataArray.size());
            return;
        }
        Logger.debug(this.TAG, StringDecoder.decode(new byte[]{}, 71) + requestId);
    }

    /**
     * Dismisses any earlier splash before replacing it, so at most one splash view is held at a
     * time.
     */
    public void showNatSplash(NativeAd2 data) {
        if (this.nativeSplashView != null) {
            this.nativeSplashView.dismiss();
        }
        AdRequest request = data.getRequest();
        this.nativeSplashView = new ActionHandler(AppContextHolder.getInstance().getApplication(), (NativeAd2) data);
        show(request, AppContext.getInstance().getHost(request), this.nativeSplashView);
    }
}
