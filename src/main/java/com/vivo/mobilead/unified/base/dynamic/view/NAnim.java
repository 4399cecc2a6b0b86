/*
 * A virtual-view node that wraps a custom Lottie animation view and turns template attributes into
 * an interactive ad button that reacts to taps, slides or shakes. The attribute setters collect
 * the type, URL, click zone and trigger thresholds into fields. onParseValueFinished then packs
 * them into an ActiveButton with a TriggerThreshold, queues a one-time background material fetch
 * and, for shake types, builds a ShakeManager. setAnimationRes must run after that: it loads the
 * local animation, wires the shake and touch listeners, and for slide types attaches a
 * DynamicSlideManager to the given view. Set the DynamicInteractionListener before
 * setAnimationRes, because the shake and slide helpers capture it at that point.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AreaSize;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.CustomLottieAnimationView;
import com.vivo.ad.view.ShakeListenerImpl;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.ActiveButtonStyleRequest;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.DynamicSlideManager;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class NAnim extends NativeViewBase {
    public static final String TAG = null;

    /**
     * Factory that the ViewBase.IBuilder mechanism calls to create a fresh NAnim bound to the
     * given context and view cache.
     */
    public static class Builder implements ViewBase.IBuilder {
        public static final int VIEW_ID = 8006;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NAnim(context, viewCache);
        }
    }

    /**
     * The native view. The constructor also assigns it to __mNative, so this is the view the node
     * renders.
     */
    private CustomLottieAnimationView mAnimationView;

    /**
     * Parsed from the click-zone attribute string. When it is null, taps are not limited to a
     * sub-area; they only have to pass allowClick.
     */
    private AreaSize mClickZone;

    /**
     * Stays -1 until a type attribute arrives. Every isXxxType, allowClick and touch-filter
     * decision reads this value.
     */
    private int mAnimType = -1;
    private int mAnimTypeId;

    private String mUrl;
    private int mUrlId;

    /**
     * Each Id field holds the string-loader id of an attribute name, which the setter overloads
     * compare against. The paired value field keeps its default (500 ms intervals, thresholds 10
     * and 15, back values 5) until a literal value is set.
     */
    private int mAngleSamplingIntervalId;
    private long mAngleSamplingInterval = 500;

    private int mSpeedSamplingIntervalId;
    private long mSpeedSamplingInterval = 500;

    private int mSpeedThresholdId;
    private float mSpeedThreshold = 10f;

    private int mAngleThresholdId;
    private float mAngleThreshold = 15f;

    private int mDistanceId;
    /**
     * Always held in pixels: setPXAttribute stores the raw value, the RP setters convert with
     * rp2px, and the float setAttribute converts from dp.
     */
    private float mDistance = 10;

    private int mClickZoneId;

    private int mAngleBackId;
    private float mAngleBack = 5f;

    private int mSpeedBackId;
    private float mSpeedBack = 5f;

    /**
     * Created only for shake types in onParseValueFinished. For other types it stays null, so
     * getMaxAngle and getMaxSpeed return 0.
     */
    private ShakeManager mShakeManager;

    /**
     * Rebuilt each time onParseValueFinished runs. The background fetch and setAnimationRes read
     * whichever instance is current.
     */
    private ActiveButton mActiveButton;

    private ADItemData mADItemData;

    /**
     * Set before the fetch is posted, so a repeated onParseValueFinished on the same instance
     * never queues a second download.
     */
    private boolean mDownloaded;

    /**
     * Assigned only by setAnimationRes, for slide types with a non-null view. Until then, touches
     * record no coordinates and getMaxSlideDistance returns 0.0.
     */
    private DynamicSlideManager mSlideManager;
    private DynamicInteractionListener mInteractionListener;

    /**
     * Resolves every attribute-name id once, up front, so the setters can match keys by integer
     * comparison.
     */
    public NAnim(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mAnimationView = new CustomLottieAnimationView(context.forViewConstruction());
        __mNative = mAnimationView;
        StringLoader stringLoader = context.getStringLoader();
        mAnimTypeId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 211), false);
        mUrlId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 174), false);
        mAngleSamplingIntervalId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 160), false);
        mSpeedSamplingIntervalId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 45), false);
        mSpeedThresholdId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 19), false);
        mAngleThresholdId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 151), false);
        mDistanceId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 1), false);
        mClickZoneId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 205), false);
        mAngleBackId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 68), false);
        mSpeedBackId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 20), false);
    }

    private int getAnimType() {
        return mAnimType;
    }

    /**
     * Turns the click-zone attribute string into an AreaSize through DynamicStyleUtil, using this
     * node's context.
     */
    private AreaSize toAreaZone(String str) {
        return DynamicStyleUtil.toAreaSize(this.mContext, str);
    }

    public boolean allowClick() {
        return ActiveButton.allowClick(mAnimType);
    }

    /**
     * Truncates the manager's float reading to int. It returns 0 when no shake manager exists.
     */
    public int getMaxAngle() {
        if (mShakeManager != null) {
            return (int) mShakeManager.getMaxAngle();
        }
        return 0;
    }

    public double getMaxSlideDistance() {
        if (mSlideManager != null) {
            return mSlideManager.getCurrentMaxSlideDistance();
        }
        return 0.0;
    }

    public int getMaxSpeed() {
        if (mShakeManager != null) {
            return (int) mShakeManager.getMaxSpeed();
        }
        return 0;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public boolean isHandType() {
        return ActiveButton.isHandType(mAnimType);
    }

    public boolean isShakeType() {
        return ActiveButton.isShakeType(mAnimType);
    }

    public boolean isSlideType() {
        return ActiveButton.isSlideType(mAnimType);
    }

    /**
     * Runs once all attributes are parsed. mScaleFactor goes to both the click zone and the
     * trigger threshold, so their converted getters can scale the template values later.
     */
    @Override
    public void onParseValueFinished(float mf) {
        super.onParseValueFinished(mf);

        ActiveButton activeButton = new ActiveButton();
        activeButton.setType(mAnimType);
        activeButton.setUrl(mUrl);

        if (mClickZone != null) {
            mClickZone.setModules(mScaleFactor);
            activeButton.setClickArea(mClickZone);
        }

        TriggerThreshold triggerThreshold = new TriggerThreshold();
        triggerThreshold.setModulus(mScaleFactor);
        triggerThreshold.setAngle(mAngleThreshold);
        triggerThreshold.setAngleSamplingInterval(mAngleSamplingInterval);
        triggerThreshold.setSpeed(mSpeedThreshold);
        triggerThreshold.setSpeedSamplingInterval(mSpeedSamplingInterval);
        triggerThreshold.setDistance(mDistance);
        triggerThreshold.setAngleBack(mAngleBack);
        triggerThreshold.setSpeedBack(mSpeedBack);

        activeButton.setTriggerThreshold(triggerThreshold);
        mActiveButton = activeButton;

        //异步下载动画素材
        if (!mDownloaded) {
            // Guarded by mDownloaded, so only the first parse of this instance posts a worker
            // task.
            mDownloaded = true;
            WorkerThread.runOnWorkerThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads the field at run time rather than the local captured above, so the
                    // task sees the ActiveButton from the latest parse.
                    ActiveButton activeButton = mActiveButton;
                    if (activeButton == null) {
                        return;
                    }
                    String url = activeButton.getUrl();
                    //判断是否需要下载
                    boolean isDownload = activeButton == null || TextUtils.isEmpty(url)
                            || MaterialHelper.from().isActionButtonDownload(url);
                    // The request is sent only when the URL is non-empty and MaterialHelper does
                    // not report it as already downloaded. A DataLoadError is caught, so the
                    // worker task ends quietly.
                    if (!isDownload) {
                        ActiveButtonStyleRequest videoJsonRequest = new ActiveButtonStyleRequest(url, null);
                        AdHttpExecutor exec = new AdHttpExecutor(videoJsonRequest);
                        try {
                            exec.doRequest();
                        } catch (DataLoadError e) {
                        }
                    }
                }
            });
        }

        mAnimationView.setType(activeButton.getType());
        // A shake-type parse builds a new manager each time. The speed threshold is passed in its
        // converted form, while the angle and back thresholds are passed as parsed.
        if (isShakeType()) {
            mShakeManager = new ShakeManager(mContext.forViewConstruction());
            mShakeManager.setAngleSamplingInterval(triggerThreshold.getAngleSamplingInterval());
            mShakeManager.setSpeedSamplingInterval(triggerThreshold.getSpeedSamplingInterval());
            mShakeManager.setSpeedThreshold(triggerThreshold.getConvertedSpeed());
            mShakeManager.setAngleThreshold(triggerThreshold.getAngle());
            mShakeManager.setBackAngleThreshold(triggerThreshold.getAngleBack());
            mShakeManager.setBackSpeedThreshold(triggerThreshold.getSpeedBack());
            mAnimationView.setShakeManager(mShakeManager);
        }
    }

    public void pauseAnimation() {
        mAnimationView.pauseAnimation();
    }

    public void release() {
        //完全释放lottie对象
        mAnimationView.release();
    }

    public void resumeAnimation() {
        mAnimationView.resumeAnimation();
    }

    /**
     * Expects onParseValueFinished to have run already, because it reads mUrl, mActiveButton and
     * mShakeManager. A null adItemData returns before anything is touched. Any exception hides
     * both this node and the passed view.
     */
    public void setAnimationRes(final ADItemData adItemData, ViewBase view) {
        try {
            this.mADItemData = adItemData;
            if (mADItemData == null) {
                return;
            }

            // Loads the file from the local path that MaterialHelper maps mUrl to. It does not
            // wait for the background fetch queued during parsing.
            mAnimationView.setAnimationFromLocal(MaterialHelper.from().getActiveButtonPath(
                    this.mContext.forViewConstruction(), this.mUrl), mUrl);
            // With type 7 the animation plays once; every other type, including the case with no
            // ActiveButton yet, loops.
            if (mActiveButton != null && mActiveButton.getType() == 7) {
                //类型为7时lottie不循环
                mAnimationView.loop(false);
            } else {
                mAnimationView.loop(true);
            }
            // Only shake types have a manager, so only they get a shake listener. That listener
            // captures mInteractionListener as it is right now.
            if (mShakeManager != null) {
                mShakeManager.setOnShakeListener(new ShakeListenerImpl(this.mContext.forViewConstruction(), mShakeManager, mAnimationView, null, this, mInteractionListener, false));
            }
            final TextDelegate textDelegate = new TextDelegate(mAnimationView);

            mAnimationView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);

            // The start coordinates live on this listener instance, so they carry from ACTION_DOWN
            // to ACTION_UP of the same gesture.
            mAnimationView.setOnTouchListener(new View.OnTouchListener() {

                public float startRawX;
                public float startRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Type 5, or type 3 when the ad type is not 2, returns false. The event stays
                    // unconsumed and none of the handling below runs.
                    if (getAnimType() == 5
                            || (getAnimType() == 3 && adItemData.getAdType() != 2)) {
                        return false;
                    }
                    // A new gesture clears the slide path and records its starting point.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();

                        if (mSlideManager != null) {
                            mSlideManager.clearCoordinateArray();
                            mSlideManager.addCoordinateArray(new Pair<>(startRawX, startRawY));
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        final float endRawX = event.getRawX();
                        final float endRawY = event.getRawY();

                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<>(endRawX, endRawY));
                        }
                        // Straight-line distance in raw screen pixels. For example, down at
                        // (100,100) and up at (118,124) gives sqrt(324+576)=30, which is above 24
                        // and counts as a slide. Up at (110,110) gives about 14.1, which counts as
                        // a tap.
                        double length = Math.sqrt(Math.pow(endRawX - startRawX, 2) + Math.pow(endRawY - startRawY, 2));

                        if (length > 24) {
                            // A swipe on a non-slide type is consumed with no callback.
                            if (!isSlideType()) {
                                return true;
                            }

                            if (mSlideManager != null) {
                                double maxSlideDistance = mSlideManager.getCurrentMaxSlideDistance();
                                // When the slide reaches the manager's distance threshold,
                                // direction is 1 for types 1 and 2 and -1 otherwise. The maximum
                                // distance is then reported along with the up-event coordinates.
                                if (mSlideManager.isSlideDistanceReached(maxSlideDistance)) {
                                    int direction = -1;
                                    if (getAnimType() == 1 || getAnimType() == 2) {
                                        direction = 1;
                                    }
                                    if (mInteractionListener != null) {
                                        mInteractionListener.onSlide(NAnim.this, isAutoDL(), DynamicStyleUtil.getClickArea(NAnim.this), direction, maxSlideDistance, (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                    }
                                    return true;
                                }
                            }

                        } else {
                            // Taps on types that allowClick rejects are consumed silently.
                            if (!allowClick()) {
                                return true;
                            }
                            //点击热区
                            if (mClickZone != null) {
                                float x = event.getX();
                                float y = event.getY();
                                // The tap must fall inside both the converted zone and the
                                // measured view size. For example, a zone at converted posY 20
                                // with height 40 accepts y from 20 to 60, but only if the view is
                                // at least that tall. Anything outside is consumed without a
                                // click.
                                if (y < mClickZone.getConvertedPosY()
                                        || y > getComMeasuredHeight()
                                        || y > (mClickZone.getConvertedPosY() + mClickZone.getConvertedHeight())
                                        || x < mClickZone.getConvertedPosX()
                                        || x > getComMeasuredWidth()
                                        || x > (mClickZone.getConvertedPosX() + mClickZone.getConvertedWidth())) {
                                    return true;
                                }
                            }

                            // The interaction listener field is read at tap time, so a listener
                            // set after this method still receives clicks.
                            if (mInteractionListener != null) {
                                mInteractionListener.onClick(NAnim.this, isAutoDL(), DynamicStyleUtil.getClickArea(NAnim.this), (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                            }
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Each move point is appended to the slide path that the up event
                        // measures.
                        final float endRawX = event.getRawX();
                        final float endRawY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<>(endRawX, endRawY));
                        }

                    }
                    // Every event that reaches this point is consumed, including a slide too short
                    // to trigger.
                    return true;
                }
            });

            // For slide types, a DynamicSlideManager is attached to the passed view's native view,
            // copying the auto-download flag, click area, type and interaction listener from this
            // node.
            if (isSlideType()) {
                if (view != null) {
                    View nativeView = view.getNativeView();
                    DynamicSlideManager dynamicSlideManager = new DynamicSlideManager(this, nativeView, adItemData);

                    dynamicSlideManager.setAutoDownload(isAutoDL());
                    dynamicSlideManager.setClickArea(DynamicStyleUtil.getClickArea(NAnim.this));
                    dynamicSlideManager.setType(mAnimType);

                    if (mActiveButton != null) {
                        TriggerThreshold triggerThreshold = mActiveButton.getTriggerThreshold();
                        if (triggerThreshold != null) {
                            // The template distance, already in pixels, is multiplied by
                            // mScaleFactor. For example, 10 with a scale of 2 gives a 20-pixel
                            // threshold.
                            dynamicSlideManager.setDistanceThreshold(triggerThreshold.getDistance() * mScaleFactor);
                        }
                    }

                    if (nativeView != null) {
                        //添加滑动手势
                        nativeView.setOnTouchListener(dynamicSlideManager);
                    }

                    dynamicSlideManager.setInteractionListener(mInteractionListener);
                    mSlideManager = dynamicSlideManager;
                } else {
                    // A slide type given no view hides this node instead.
                    this.setVisibility(2);
                }
            }

            // Non-slide types hide the passed view, since only slides use it.
            if (!isSlideType() && view != null) {
                view.setVisibility(2);
            }
            // Reached only when setup completes without an exception.
            adItemData.setNewActiveButton(true);
        } catch (Exception e) {
            if (view != null) {
                view.setVisibility(2);
            }
            this.setVisibility(2);
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The superclass gets first claim on the key. For the keys handled here, values that
        // Utils.isEL recognises are registered in mViewCache under the attribute id, with a
        // per-attribute type code. Among the other keys, only the URL keeps a literal string; the
        // others ignore literal strings but still report the key as handled.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (key == mAnimTypeId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mAnimTypeId, value, 0);
                }
            } else if (key == mUrlId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mUrlId, value, 2);
                } else {
                    mUrl = value;
                }
            } else if (key == mAngleSamplingIntervalId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mAngleSamplingIntervalId, value, 0);
                }
            } else if (key == mSpeedSamplingIntervalId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mSpeedSamplingIntervalId, value, 0);
                }
            } else if (key == mSpeedThresholdId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mSpeedThresholdId, value, 1);
                }
            } else if (key == mAngleThresholdId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mAngleThresholdId, value, 1);
                }
            } else if (key == mClickZoneId) {
                // The zone is always parsed, but ret is still false here, so the caller is told
                // the key was not handled.
                mClickZone = toAreaZone(value);
                return ret;
            } else if (key == mAngleBackId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mAngleBackId, value, 1);
                }
            } else if (key == mSpeedBackId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mSpeedBackId, value, 1);
                }
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    public void setInteractionListener(DynamicInteractionListener listener) {
        this.mInteractionListener = listener;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        // Only the distance attribute is handled here; the pixel value is stored as is.
        boolean ret = super.setPXAttribute(key, value);
        if (!ret) {
            if (key == mDistanceId) {
                mDistance = value;
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        // Distance given in rp units is converted to pixels with rp2px; other keys are left to the
        // superclass.
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            if (key == mDistanceId) {
                mDistance = rp2px(value);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        // Float form of the rp conversion, for fractional distance values.
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            if (key == mDistanceId) {
                mDistance = rp2px(value);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Integer values set the type and the two sampling intervals. Every other key, handled or
        // not by the superclass, returns the superclass result.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (key == mAnimTypeId) {
                mAnimType = value;
            } else if (key == mAngleSamplingIntervalId) {
                mAngleSamplingInterval = value;
            } else if (key == mSpeedSamplingIntervalId) {
                mSpeedSamplingInterval = value;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        // Float values set the speed, angle and back thresholds as given. Distance is the
        // exception: it is converted from dp to pixels.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (key == mSpeedThresholdId) {
                mSpeedThreshold = value;
            } else if (key == mAngleThresholdId) {
                mAngleThreshold = value;
            } else if (key == mDistanceId) {
                mDistance = Utils.dp2px(value);
            } else if (key == mSpeedBackId) {
                mSpeedBack = value;
            } else if (key == mAngleBackId) {
                mAngleBack = value;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

}
