/*
 * Renders a native ad as a banner inside the overlay that BaseBannerView provides. render() drives
 * the setup. inflateLayout() picks a layout by the position's ad type, the inflated views are
 * looked up and filled with the ad's title, description and action text, and the close and click
 * handlers are wired. updateCloseView() and adjustSize() then size the parts for the ad type and
 * screen orientation, the tree is added to this view, the close frame is revealed and an animation
 * starts. The ad image arrives later through onImageReady() or setContent(), which fill the
 * aspect-ratio layout through addImage(). adType, orientation, rootView and the looked-up views
 * are state that those later calls read, so render() has to run before them.
 */
package app.ads.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.impl.transport.log.Logger;
import ad.report.ResourceUtils;
import ads.base.agent.AdAgent;
import ads.base.agent.AdRequest;
import app.sdk.ads.nativead.NativeAd2;
import app.sdk.ads.nativead.ViewBinder.Holder;
import app.overlay.BaseBannerView;
import app.ui.util.DensityUtils2;
import com.quarirex.AspectRatioLayout;
import com.header.HeaderView;
import com.yh.zjgwjh.vivo.R;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

import java.util.List;

/**
 * Banner view whose look is chosen by the integer ad type of adPosition; the numeric type checks
 * throughout the class (9 to 17, 15, 19 to 23, 32) each select a layout, a close-button size or a
 * sizing rule.
 */
public class BannerAdView extends BaseBannerView {
    /**
     * Aspect-ratio container from the inflated layout; the ad image, any supplied content and the
     * bottom bar are all stacked inside it as FrameLayout children.
     */
    public AspectRatioLayout ratioLayout;
    private TextView descView;

    private TextView buttonView;

    private TextView titleView;
    /**
     * 0 when adjustSize() saw a screen wider than tall, 1 otherwise; addImage() and render()
     * branch on it, so it only holds a real value after adjustSize() has run.
     */
    private int orientation;
    /**
     * Inflated child whose width the landscape pre-draw pass rewrites to wrap the ratio container
     * plus padding; it is also registered as a click view.
     */
    private View animView;
    /**
     * Optional hook asked by the close button whether to close or to switch type; null means
     * always close.
     */
    private PageCallback pageCallback;
    /**
     * Top offset read from the position's extras in onPrepare(); it stays 0 unless that extra is
     * present.
     */
    private int topMargin;
    /**
     * Frame holding the close control; updateCloseView() hides it and render() or onLoaded() make
     * it visible again, at once or after getDelay(), so it can be null-checked everywhere because
     * some layouts lack it.
     */
    private FrameLayout listener;
    /**
     * Copied from adPosition in inflateLayout(), and replaced by 3 there when the type has no
     * layout.
     */
    private int adType;
    private int layoutRes;
    /**
     * Root of the inflated layout; every findViewById in this class searches it, so it must exist
     * before getHolder(), adjustSize() or the type-15 animation run.
     */
    private View rootView;
    /**
     * Number of pre-draw callbacks already handled by the landscape listener in adjustSize(); it
     * decides when that listener removes itself.
     */
    private int preDrawCount;
    /**
     * Close control found by id in render(); it is distinct from the local close view of the same
     * name there, which is looked up by another id.
     */
    private View closeView;
    /**
     * Screen size in pixels stored by adjustSize(); screenHeight is the start offset of the
     * type-15 slide-in animation.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Horizontal bar created in render() and placed at the bottom-right of the ratio layout by
     * onImageReady() or setContent(); since a view can have only one parent, only one of those two
     * may add it.
     */
    private LinearLayout bottomBar;

    public BannerAdView(@NonNull Context context, @NonNull NativeAd2 request) {
        super(context, request);
    }

