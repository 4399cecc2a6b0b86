/*
 * Loads native ads through the ad SDK, turns the first returned response into a NativeAdBean, and
 * later attaches that bean to the host's view. loadAD may delay the first request, loadNativeAD
 * sends it and fills the bean according to the response's material mode, and registerView runs
 * only when the bean's bind listener fires. It wraps the host view in a VivoNativeAdContainer and
 * registers it with the response so the SDK can track shows and clicks. Per-request state lives in
 * SparseArrays keyed by request id. The tracked video view and the isQQVideo flag are a single
 * slot shared by all requests, so each newly registered video ad replaces the previous one. An
 * application lifecycle callback resumes that video, while pausing and destroying it depend on the
 * host calling onPause, onDestroy or closeMsg.
 */
package ad.nativeview;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.yh.zjgwjh.vivo.R;

import java.util.ArrayList;
import java.util.List;

import app.adview.install.AdSdk;
import ad.manager.core.AppContextHolder;
import app.core.lib.common.image.StringDecoder2.AppointEventListener;
import ad.report.HandlerUtils;
import app.base.impl.transport.log.Logger;
import app.ui.util.ViewRemover;
import ads.base.agent.AdRequest;
import ads.base.agent.AppContext;
import ad.base.model.view.AdBinding;
import ad.base.model.view.NativeAdBean;
import app.sdk.ads.nativead.ViewBinder;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class NativeAdController {
    private static final String TAG = null;
    /**
     * Beans keyed by request id, stored at the end of a successful onADLoaded and removed by the
     * close listener or clearTimeOutAd.
     */
    SparseArray<NativeAdBean> mNativeBeans = new SparseArray();
    /**
     * Views keyed by request id; clearTimeOutAd passes an entry to ViewRemover before dropping it,
     * and the close listener drops it without detaching.
     */
    SparseArray<View> mNativeViews = new SparseArray();
    /**
     * Requests whose video ad was registered together with its video view, keyed by id; only
     * clearTimeOutAd removes entries.
     */
    private SparseArray<AdRequest> msgParams = new SparseArray();
    /**
     * Stays true until the first loadAD call, so at most one request can ever take the start-up
     * delay.
     */
    private boolean isFirstTime = true;
    /**
     * Written nowhere in this class, so it keeps its initial value of -1.
     */
    private int plaqueWidth = -1;
    /**
     * Activity captured during the latest registerView; the lifecycle callback compares against it
     * by identity to decide when to resume the video.
     */
    private Activity currentActivity;
    /**
     * Video view from the most recent registered video ad; closeMsg pauses, releases and clears
     * it, which stops onPause and onResume from reaching it.
     */
    private NativeVideoView tVideoView;
    /**
     * Set on the first layout after a video ad registers; when true, onResume starts playback
     * without pausing it first.
     */
    public boolean isQQVideo;

    /**
     * Registers the lifecycle callbacks on the application, and nothing here unregisters them, so
     * every constructed controller keeps receiving events for the rest of the process.
     */
    public NativeAdController() {
        AppContextHolder.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            public void onActivityStarted(@NonNull Activity activity) {
            }

            public void onActivityResumed(@NonNull Activity activity) {
                // Before the first registerView, currentActivity is null, so no resume happens;
                // after that, only the exact activity captured there triggers it.
                if (NativeAdController.this.currentActivity != null && NativeAdController.this.currentActivity == activity) {
                    NativeAdController.this.onResume();
                }

            }

            public void onActivityPaused(@NonNull Activity activity) {
            }

            public void onActivityStopped(@NonNull Activity activity) {
            }

            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /**
     * Runs when the host binds the ad view and expects the bean's response to be a NativeResponse
     * (it is cast). clickViews is not read here, because the container itself is passed to the SDK
     * as the click area.
     */
    final void registerView(ViewGroup activityRoot, List<View> clickViews, AdRequest msgParam, ViewGroup.LayoutParams mMsgLayoutParams, final NativeAdBean mMsgBean) {
        final NativeResponse nativeResponse = (NativeResponse) mMsgBean.getResponse();
        if (nativeResponse == null) {
            // A missing response is reported as a render failure, and nothing is attached and no
            // field changes.
            msgParam.notifyRenderFailed(StringDecoder.decode(new byte[] {}, 162), StringDecoder2.decode(new byte[] {}, 44), "", "");
        } else {
            this.currentActivity = AppContext.getInstance().getCurrentActivity();
            // The container is built on the application context rather than the activity.
            final VivoNativeAdContainer container = new VivoNativeAdContainer(AppContextHolder.getInstance().getApplication());
            ViewGroup rrmParent = (ViewGroup) activityRoot.getParent();
            // When the root has a parent, the container takes the root's place: it is appended to
            // the parent rather than put back at the old index, it uses the caller's params or
            // else the root's own, and the root goes inside it at wrap_content.
            if (rrmParent != null) {
                ViewGroup.LayoutParams lp = mMsgLayoutParams;
                if (mMsgLayoutParams == null) {
                    lp = activityRoot.getLayoutParams();
                }

                rrmParent.removeView(activityRoot);
                rrmParent.addView(container, lp);
                container.addView(activityRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // With no parent, the root stays put and its children move into the container
                // instead.
                List<View> views = new ArrayList();
                List<ViewGroup.LayoutParams> layoutParams = new ArrayList();

                // Children and their params are copied to lists first, because removing by index
                // while iterating would shift the remaining children and skip every other one.
                for (int lp = 0; lp < activityRoot.getChildCount(); ++lp) {
                    views.add(activityRoot.getChildAt(lp));
                    layoutParams.add(activityRoot.getChildAt(lp).getLayoutParams());
                }

                // move every child into the ad container; a failing child is logged and skipped
                for (int index = 0; index < views.size(); ++index) {
                    try {
                        View child = views.get(index);
                        activityRoot.removeView(child);
                        container.addView(child, layoutParams.get(index));
                    } catch (Exception e) {
                        Logger.error(StringDecoder.decode(new byte[] {}, 76), StringDecoder.decode(new byte[] {}, 91) + e.getMessage());
                    }
                }

                // The container is then added back into the root at full width with wrap_content
                // height, centred, which assumes the root accepts FrameLayout params.
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                frameParams.gravity = Gravity.CENTER;
                activityRoot.addView(container, frameParams);
            }

            // Only video-type beans that carry a video view use the three-argument registration;
            // every other case registers the container as both ad view and click area.
            if (mMsgBean.getViewType() == StringDecoder.decode(new byte[] {}, 55)) {
                final NativeVideoView nativeVideoView = (NativeVideoView) mMsgBean.getVideoView();
                if (nativeVideoView != null) {
                    this.tVideoView = nativeVideoView;
                    // On the first layout, isQQVideo is set from whether the class name of the
                    // container's first child contains a given text; if the container is empty or
                    // view R.id.h3f is missing, the flag keeps its previous value.
                    nativeVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            // The listener removes itself first so the check runs once per
                            // registration rather than on every layout pass.
                            nativeVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            View marker = container.findViewById(R.id.h3f);
                            if (container.getChildCount() > 0 && marker != null) {
                                if (((ViewGroup) container.getChildAt(0)).getClass().getName().contains(StringDecoder2.decode(new byte[] {}, 52))) {
                                    NativeAdController.this.isQQVideo = true;
                                } else {
                                    NativeAdController.this.isQQVideo = false;
                                }
                            }

                        }
                    });
                    // The request is kept in msgParams only on this video path.
                    this.msgParams.put(msgParam.getId(), msgParam);
                    nativeResponse.registerView(container, container, nativeVideoView);
                } else {
                    nativeResponse.registerView(container, container);
                }
            } else {
                nativeResponse.registerView(container, container);
            }
        }

    }

    /**
     * Drops every per-request entry for the id; SparseArray.remove is a no-op for keys that are
     * not present, so repeated calls do no harm.
     */
    public void clearTimeOutAd(AdRequest msgParam) {
        int id = msgParam.getId();
        this.mNativeBeans.remove(id);
        this.msgParams.remove(id);
        ViewRemover.remove(this.mNativeViews.get(id));
        this.mNativeViews.remove(msgParam.getId());
    }

    /**
     * The msgParam argument is not used: the single shared video view is stopped whatever request
     * is closed, then cleared so onPause, onResume and onDestroy skip it afterwards.
     */
    public void closeMsg(AdRequest msgParam) {
        if (this.tVideoView != null) {
            this.tVideoView.pause();
            this.tVideoView.release();
            this.tVideoView = null;
            Logger.info(StringDecoder.decode(new byte[] {}, 201), StringDecoder2.decode(new byte[] {}, 3));
        }

        this.isQQVideo = false;
    }

    /**
     * Example: if init was at time T and the first call comes at T+1200 ms, timeDiff is 1200, so
     * the load is posted after 1800 ms and the request goes out 3000 ms after init. A timeDiff of
     * zero or less, or of 3000 or more, loads immediately.
     */
    public void loadAD(final AdRequest msgParam) {
        Logger.info(StringDecoder2.decode(new byte[] {}, 24), StringDecoder2.decode(new byte[] {}, 239) + msgParam.getId() + StringDecoder2.decode(new byte[] {}, 170) + msgParam.getType());
        if (this.isFirstTime) {
            Logger.debug(StringDecoder2.decode(new byte[] {}, 115), StringDecoder2.decode(new byte[] {}, 155));
            // The flag is cleared before the timing test, so later calls are never delayed, even
            // while the first one is still waiting.
            this.isFirstTime = false;
            long timeDiff = System.currentTimeMillis() - AdSdk.getInstance().getInitTime();
            // the first load waits until three seconds have passed since SDK init
            if (timeDiff < 3000L && timeDiff > 0L) {
                HandlerUtils.postDelayed(new Runnable() {
                    public void run() {
                        Logger.debug(StringDecoder.decode(new byte[] {}, 198), StringDecoder2.decode(new byte[] {}, 55));
                        NativeAdController.this.loadNativeAD(msgParam);
                    }
                }, 3000L - timeDiff);
                return;
            }
        }

        this.loadNativeAD(msgParam);
    }

    public void loadNativeAD(final AdRequest adRequest) {
        // The request is sent only when this config value differs from the given text; when it
        // matches, the method returns without notifying the request at all.
        String pkg = adRequest.getAdConfig(StringDecoder2.decode(new byte[] {}, 34));
        if (!TextUtils.equals(pkg, StringDecoder2.decode(new byte[] {}, 27))) {
            Logger.info(StringDecoder.decode(new byte[] {}, 246), StringDecoder2.decode(new byte[] {}, 61) + adRequest.getId() + StringDecoder2.decode(new byte[] {}, 118) + adRequest.getType());
            NativeAdParams.Builder builder = new NativeAdParams.Builder(adRequest.getCodeId());
            (new VivoNativeAd(AppContextHolder.getInstance().getActivity(), builder.build(), new NativeAdListener() {
                public void onADLoaded(List<NativeResponse> list) {
                    // notifyLoaded fires before the list is checked, so an empty result reaches
                    // the request as notifyLoaded followed by notifyFailed.
                    adRequest.notifyLoaded();
                    if (list != null && list.size() > 0) {
                        // Only the first response is used, and any further ones in the list are
                        // ignored.
                        final NativeResponse nativeResponse = (NativeResponse) list.get(0);
                        final NativeAdBean adBean = new NativeAdBean(AppContext.getInstance().getApplication(), adRequest);
                        if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                            // The ad mark image loads asynchronously, so setIcon may run after
                            // notifyAdLoaded has already handed over the bean; a failure is only
                            // logged.
                            app.core.lib.common.image.StringDecoder2.instance().load(AppContext.getInstance().getApplication(), nativeResponse.getAdMarkUrl(), new AppointEventListener() {
                                public void onLoaded(String url, Bitmap bitmap) {
                                    adBean.setIcon(bitmap);
                                }

                                public void onFailed(String url, String msg) {
                                    Log.e(StringDecoder2.decode(new byte[] {}, 187), StringDecoder.decode(new byte[] {}, 47));
                                }
                            });
                        }

                        String url1 = nativeResponse.getIconUrl();
                        if (url1 != null) {
                            adBean.setIconUrl(url1);
                        }

                        adBean.bindResponse(nativeResponse);
                        adBean.setTitle(nativeResponse.getTitle());
                        adBean.setDesc(nativeResponse.getDesc());
                        // Button text depends on the app status: 0 and 1 each have their own text,
                        // and every other value shares a third.
                        switch (nativeResponse.getAPPStatus()) {
                            case 0:
                                adBean.setButtonText(StringDecoder.decode(new byte[] {}, 22));
                                break;
                            case 1:
                                adBean.setButtonText(StringDecoder2.decode(new byte[] {}, 156));
                                break;
                            default:
                                adBean.setButtonText(StringDecoder2.decode(new byte[] {}, 168));
                        }

                        // Closing first clears the request's own entries and then the shared
                        // video; any Throwable is swallowed so a close can never throw back into
                        // the caller.
                        adRequest.setCloseListener(new AdRequest.CloseListener() {
                            public void onClose() {
                                try {
                                    NativeAdController.this.mNativeViews.remove(adRequest.getId());
                                    NativeAdController.this.mNativeBeans.remove(adRequest.getId());
                                    NativeAdController.this.closeMsg(adRequest);
                                } catch (Throwable ignored) {
                                }

                            }
                        });
                        // View registration is deferred until the host binds the bean; the layout
                        // params given here become registerView's replacement params.
                        adBean.setBindListener(new AdBinding.BindListener() {
                            public void bind(ViewBinder.Holder viewBinder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
                                NativeAdController.this.registerView((ViewGroup) viewBinder.getContainer(), clickViews, adRequest, layoutParams, adBean);
                            }
                        });
                        // Mode 1 requires images, mode 4 is video, and modes 2 and 3 fall into
                        // default, where images are optional for one request type.
                        switch (nativeResponse.getMaterialMode()) {
                            case 1:
                                // A null or empty image list here ends with notifyError and a
                                // return, which skips the put into mNativeBeans at the end.
                                if (nativeResponse.getImgUrl() == null || nativeResponse.getImgUrl().size() <= 0) {
                                    adRequest.notifyError(StringDecoder.decode(new byte[] {}, 170), StringDecoder2.decode(new byte[] {}, 222));
                                    return;
                                }

                                // The tag depends on the image count: one text for several images
                                // and another for exactly one.
                                if (nativeResponse.getImgUrl().size() > 1) {
                                    adBean.setAdTag(StringDecoder.decode(new byte[] {}, 160));
                                } else if (nativeResponse.getImgUrl().size() == 1) {
                                    adBean.setAdTag(StringDecoder2.decode(new byte[] {}, 20));
                                }

                                adBean.setImageUrls(nativeResponse.getImgUrl());
                                Logger.info(StringDecoder2.decode(new byte[] {}, 240), StringDecoder.decode(new byte[] {}, 157) + adRequest.getId());
                                adRequest.notifyAdLoaded(adBean);
                                break;
                            case 2:
                            case 3:
                            default:
                                // For this request type a tag is set first, but it is overwritten
                                // below whenever a usable first image exists.
                                if (TextUtils.equals(adRequest.getType(), StringDecoder2.decode(new byte[] {}, 22))) {
                                    adBean.setAdTag(StringDecoder2.decode(new byte[] {}, 128));
                                }

                                if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                                    if (nativeResponse.getImgUrl().size() > 1) {
                                        adBean.setAdTag(StringDecoder.decode(new byte[] {}, 192));
                                    } else if (nativeResponse.getImgUrl().size() == 1) {
                                        adBean.setAdTag(StringDecoder2.decode(new byte[] {}, 137));
                                    }

                                    adBean.setImageUrls(nativeResponse.getImgUrl());
                                } else if (!TextUtils.equals(adRequest.getType(), StringDecoder.decode(new byte[] {}, 9))) {
                                    Logger.info(StringDecoder2.decode(new byte[] {}, 164), StringDecoder2.decode(new byte[] {}, 215));
                                    adRequest.notifyFailed(StringDecoder2.decode(new byte[] {}, 230), StringDecoder.decode(new byte[] {}, 201), "", "");
                                    return;
                                }

                                Logger.info(StringDecoder2.decode(new byte[] {}, 13), StringDecoder.decode(new byte[] {}, 29) + adRequest.getId());
                                adRequest.notifyAdLoaded(adBean);
                                break;
                            // Mode 4 keeps images only if a usable first one exists, always sets
                            // the video tag and creates a new video view for the bean; that view
                            // becomes tVideoView only if registerView's type check matches.
                            case 4:
                                if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                                    adBean.setImageUrls(nativeResponse.getImgUrl());
                                }

                                adBean.setAdTag(StringDecoder2.decode(new byte[] {}, 192));
                                NativeVideoView nativeVideoView = new NativeVideoView(AppContextHolder.getInstance().getApplication());
                                adBean.setVideoView(nativeVideoView);
                                // Each media event is forwarded only if the bean has a video
                                // listener at the moment the event fires, so events before one is
                                // set are dropped. A start maps to both onVideoLoad and
                                // onVideoAdStartPlay.
                                nativeVideoView.setMediaListener(new MediaListener() {
                                    public void onVideoStart() {
                                        Logger.info(StringDecoder.decode(new byte[] {}, 65), StringDecoder2.decode(new byte[] {}, 162));
                                        if (adBean.getVideoListener() != null) {
                                            adBean.getVideoListener().onVideoLoad();
                                            adBean.getVideoListener().onVideoAdStartPlay();
                                        }

                                    }

                                    public void onVideoCompletion() {
                                        Logger.error(StringDecoder.decode(new byte[] {}, 245), StringDecoder.decode(new byte[] {}, 34));
                                        if (adBean.getVideoListener() != null) {
                                            adBean.getVideoListener().onVideoAdComplete();
                                        }

                                    }

                                    public void onVideoError(VivoAdError error) {
                                        Logger.error(StringDecoder.decode(new byte[] {}, 50), StringDecoder2.decode(new byte[] {}, 70) + error.getCode() + StringDecoder.decode(new byte[] {}, 126) + error.getMsg());
                                        if (adBean.getVideoListener() != null) {
                                            adBean.getVideoListener().onVideoError(error.getCode(), error.getMsg());
                                        }

                                    }

                                    public void onVideoPlay() {
                                        Logger.info(StringDecoder2.decode(new byte[] {}, 242), StringDecoder2.decode(new byte[] {}, 237));
                                        if (adBean.getVideoListener() != null) {
                                            adBean.getVideoListener().onVideoAdContinuePlay();
                                        }

                                    }

                                    public void onVideoPause() {
                                        Logger.info(StringDecoder2.decode(new byte[] {}, 103), StringDecoder2.decode(new byte[] {}, 191));
                                        if (adBean.getVideoListener() != null) {
                                            adBean.getVideoListener().onVideoAdPaused();
                                        }

                                    }

                                    public void onVideoCached() {
                                        Logger.error(StringDecoder.decode(new byte[] {}, 83), StringDecoder.decode(new byte[] {}, 114));
                                    }
                                });
                                Logger.info(StringDecoder2.decode(new byte[] {}, 154), StringDecoder.decode(new byte[] {}, 171) + adRequest.getId());
                                adRequest.notifyAdLoaded(adBean);
                        }

                        // Reached only by paths that did not return early, so failed beans are
                        // never stored.
                        NativeAdController.this.mNativeBeans.put(adRequest.getId(), adBean);
                    } else {
                        Logger.info(StringDecoder2.decode(new byte[] {}, 9), StringDecoder2.decode(new byte[] {}, 69));
                        adRequest.notifyFailed(StringDecoder.decode(new byte[] {}, 243), StringDecoder2.decode(new byte[] {}, 135), "", "");
                    }

                }

                public void onNoAD(AdError adError) {
                    Logger.debug(StringDecoder2.decode(new byte[] {}, 212), StringDecoder.decode(new byte[] {}, 60) + adError.getErrorCode() + StringDecoder.decode(new byte[] {}, 212) + adError.getErrorMsg());
                    // The SDK error code is sent as a string together with its message, and the
                    // second argument is left empty.
                    adRequest.notifyFailed(StringDecoder.decode(new byte[] {}, 234), "", adError.getErrorCode() + "", adError.getErrorMsg());
                }

                public void onAdShow(NativeResponse nativeResponse) {
                    Logger.debug(StringDecoder2.decode(new byte[] {}, 87), StringDecoder.decode(new byte[] {}, 244));
                    adRequest.notifyShow();
                }

                public void onClick(NativeResponse nativeResponse) {
                    Logger.debug(StringDecoder2.decode(new byte[] {}, 251), StringDecoder2.decode(new byte[] {}, 120));
                    adRequest.notifyClick();
                }
            })).loadAd();
        }
    }

    /**
     * Releases the shared video and clears isQQVideo, but leaves tVideoView set, unlike closeMsg.
     */
    public void onDestroy() {
        if (this.tVideoView != null) {
            this.tVideoView.release();
            this.isQQVideo = false;
        }

    }

    /**
     * The lifecycle callback's onActivityPaused is empty, so pausing happens only when the host
     * calls this method.
     */
    public void onPause() {
        if (this.tVideoView != null) {
            Logger.info(StringDecoder.decode(new byte[] {}, 134), StringDecoder2.decode(new byte[] {}, 50));
            this.tVideoView.pause();
        }

    }

    /**
     * Called by the lifecycle callback or by the host. Unless isQQVideo is set, the video is
     * paused before start, and any Throwable from the player is printed instead of being thrown
     * out of the resume path.
     */
    public void onResume() {
        if (this.tVideoView != null) {
            Logger.info(StringDecoder.decode(new byte[] {}, 94), StringDecoder.decode(new byte[] {}, 223) + this.isQQVideo);

            try {
                if (!this.isQQVideo) {
                    this.tVideoView.pause();
                }

                this.tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }
}
