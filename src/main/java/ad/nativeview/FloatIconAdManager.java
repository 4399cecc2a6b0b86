/*
 * Manages floating icon ads from the ad SDK, keeping each one in a SparseArray under its request's
 * ad id. loadIconAD builds and loads an ad whose listener passes click, show, ready and failure
 * events on to the AdRequest. openIconAd later reads size and position texts from the request and
 * shows the stored ad. A flag blocks new loads from the moment an ad is ready until it is closed
 * or cleared, and one waiting request is kept and loaded on close.
 */
package ad.nativeview;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ads.base.agent.AdRequest;
import ads.base.agent.WebHost;
import ad.manager.core.AppContextHolder;
import app.base.impl.transport.log.Logger;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class FloatIconAdManager {

    private final static String TAG = null;
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<UnifiedVivoFloatIconAd>();
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Holds only the latest request that arrived while loading was blocked; a later one replaces
     * it.
     */
    private AdRequest tADParam;
    /**
     * Set just before showAd and cleared on close; onAdFailed uses it to choose between a show
     * failure and a load failure.
     */
    private boolean openADed;
    //同时只能加载一个广告
    private boolean canLoadIconAD = true;

    /**
     * Destroys and forgets the ad for this id and reopens loading; with no stored ad it does
     * nothing. Unlike closeIconAd it neither releases the request nor starts the waiting one.
     */
    public void clearTimeOutAd(AdRequest adRequest) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adRequest.getAdId());
        if (unifiedVivoFloatIconAd != null) {
            unifiedVivoFloatIconAd.destroy();
            iconAdArray.remove(adRequest.getAdId());
            canLoadIconAD = true;
        }
    }

    public void closeIconAd(AdRequest adRequest) {

        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adRequest.getAdId());
        if (unifiedVivoFloatIconAd == null) {
            adRequest.reportError(StringDecoder.decode(new byte[]{}, 118),
                    StringDecoder2.decode(new byte[]{}, 236), "", "");
            return;
        }
        // The request is released and the ad destroyed before the entry is removed and loading is
        // reopened.
        adRequest.release();
        unifiedVivoFloatIconAd.destroy();
        iconAdArray.remove(adRequest.getAdId());
        canLoadIconAD = true;
        if (tADParam != null) {
            // Taking the waiting request out before calling loadIconAD keeps it from being queued
            // a second time.
            AdRequest temp = tADParam;
            tADParam = null;
            loadIconAD(temp);
        }
    }

    public void loadIconAD(AdRequest adRequest) {
        // While a ready ad is still open, the request is parked in tADParam instead of being
        // loaded.
        if (!canLoadIconAD) {
            tADParam = adRequest;
            return;
        }
        AdParams params = new AdParams.Builder(adRequest.getPositionId()).build();
        // The ad is stored before loadAd so that the listener's callbacks and the lookup below
        // find it by id; it is built on the current top activity.
        iconAdArray.put(adRequest.getAdId(), new UnifiedVivoFloatIconAd(AppContextHolder.getTopActivity().getActivity(), params, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdClick() {
                Logger.log(StringDecoder2.decode(new byte[]{}, 176),
                        StringDecoder.decode(new byte[]{}, 10));
                adRequest.onClick();
            }

            @Override
            public void onAdClose() {
                Logger.log(StringDecoder2.decode(new byte[]{}, 13),
                        StringDecoder2.decode(new byte[]{}, 254));
                // Cleared before closeIconAd, which may start loading the waiting request.
                openADed = false;
                closeIconAd(adRequest);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                String data = StringDecoder.decode(new byte[]{}, 90) + vivoAdError.getCode()
                        + StringDecoder.decode(new byte[]{}, 23) + vivoAdError.getMsg();
                Logger.log(StringDecoder.decode(new byte[]{}, 135), data);
                // The failed ad is removed without destroy, and loading is allowed again.
                iconAdArray.remove(adRequest.getAdId());
                canLoadIconAD = true;
                // Example: a failure after openIconAd set openADed is reported as a show failure
                // and the request is released; a failure before any show is reported as a load
                // failure and the request is kept.
                if (openADed) {
                    adRequest.reportShowFailed("" + vivoAdError.getCode(), vivoAdError.getMsg());
                    adRequest.release();
                } else {
                    adRequest.reportLoadFailed("" + vivoAdError.getCode(), vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdReady() {
                String data = StringDecoder2.decode(new byte[]{}, 244) + adRequest.getAdId();
                Logger.log(StringDecoder.decode(new byte[]{}, 184), data);
                // Only a ready ad blocks further loads, and the block holds until close or
                // clearTimeOutAd resets the flag.
                canLoadIconAD = false;
                adRequest.onReady();
                adRequest.reportReady();
            }


            @Override
            public void onAdShow() {
                Logger.log(StringDecoder.decode(new byte[]{}, 228),
                        StringDecoder.decode(new byte[]{}, 226));
                adRequest.onShown();
                adRequest.reportShown();
            }
        }));
        iconAdArray.get(adRequest.getAdId()).loadAd();
    }

    /**
     * Destroys every stored ad, skipping null entries, then empties the map; the load flag and the
     * waiting request are left as they are.
     */
    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd iconAd = iconAdArray.valueAt(i);
            if (iconAd != null) {
                iconAd.destroy();
            }
        }
        iconAdArray.clear();
    }

    public void openIconAd(AdRequest adRequest, WebHost contactBase) {

        // Looked up first but checked only after the host and its activity are known to exist.
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adRequest.getAdId());
        if (contactBase == null) {
            adRequest.reportError(StringDecoder2.decode(new byte[]{}, 196),
                    StringDecoder.decode(new byte[]{}, 57), "", "");
            return;
        }
        if (contactBase.getActivity() == null) {
            adRequest.reportError(StringDecoder2.decode(new byte[]{}, 69),
                    StringDecoder.decode(new byte[]{}, 39), "", "");
            return;
        }
        if (iconAd == null) {
            adRequest.reportError(StringDecoder2.decode(new byte[]{}, 164),
                    StringDecoder.decode(new byte[]{}, 4), "", "");
            return;
        }
        // an empty value falls back to -2 (WRAP_CONTENT)
        String widthText = adRequest.getText(StringDecoder2.decode(new byte[]{}, 175));
        int width = -2;
        if (widthText.length() > 0) {
            // Text that is not a number makes parseInt throw NumberFormatException, which is not
            // caught here.
            width = Integer.parseInt(widthText);
        }
        String heightText = adRequest.getText(StringDecoder2.decode(new byte[]{}, 228));
        int height = -2;
        if (heightText.length() > 0) {
            height = Integer.parseInt(heightText);
        }
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(width, height);
        String leftText = adRequest.getText(StringDecoder2.decode(new byte[]{}, 188));
        // Left and top also default to -2 when empty; they set the margins and are passed to
        // showAd as the position.
        int left = -2;
        if (leftText.length() > 0) {
            left = Integer.parseInt(leftText);
        }

        String topText = adRequest.getText(StringDecoder2.decode(new byte[]{}, 157));
        int top = -2;
        if (topText.length() > 0) {
            top = Integer.parseInt(topText);
        }
        // Right and bottom margins are always -1.
        layoutParams.setMargins(left, top, -1, -1);
        String data = StringDecoder.decode(new byte[]{}, 230) + adRequest.getType()
                + StringDecoder.decode(new byte[]{}, 39) + left
                + StringDecoder2.decode(new byte[]{}, 254) + top
                + StringDecoder2.decode(new byte[]{}, 145) + width
                + StringDecoder.decode(new byte[]{}, 162) + height;
        Logger.log(StringDecoder2.decode(new byte[]{}, 55), data);
        openADed = true;
        // Showing uses the host's activity, not the top activity the ad was built with.
        iconAd.showAd(contactBase.getActivity(), left, top);

    }
}