    /**
     * After the base click handling, types 19, 20 and 21 grow the close control to 25dp square, so
     * its size differs before and after the first click; any exception, such as a missing close
     * view, is swallowed so the click never fails.
     */
    @Override
    public void onClick() {
        super.onClick();
        try {
            if (adType == 19 || adType == 20 || adType == 21) {
                int width = DensityUtils2.dpToPx(getContext(), 25f);
                ViewGroup.LayoutParams params = closeView.getLayoutParams();
                params.width = width;
                params.height = width;
                closeView.setLayoutParams(params);
                Logger.log(StringDecoder.decode(new byte[0], 59), StringDecoder2.decode(new byte[0], 102));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps adType to a layout resource and inflates it into rootView; several types share one
     * layout (for example 19 to 23 and 32 all use the same layout as type 3), and the inflated
     * tree is not attached until render() adds it.
     */
    public final void inflateLayout() {
        adType = adPosition.getAdType();
        switch (adType) {
            case 1:
                layoutRes = R.layout.op;
                break;
            case 2:
                layoutRes = R.layout.cbk;
                break;
            case 3:
                layoutRes = R.layout.dl;
                break;
            case 4:
                layoutRes = R.layout.fzx;
                break;
            case 5:
                layoutRes = R.layout.voo;
                break;
            case 6:
                layoutRes = R.layout.dc;
                break;
            case 7:
                layoutRes = R.layout.rod;
                break;
            case 8:
                layoutRes = R.layout.sai;
                break;
            case 9:
            case 10:
                layoutRes = R.layout.rn0;
                break;
            case 11:
            case 12:
                layoutRes = R.layout.v_s;
                break;
            case 13:
            case 14:
                layoutRes = R.layout.k24;
                break;
            case 15:
                layoutRes = R.layout.tlh;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 32:
                layoutRes = R.layout.dl;
                break;
            case 24:
            case 25:
            case 26:
                layoutRes = R.layout.v_s;
                break;
            default:
                // unsupported type: report it and fall back to type 3
                adPosition.reportError(StringDecoder.decode(new byte[0], 38), StringDecoder.decode(new byte[0], 37));
                adType = 3;
                layoutRes = R.layout.dl;
                break;
        }
        // Inflating with a null parent means the root's own layout attributes are not applied;
        // render() supplies its own params when it adds rootView.
        rootView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        if (!adPosition.getSource().equalsIgnoreCase(StringDecoder.decode(new byte[0], 27)) || !adPosition.getSource().equalsIgnoreCase(StringDecoder.decode(new byte[0], 52)))
            setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[0], 229)));
    }

    /**
     * Exposes the shared click list that render() fills with the anim view, the ratio layout, the
     * close view in some types and the button.
     */
    public List<View> getClickViews() {
        return clickViews;
    }

    public TextView getButtonView() {
        return buttonView;
    }

