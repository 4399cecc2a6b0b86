/*
 * Loads and shows a splash ad through the vivo unified SDK in one of two modes, chosen by whether
 * the AdTask is null or has id -1. In direct mode the ad view goes straight into the shared host
 * container and events are reported through the static AdTask.report. In task mode ready views are
 * cached by task id, and the task's own callbacks carry the events. loadSplash is the entry point
 * and fetchSplashAD does the loading; the listener then routes into openAd or closeAd, while
 * openSplash can show a cached view later.
 */
package ad.core.platform.nativeview;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ad.core.base.agent.AdTask;
import ads.base.agent.AppContext;
import ads.base.agent.WebHost;
import app.config.loader.RemoteConfig;
import ads.base.agent.AdRequest;
import ad.report.HandlerUtils;
import app.base.impl.transport.log.Logger;
import ad.core.common.util.screen.ScreenUtils;
import app.adview.install.AdSdk;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class EventSink {
    private static final String TAG = null;
    /**
     * View used only in direct mode; openAd adds this field, not its parameter, whenever no
     * WebHost is supplied.
     */
    private View mAdView;

    /**
     * Cleared on the first loadSplash call, so only that call can be held back until the SDK has
     * been initialised for three seconds.
     */
    private boolean isFirstTime = true;

    private UnifiedVivoSplashAd vivoSplashAd;

    /**
     * Ready ad views in task mode, keyed by AdTask id; filled in onAdReady and emptied in closeAd.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    /**
     * Tears down after a failure, skip or time-over; in both modes it ends by emptying the host
     * container and leaving mAdView null.
     */
    private void closeAd(String adId, AdTask timer) {
        Logger.info(StringDecoder.decode(new byte[] {}, 74), StringDecoder.decode(new byte[] {}, 62));
        // In task mode the cached view is dropped from the array before the task is released, so a
        // later openSplash for that id gets null and reports an error.
        if (timer != null && timer.getId() != -1) {
            mAdView = mAdViewArray.get(timer.getId());
            mAdViewArray.remove(timer.getId());
            timer.release();
        } else {
            AdTask.report(StringDecoder2.decode(new byte[] {}, 35),
                    AdTask.Event.CLOSE, adId);
        }
        AppContext.instance().getContext(StringDecoder2.decode(new byte[] {}, 185)).removeAllViews();
        mAdView = null;
    }

    private void fetchSplashAD(Activity activity, String adId, AdTask timer,
            WebHost totalSeconds) {
        // Direct mode puts the view built by AdRequest into the host container straight away,
        // filling it until the splash ad is ready and openAd clears it.
        if (timer == null || timer.getId() == -1) {
            View view = AdRequest.headline().createView(activity,
                    AdRequest.headline().buildParams());
            AppContext.instance().getContext(StringDecoder2.decode(new byte[] {}, 242))
                    .addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        Logger.info(StringDecoder2.decode(new byte[] {}, 11),
                StringDecoder.decode(new byte[] {}, 105) + (timer != null ? timer.getId() : -1));
        AdParams.Builder builder = new AdParams.Builder(adId);
        // The SDK fetch timeout is 3000 ms; when it runs out the SDK is expected to call
        // onAdFailed, which then goes on to closeAd.
        builder.setFetchTimeout(3000);
        // Orientation value 2 is used for landscape and 1 for portrait, as ScreenUtils reports for
        // the given activity.
        if (!ScreenUtils.isPortrait(activity)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }

        // Each load replaces the previously held splash ad object; every callback below captures
        // this call's timer, adId and totalSeconds.
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                Logger.info(StringDecoder2.decode(new byte[] {}, 235),
                        StringDecoder.decode(new byte[] {}, 155));
                if (timer == null || timer.getId() == -1) {
                    // mAdView must be set before openAd, because with a null WebHost openAd adds
                    // mAdView rather than its view argument.
                    mAdView = view;
                    AdTask.report(StringDecoder2.decode(new byte[] {}, 234), AdTask.Event.READY,
                            adId);
                    openAd(view, timer, null);
                } else {
                    // The view is cached before timer.ready(), so an openSplash call made from
                    // within ready() can already find it.
                    mAdViewArray.put(timer.getId(), view);
                    timer.ready();
                    openAd(view, timer, totalSeconds);
                }
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Logger.info(StringDecoder.decode(new byte[] {}, 215),
                        StringDecoder2.decode(new byte[] {}, 226) + error.getCode()
                                + StringDecoder2.decode(new byte[] {}, 39) + error.getMsg());
                if (timer == null || timer.getId() == -1) {
                    AdTask.report(StringDecoder.decode(new byte[] {}, 254), AdTask.Event.FAIL, adId);
                } else {
                    timer.onFailed(StringDecoder2.decode(new byte[] {}, 17), "",
                            error.getCode() + "", error.getMsg());
                }

                // Failure in either mode goes on to teardown, which in direct mode also reports
                // CLOSE after the FAIL report.
                closeAd(adId, timer);
            }

            @Override
            public void onAdShow() {
                Logger.info(StringDecoder.decode(new byte[] {}, 55),
                        StringDecoder2.decode(new byte[] {}, 66));

                if (timer == null || timer.getId() == -1) {
                    AdTask.report(StringDecoder2.decode(new byte[] {}, 111), AdTask.Event.SHOW, adId);
                } else {
                    timer.show();
                }
            }

            @Override
            public void onAdClick() {
                Logger.info(StringDecoder.decode(new byte[] {}, 24),
                        StringDecoder.decode(new byte[] {}, 175));
                if (timer == null || timer.getId() == -1) {
                    AdTask.report(StringDecoder2.decode(new byte[] {}, 20), AdTask.Event.CLICK, adId);
                } else {
                    timer.onClick();
                }
            }

            @Override
            public void onAdSkip() {
                Logger.info(StringDecoder.decode(new byte[] {}, 61),
                        StringDecoder.decode(new byte[] {}, 60));
                if (timer == null || timer.getId() == -1) {
                    // A skip in direct mode is reported as DISMISS followed by FINISH, the same
                    // pair onAdTimeOver sends.
                    AdTask.report(StringDecoder2.decode(new byte[] {}, 124), AdTask.Event.DISMISS, adId);
                    AdTask.report(StringDecoder2.decode(new byte[] {}, 248), AdTask.Event.FINISH, adId);
                } else {
                    timer.dismiss();
                }

                closeAd(adId, timer);
            }

            @Override
            public void onAdTimeOver() {
                Logger.info(StringDecoder2.decode(new byte[] {}, 187),
                        StringDecoder.decode(new byte[] {}, 121));
                if (timer == null || timer.getId() == -1) {
                    AdTask.report(StringDecoder.decode(new byte[] {}, 127), AdTask.Event.DISMISS, adId);
                    AdTask.report(StringDecoder2.decode(new byte[] {}, 216), AdTask.Event.FINISH, adId);
                } else {
                    timer.dismiss();
                }

                closeAd(adId, timer);
            }
        }, builder.build());
        vivoSplashAd.loadAd();

    }

    /**
     * Shows a ready view: the host container is always emptied first, then the view is attached
     * through the WebHost or added to the container.
     */
    private void openAd(View view, AdTask timer, WebHost totalSeconds) {
        Logger.warn(StringDecoder2.decode(new byte[] {}, 235),
                StringDecoder.decode(new byte[] {}, 137) + (timer != null ? timer.getId() : -1));
        AppContext.instance().getContext(StringDecoder2.decode(new byte[] {}, 134)).removeAllViews();
        // The WebHost branch needs both a task and a host; onAdReady passes null in direct mode,
        // so direct mode always takes the mAdView branch.
        if (timer != null && totalSeconds != null) {
            totalSeconds.attachView(view, StringDecoder.decode(new byte[] {}, 74));
        } else if (mAdView != null) {
            try {
                // Any exception from addView is printed and swallowed, which leaves the
                // just-cleared container empty.
                AppContext.instance().getContext(StringDecoder.decode(new byte[] {}, 18))
                        .addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Logger.warn(StringDecoder.decode(new byte[] {}, 78),
                    StringDecoder2.decode(new byte[] {}, 137));

        }
    }

    public void clearTimeOutAd(AdTask timer) {
    }

    /**
     * Entry point for loading; on the first call only, loading may be held back, and later calls
     * fetch straight away.
     */
    public void loadSplash(String adId, AdTask timer, final WebHost totalSeconds) {
        if (isFirstTime) {
            Logger.info(StringDecoder2.decode(new byte[] {}, 28),
                    StringDecoder.decode(new byte[] {}, 109));
            isFirstTime = false;
            final long delay =
                    System.currentTimeMillis() - AdSdk.getInstance().getInitTime();
            // wait until three seconds have passed since SDK init
            if (delay < 3000 && delay > 0) {
                // Example: if the SDK started 1200 ms ago, delay is 1200 and the fetch is posted
                // 1800 ms later; a delay of 0, a negative one or one of 3000 or more fetches at
                // once.
                HandlerUtils.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(StringDecoder.decode(new byte[] {}, 185),
                                StringDecoder2.decode(new byte[] {}, 92));
                        fetchSplashAD(RemoteConfig.headline().getActivity(), adId, timer,
                                totalSeconds);
                    }

                }, (3000 - delay));
                return;
            }
        }
        // The activity comes from RemoteConfig at fetch time, both here and in the delayed
        // runnable, not from the caller.
        fetchSplashAD(RemoteConfig.headline().getActivity(), adId, timer, totalSeconds);
    }

    /**
     * Shows a view cached earlier under the task's id; timer must not be null, since its id is
     * read before any check.
     */
    public void openSplash(AdTask timer, WebHost totalSeconds) {
        View view = mAdViewArray.get(timer.getId());
        if (view != null) {
            openAd(view, timer, totalSeconds);
        } else {
            timer.error(StringDecoder.decode(new byte[] {}, 177),
                    StringDecoder2.decode(new byte[] {}, 86), "", "");
        }
    }

    /**
     * Neither lifecycle hook forwards anything to the held splash ad.
     */
    public void onPause() {

    }

    public void onResume() {

    }
}