    /**
     * Called with the loaded ad image. It wraps the bitmap in a centered ImageView, picks the
     * container ratio from the bitmap unless the type is 9 to 17, lets addImage() stack a copy
     * under it except for type 15, and finishes with the bottom bar.
     */
    @Override
    public void onImageReady(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.dxt);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        wrapParams.gravity = Gravity.CENTER;
        // small square images keep their own size
        if (w == h && (w < 150.0F || h < 150.0F)) {
            wrapParams.width = w;
            wrapParams.height = h;
        }
        // Types 9 to 17 keep the ratio already in the layout; only type 15 also gets 2dp side and
        // 4dp top and bottom padding over a drawable background.
        if (adType >= 9 && adType <= 17) {
            if (adType == 15) {
                int market = DensityUtils2.dpToPx(getContext(), 4);
                int width = DensityUtils2.dpToPx(getContext(), 2);
                imageView.setPadding(width, market, width, market);
                imageView.setBackgroundResource(R.drawable.wp9);
            }
        } else {
            // Example: a 1280x720 bitmap gives 1280/720 = 1.78; a zero width gives 0, which is
            // replaced by the 1.6 default.
            float ratio = (float) w / h;
            if (ratio == 0) {
                ratioLayout.setRatio(1.6f);
            } else {
                ratioLayout.setRatio(ratio);
            }
        }
        Logger.log(StringDecoder2.decode(new byte[0], 11), StringDecoder2.decode(new byte[0], 56) + adType + StringDecoder2.decode(new byte[0], 229) + ratioLayout.getRatio());
        // The copy is made in RGB_565 and mutable, and it is this copy, not the original, that is
        // stored on nativeAd and drawn by addImage().
        if (adType != 15) {
            Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
            nativeAd.setBitmap(copy);
            addImage(ratioLayout, copy);
        }
        ratioLayout.addView(imageView, wrapParams);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        ratioLayout.addView(bottomBar, barParams);
        attachBottomBar(bottomBar);
    }

    /**
     * Must be set before a close tap to take effect, since the close listener reads the field at
     * click time.
     */
    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    /**
     * Repeats the reveal and animation steps of render() once the ad has loaded: the close frame
     * appears after getDelay() milliseconds, or at once when that is zero or negative, and the
     * previous activeAnimator field is overwritten by the new one.
     */
    @Override
    public void onLoaded(AdAgent request, String url) {
        super.onLoaded(request, url);
        int delay = getDelay(adPosition);
        if (delay > 0) {
            // The Handler is created on the calling thread's looper, so this must be called from a
            // thread with a looper, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            if (listener != null) listener.setVisibility(View.VISIBLE);
        }
        // Type 15 slides view v5l from screenHeight to 0 over 500 ms; screenHeight is 0 unless
        // adjustSize() has run, in which case the slide starts in place.
        if (adType == 15) {
            activeAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.v5l), StringDecoder.decode(new byte[0], 77), screenHeight, 0f);
            ((ObjectAnimator) activeAnimator).setDuration(500L);
            ((ObjectAnimator) activeAnimator).start();
        } else {
            // Other types pulse the button through 1.0, 0.8, 1.0 on two decoded properties, both
            // repeating forever, so the set keeps running until something cancels activeAnimator.
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(buttonView, StringDecoder.decode(new byte[0], 214), 1.0F, 0.8F, 1.0F);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(buttonView, StringDecoder2.decode(new byte[0], 62), 1.0F, 0.8F, 1.0F);
            animatorY.setRepeatCount(ObjectAnimator.INFINITE);
            animatorX.setRepeatCount(ObjectAnimator.INFINITE);
            animatorSet.setDuration(1000L);
            animatorSet.play(animatorY).with(animatorX);
            activeAnimator = animatorSet;
            animatorSet.start();
        }
    }

    /**
     * Used for type 15 after content is set: pushes the ratio layout 44dp further down and lets
     * the qqw section wrap its content while z_k fills its parent; each call adds another 44dp,
     * and the casts require these views to sit in RelativeLayout and LinearLayout parents.
     */
    public final void updateRatioMargin(AspectRatioLayout layout) {
        RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        mainLayoutParams.topMargin += DensityUtils2.dpToPx(getContext(), 44f);
        layout.setLayoutParams(mainLayoutParams);
        RelativeLayout layout1 = rootView.findViewById(R.id.qqw);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layout1.getLayoutParams();
        params1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params1.weight = 0;
        layout1.setLayoutParams(params1);
        RelativeLayout layout2 = rootView.findViewById(R.id.z_k);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) layout2.getLayoutParams();
        params2.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layout2.setLayoutParams(params2);
    }

    /**
     * Stacks the image and an overlay drawable into the container. In landscape, or in portrait
     * for types 9 to 17, the bitmap fills the container as is. In portrait for other types it is
     * added only when it is narrower than 5:3 or under 150 px on a side, and then the ratio is
     * forced to 5:3 with center crop. A null bitmap makes it fetch the ad's image URL
     * asynchronously instead.
     */
    public final void addImage(AspectRatioLayout container, Bitmap image) {
        if (image != null) {
            ImageView adImage;
            float width = image.getWidth();
            float height = image.getHeight();
            if (orientation != 1) {
                adImage = createImageView(getContext(), image);
                container.addView(adImage, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView topIcon = new ImageView(getContext());
                topIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                topIcon.setImageResource(R.drawable.qn5);
                container.addView(topIcon, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            } else if (adType >= 9 && adType <= 17) {
                adImage = createImageView(getContext(), image);
                container.addView(adImage, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView topIcon = new ImageView(getContext());
                topIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                topIcon.setImageResource(R.drawable.qn5);
                container.addView(topIcon, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            } else if (width / height < 5.0f / 3.0F || width < 150.0F || height < 150.0F) {
                Logger.log(StringDecoder2.decode(new byte[0], 195), StringDecoder.decode(new byte[0], 251) + 5.0f / 3.0F);
                container.setRatio(5.0f / 3.0f);
                adImage = createImageView(getContext(), image);
                adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(adImage, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView topIcon = new ImageView(getContext());
                topIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                topIcon.setImageResource(R.drawable.qn5);
                container.addView(topIcon, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            // With no bitmap, an empty image view and the overlay are added at once and the image
            // is set when the download finishes; with no URL either, only a decoded background
            // color is applied.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView topIcon = new ImageView(getContext());
                topIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                topIcon.setImageResource(R.drawable.qn5);
                container.addView(topIcon, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                // The callback may run after this view is detached, so it stops early when
                // adPosition is null; a null bitmap or a failure only colors the container
                // background.
                loadImage(imageUrl, new app.core.lib.common.image.StringDecoder2.AppointEventListener() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (adPosition == null) {
                            Logger.error(StringDecoder.decode(new byte[0], 150), StringDecoder.decode(new byte[0], 68));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.log(StringDecoder.decode(new byte[0], 204), StringDecoder.decode(new byte[0], 230));
                            container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[0], 37)));
                            return;
                        }
                        Logger.log(StringDecoder.decode(new byte[0], 249), StringDecoder.decode(new byte[0], 79));
                        nativeAd.setBitmap(bitmap);
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailed(String url, String message) {
                        if (adPosition == null) {
                            Logger.error(StringDecoder2.decode(new byte[0], 150), StringDecoder.decode(new byte[0], 138));
                            return;
                        }
                        Logger.log(StringDecoder.decode(new byte[0], 255), StringDecoder2.decode(new byte[0], 2) + message);
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[0], 120)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[0], 239)));
            }
        }
        Logger.log(StringDecoder.decode(new byte[0], 226), StringDecoder2.decode(new byte[0], 87));
    }

    /**
     * Reads the screen size, sets orientation to 0 for landscape (width greater than height) or 1
     * otherwise, and in landscape makes the container fill the height and the given params wrap
     * the width. It then fixes the width during the first draws. Example: 1920x1080 is landscape;
     * a square screen counts as portrait.
     */
    public final void adjustSize(AspectRatioLayout container, FrameLayout.LayoutParams top) {
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder2.decode(new byte[0], 124));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (screenWidth > screenHeight) {
            Logger.log(StringDecoder.decode(new byte[0], 220), StringDecoder.decode(new byte[0], 58));
            orientation = 0;
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(layoutParams);
        } else {
            Logger.log(StringDecoder.decode(new byte[0], 237), StringDecoder.decode(new byte[0], 90));
            orientation = 1;
        }
        container.setOrientation(orientation);
        if (orientation == 0) {
            top.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            top.height = FrameLayout.LayoutParams.MATCH_PARENT;
            Logger.log(StringDecoder2.decode(new byte[0], 178), StringDecoder.decode(new byte[0], 51));
            preDrawCount = 0;
            // Types 2 and 5 also let view mdj wrap its width in landscape, when that view exists
            // in the inflated layout.
            if (adType == 2 || adType == 5) {
                View aw = rootView.findViewById(R.id.mdj);
                if (aw != null) {
                    ViewGroup.LayoutParams lp = aw.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    aw.setLayoutParams(lp);
                }
            }

            // fit the content width to the measured landscape size during the first draws
            container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int ret;
                    if (preDrawCount > 1) {
                        container.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams layoutParams = animView.getLayoutParams();
                    if (layoutParams != null) {
                        int paddingLeft = animView.getPaddingLeft();
                        int paddingRight = animView.getPaddingRight();
                        if (adType >= 9 && adType <= 17) {
                            // ret is the width the anim view needs: the container width plus the
                            // anim view's horizontal padding, plus 2 x 10dp for types 9 to 17.
                            // Example: width 600, no padding, density 3 gives 600 + 60 = 660.
                            ret = container.getWidth() + paddingLeft + paddingRight + DensityUtils2.dpToPx(getContext(), 10f) * 2;
                        } else {
                            ret = container.getWidth() + paddingLeft + paddingRight;
                        }
                        // Lower bound of nine tenths of the root height; example: root height 1000
                        // gives 900.
                        int defaultWidth = (rootView.getHeight() * 9) / 10;
                        ViewGroup.LayoutParams params = container.getLayoutParams();
                        Logger.log(StringDecoder2.decode(new byte[0], 126), StringDecoder.decode(new byte[0], 111) + ret + StringDecoder.decode(new byte[0], 24) + container.getHeight() + StringDecoder2.decode(new byte[0], 189) + container.getRatio());
                        Logger.log(StringDecoder2.decode(new byte[0], 76), StringDecoder2.decode(new byte[0], 94) + ret + StringDecoder2.decode(new byte[0], 22) + defaultWidth);
                        // Too narrow: the container is widened so that the padded total equals the
                        // bound, and the ratio follows. Example: bound 900, no padding, type
                        // outside 9 to 17 gives width 900 and ratio 900 divided by the container
                        // height.
                        if (ret < defaultWidth) {
                            if (adType >= 9 && adType <= 17) {
                                params.width = defaultWidth - paddingLeft - paddingRight - DensityUtils2.dpToPx(getContext(), 10f) * 2;
                            } else {
                                params.width = defaultWidth - paddingLeft - paddingRight;
                            }
                            Logger.log(StringDecoder2.decode(new byte[0], 23), StringDecoder2.decode(new byte[0], 234) + params.width);
                            container.setRatio(((float) params.width) / container.getHeight());
                            container.setLayoutParams(params);
                            ret = defaultWidth;
                        } else {
                            // Otherwise the measured ratio is compared with the stored one; a gap
                            // of more than 1 either way rebuilds the width from the height.
                            // Example: height 500, width 1500, stored 1.6 gives 3.0 > 2.6, so the
                            // width becomes 800 and the ratio is reset to 0.
                            float mAdRatio2 = ((float) container.getWidth()) / container.getHeight();
                            if (container.getRatio() != 0.0f && (mAdRatio2 > 1.0f + container.getRatio() || mAdRatio2 < container.getRatio() - 1.0f)) {
                                Log.d(StringDecoder.decode(new byte[0], 162), StringDecoder2.decode(new byte[0], 72) + container.getRatio());
                                params.width = (int) (container.getHeight() * container.getRatio());
                                container.setRatio(0.0f);
                                container.setLayoutParams(params);
                                if (adType < 9 || adType > 17) {
                                    ret = params.width + paddingLeft + paddingRight;
                                } else {
                                    ret = (params.width + paddingLeft + paddingRight) + DensityUtils2.dpToPx(getContext(), 10f) * 2;
                                }
                            } else if (container.getRatio() == 0.0f) {
                                Log.d(StringDecoder2.decode(new byte[0], 166), StringDecoder2.decode(new byte[0], 172) + container.getRatio());
                                params.width = (int) (container.getHeight() * 1.6);
                                container.setRatio(1.6f);
                                container.setLayoutParams(params);
                                Log.d(StringDecoder2.decode(new byte[0], 19), StringDecoder.decode(new byte[0], 200) + params.width + StringDecoder.decode(new byte[0], 223) + params.height);
                                if (adType < 9 || adType > 17) {
                                    ret = params.width + paddingLeft + paddingRight;
                                } else {
                                    ret = (params.width + paddingLeft + paddingRight) + DensityUtils2.dpToPx(getContext(), 10f) * 2;
                                }
                            } else if (container.getRatio() == 0.0f) {
                                Logger.debug(StringDecoder2.decode(new byte[0], 106), StringDecoder.decode(new byte[0], 246) + container.getRatio());
                                params.width = (int) (container.getHeight() * 1.6);
                                container.setRatio(1.6f);
                                container.setLayoutParams(params);
                                Logger.debug(StringDecoder.decode(new byte[0], 241), StringDecoder.decode(new byte[0], 137) + params.width + StringDecoder.decode(new byte[0], 124) + params.height);
                                if (adType < 9 || adType > 17) {
                                    ret = params.width + paddingLeft + paddingRight;
                                } else {
                                    ret = (params.width + paddingLeft + paddingRight) + DensityUtils2.dpToPx(getContext(), 10f) * 2;
                                }
                            } else if (container.getRatio() == 0.0f) {
                                Logger.debug(StringDecoder2.decode(new byte[0], 116), StringDecoder.decode(new byte[0], 254) + container.getRatio());
                                params.width = (int) (container.getHeight() * 1.6);
                                container.setRatio(1.6f);
                                container.setLayoutParams(params);
                                Logger.debug(StringDecoder2.decode(new byte[0], 169), StringDecoder.decode(new byte[0], 60) + params.width + StringDecoder2.decode(new byte[0], 122) + params.height);
                                if (adType < 9 || adType > 17) {
                                    ret = params.width + paddingLeft + paddingRight;
                                } else {
                                    ret = (params.width + paddingLeft + paddingRight) + DensityUtils2.dpToPx(getContext(), 10f) * 2;
                                }
                            }
                        }

                        // Whatever branch ran, the anim view ends up exactly ret wide and as tall
                        // as its parent.
                        layoutParams.width = ret;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        animView.setLayoutParams(layoutParams);
                    }
                    preDrawCount++;
                    return false;
                }
            });
        }
    }

    /**
     * Sizes the close control square by type: 19 gives 11dp, 20 and 23 give 15dp, 21 gives 20dp,
     * 22 gives 10dp and 32 gives 32dp; any other type leaves it untouched. It then hides the close
     * frame, which render() shows again later.
     */
    public final void updateCloseView() {
        int width;
        String decode;
        if (adType == 19) {
            width = DensityUtils2.dpToPx(getContext(), 11);
            Logger.log(StringDecoder2.decode(new byte[0], 236), StringDecoder.decode(new byte[0], 254));
        } else if (adType == 20 || adType == 23) {
            width = DensityUtils2.dpToPx(getContext(), 15f);
            Logger.log(StringDecoder.decode(new byte[0], 85), StringDecoder.decode(new byte[0], 149));
        } else if (adType == 21) {
            width = DensityUtils2.dpToPx(getContext(), 20);
            Logger.log(StringDecoder.decode(new byte[0], 225), StringDecoder2.decode(new byte[0], 174));
        } else if (adType == 22) {
            width = DensityUtils2.dpToPx(getContext(), 10);
            Logger.log(StringDecoder2.decode(new byte[0], 58), StringDecoder.decode(new byte[0], 168));
        } else if (adType == 32) {
            width = DensityUtils2.dpToPx(getContext(), 32);
            Logger.log(StringDecoder.decode(new byte[0], 253), StringDecoder.decode(new byte[0], 156));

        } else {
            Logger.log(StringDecoder2.decode(new byte[0], 29), StringDecoder2.decode(new byte[0], 60));
            width = 0;
        }
        if (width > 0) {
            try {
                ViewGroup.LayoutParams layoutParam = closeView.getLayoutParams();
                layoutParam.width = width;
                layoutParam.height = width;
                closeView.setLayoutParams(layoutParam);
                // When the lowercased kind equals a decoded value, the gravity on the frame's
                // existing LinearLayout params object is changed to the right; a null kind or a
                // missing close view lands in the catch and is only printed.
                decode = adPosition.getKind().toLowerCase();
                if (!TextUtils.isEmpty(decode) && StringDecoder.decode(new byte[0], 6).equals(decode) && listener != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listener.getLayoutParams();
                    layoutParams.gravity = Gravity.RIGHT;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listener != null) listener.setVisibility(View.INVISIBLE);
    }

    public AspectRatioLayout getRatioLayout() {
        return ratioLayout;
    }

    /**
     * Sizes this view before display: WRAP_CONTENT for two decoded sources and MATCH_PARENT
     * otherwise, always centered. A non-numeric top-margin extra makes parseInt throw out of this
     * method.
     */
    @Override
    public boolean onPrepare() {
        FrameLayout.LayoutParams params;
        if (!TextUtils.isEmpty(adPosition.getExtra(StringDecoder.decode(new byte[0], 119)))) {
            topMargin = Integer.parseInt(adPosition.getExtra(StringDecoder.decode(new byte[0], 119)));
        }
        if (adPosition.getSource().equalsIgnoreCase(StringDecoder2.decode(new byte[0], 159)) || adPosition.getSource().equalsIgnoreCase(StringDecoder2.decode(new byte[0], 238)))
            params = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        else
            params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Applied only with exactly one child, which is then centered horizontally and pushed down
        // by topMargin pixels.
        if (getChildCount() == 1 && topMargin > 0) {
            FrameLayout.LayoutParams top = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            top.gravity = Gravity.CENTER_HORIZONTAL;
            top.topMargin = topMargin;
        }
        setLayoutParams(params);
        return true;
    }

    /**
     * Wires the close control, the button as click target, and an empty listener on this view so
     * that taps on the empty area are consumed instead of passing to what lies below.
     */
    public final void setupListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A callback result of 1 switches the view to type 0 and keeps it open; any other
                // result, or no callback, closes it.
                if (pageCallback != null) {
                    if (pageCallback.onRequest(adPosition) == 1)
                        setType(0);
                    else
                        onClose();
                } else {
                    onClose();
                }
            }
        });
        setClickTarget(buttonView);
        // swallow clicks on the container itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * Lazily builds and caches the id holder for rootView; render() always builds a fresh one and
     * stores it in viewHolder, so after render() this returns that instance.
     */
    public Holder getHolder() {
        if (viewHolder != null)
            return viewHolder;
        Holder holder = new Holder(rootView);
        holder.setRatioLayoutId(R.id.jsi);
        holder.setBottomBarId(R.id.wn9);
        holder.setButtonId(R.id.tg8);
        holder.setTitleId(R.id.title_text);
        holder.setDescId(R.id.q1u);
        return viewHolder = holder;
    }

    @Override
    public String getTagName() {
        return StringDecoder2.decode(new byte[0], 80);
    }

    /**
     * Entry point that builds the whole banner; see the overview for the order of steps. Later
     * callers depend on the views, adType and orientation it sets.
     */
    @Override
    public void render() {

        inflateLayout();
        Holder holder = new Holder(rootView);
        holder.setRatioLayoutId(R.id.jsi);
        holder.setBottomBarId(R.id.wn9);
        holder.setButtonId(R.id.tg8);
        holder.setTitleId(R.id.title_text);
        holder.setDescId(R.id.q1u);
        viewHolder = holder;
        titleView = rootView.findViewById(R.id.title_text);
        closeView = rootView.findViewById(R.id.rb4);
        listener = rootView.findViewById(R.id.dxb);
        ratioLayout = rootView.findViewById(R.id.jsi);
        descView = rootView.findViewById(R.id.q1u);
        buttonView = rootView.findViewById(R.id.tg8);
        // Layouts without a button reuse the title view of the header view as the button, give it
        // the button id so the holder finds it, and set decoded colors; such a layout must then
        // contain twh.
        if (buttonView == null) {
            HeaderView headerView = rootView.findViewById(R.id.twh);
            buttonView = headerView.getTitleView();
            buttonView.setId(R.id.tg8);
            headerView.setTitleColor(Color.parseColor(StringDecoder.decode(new byte[0], 207)));
            headerView.setBgColor(Color.parseColor(StringDecoder.decode(new byte[0], 2)));
        }
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.wn9);
        // A second close-like view, different from the closeView field. Types 10, 12 and 14 hide
        // it and pull the anim view up to the top; the other types register it as a click view, so
        // tapping it counts as an ad click.
        final View closeView = rootView.findViewById(R.id.qjb);
        animView = rootView.findViewById(R.id.v5l);
        clickViews.add(animView);
        clickViews.add(ratioLayout);

        if (closeView != null) {
            if (adType == 10 || adType == 12 || adType == 14) {
                closeView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animView.getLayoutParams();
                layoutParams.topMargin = 0;
                animView.setLayoutParams(layoutParams);
            } else {
                clickViews.add(closeView);
            }
        }
        // Description starts empty while title and button text start from decoded defaults; each
        // is replaced only by a non-empty value from the ad.
        String description = "";
        String title = StringDecoder.decode(new byte[0], 138);
        String buttonString = StringDecoder.decode(new byte[0], 132);
        // Type 15 also loads the ad image as an icon into m00; the result is kept in iconBitmap,
        // and a failed load leaves the view visible but empty.
        if (adType == 15) {
            String iconUrl = nativeAd.getImageUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                final ImageView imageView = ((ImageView) rootView.findViewById(R.id.m00));
                imageView.setVisibility(View.VISIBLE);
                holder.setImageId(R.id.m00);
                app.core.lib.common.image.StringDecoder2.instance().load(getContext(), iconUrl, new app.core.lib.common.image.StringDecoder2.AppointEventListener() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (imageView != null) {
                            iconBitmap = bitmap;
                            imageView.setImageBitmap(iconBitmap);
                        }
                    }

                    @Override
                    public void onFailed(String url, String message) {
                    }
                });
            }
        }

        if (!TextUtils.isEmpty(nativeAd.getDescription()))
            description = nativeAd.getDescription();
        if (!TextUtils.isEmpty(nativeAd.getTitle()))
            title = nativeAd.getTitle();
        if (!TextUtils.isEmpty(nativeAd.getActionText()))
            buttonString = nativeAd.getActionText();

        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            holder.setTitleId(R.id.title_text);
        }

        // Types 3 and 6 show the title, a decoded separator and the description together; the
        // other types show the description, or the title when there is no description. Example:
        // type 3 with title A and description B shows A, the separator, then B.
        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
            if ((this.adType == 3 || this.adType == 6)) {
                description = title + StringDecoder2.decode(new byte[0], 121) + description;
            } else if (TextUtils.isEmpty(description)) {
                description = title;
            }
            if (descView != null) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(description);
                holder.setDescId(R.id.q1u);
            }
        }

        if (buttonView != null) {
            clickViews.add(buttonView);
            buttonView.setText(buttonString);
            holder.setDescId(buttonView.getId());
        }

        // Listeners and close sizing come before adjustSize() so that the close frame is hidden
        // before the tree is measured and attached.
        setupListeners();

        updateCloseView();
        FrameLayout.LayoutParams ratioParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // adjustSize() fills in orientation, which the branch below reads, and may set
        // ratioParams' width and height for landscape.
        adjustSize(ratioLayout, ratioParams);
        // Type 15 fills the height under a top margin taken from a resource dimension; the others
        // are centered, and in portrait four decoded kinds get 10dp side margins, with a missing
        // kind swallowed by the catch.
        if (adType == 15) {
            ratioParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            ratioParams.topMargin = ResourceUtils.getResourceDimensionPx(getContext());
        } else {
            ratioParams.gravity = Gravity.CENTER;
            if (orientation == 1) {
                try {
                    String kTag = adPosition.getKind().toLowerCase();
                    if (TextUtils.equals(kTag, StringDecoder2.decode(new byte[0], 68)) || TextUtils.equals(kTag, StringDecoder2.decode(new byte[0], 197)) || TextUtils.equals(kTag, StringDecoder2.decode(new byte[0], 158)) || TextUtils.equals(kTag, StringDecoder2.decode(new byte[0], 98))) {
                        ratioParams.rightMargin = ratioParams.leftMargin = DensityUtils2.dpToPx(getContext(), 10f);
                    }
                } catch (Exception e) {
                }
            }
        }
        // Only now does the inflated tree join this view, after all lookups and sizing params are
        // ready.
        addView(rootView, ratioParams);

        // Same reveal and animation as in onLoaded(); both start fresh animators and keep the last
        // one in activeAnimator.
        int delay = getDelay(adPosition);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            if (listener != null) listener.setVisibility(View.VISIBLE);
        }
        if (adType == 15) {
            activeAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.v5l), StringDecoder2.decode(new byte[0], 33), screenHeight, 0f);
            ((ObjectAnimator) activeAnimator).setDuration(500L);
            ((ObjectAnimator) activeAnimator).start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(buttonView, StringDecoder.decode(new byte[0], 115), 1.0F, 0.8F, 1.0F);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(buttonView, StringDecoder2.decode(new byte[0], 115), 1.0F, 0.8F, 1.0F);
            animatorY.setRepeatCount(ObjectAnimator.INFINITE);
            animatorX.setRepeatCount(ObjectAnimator.INFINITE);
            animatorSet.setDuration(1000L);
            animatorSet.play(animatorY).with(animatorX);
            activeAnimator = animatorSet;
            animatorSet.start();
        }
    }

    @Override
    public void setType(int type) {
        super.setType(type);
    }

    /**
     * Shows a supplied content view instead of an image: the ratio is reset to 1.6, addImage()
     * places the stored bitmap or starts a URL load underneath, the content goes on top, and the
     * bottom bar is added last so it is drawn over both.
     */
    @Override
    public void setContent(View content) {
        FrameLayout.LayoutParams contentParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;
        ratioLayout.setRatio(1.6f);
        Logger.log(StringDecoder.decode(new byte[0], 61), StringDecoder.decode(new byte[0], 4) + 1.6f);
        addImage(ratioLayout, nativeAd.getBitmap());
        ratioLayout.addView(content, contentParams);
        FrameLayout.LayoutParams barParams = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        ratioLayout.addView(bottomBar, barParams);
        attachBottomBar(bottomBar);
        // Only type 15 also shifts the ratio layout and reshapes its sections; render() must have
        // run, since this uses rootView.
        if (adType == 15) {
            updateRatioMargin(ratioLayout);
        }
    }

    /**
     * Consulted when the close control is tapped; returning 1 keeps the banner and switches it to
     * type 0, while any other value closes it.
     */
    public interface PageCallback {
        int onRequest(AdRequest adRequest);

    }
}
