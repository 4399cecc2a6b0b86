/*
 * Builds and sizes a native ad banner card on top of BaseBannerView. initViews picks one of two
 * view trees by slot id, wires the listeners and adds the root centered. onPrepare then reads
 * width, height and margins from adPosition's config and adjusts them by slot, ad type, layout
 * mode and screen size. It applies the result as this view's layout params. showImage and
 * attachView put content into ratioLayout, and onClick may enlarge the logo icon. initViews must
 * run before onPrepare and onClick, because both read slot and the views it sets.
 */
package app.sdk.ads.nativead.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.quarirex.AspectRatioLayout;
import com.yh.zjgwjh.vivo.R;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;
import ads.base.agent.AppContext;
import app.image.preload.LayoutWidthHelper;
import app.sdk.ads.nativead.NativeAd2;
import app.sdk.ads.nativead.ViewBinder;
import app.overlay.BaseBannerView;
import app.config.loader.RemoteConfig;
import ad.manager.core.AppContextHolder;
import ad.report.DeviceInfoProvider;
import ad.report.IntPair;
import app.base.impl.transport.log.Logger;
import app.ui.util.DensityUtils2;
import app.ui.util.ViewRemover;

/**
 * Banner card view that lays out a native ad from its configured size, margins and slot.
 */
public class AdViewProvider extends BaseBannerView {
    /**
     * These views stay null on the programmatic path of initViews, so each later use has to either
     * check for null or run only on the inflated layout.
     */
    public ImageView ctaButton;
    public ImageView closeButton;
    public ImageView touchArea;
    public ImageView countView;
    public ImageView logoView;
    public RelativeLayout contentLayout;
    /**
     * The container that receives the bitmap from showImage or the view from attachView.
     */
    public AspectRatioLayout ratioLayout;
    public String logTag = StringDecoder2.decode(new byte[]{}, 147);
    public ViewGroup rootLayout;
    /**
     * Set from the slot id in initViews. In onPrepare's fallback branch it is replaced with a
     * fixed decoded value, which changes what onClick compares against afterwards.
     */
    public String slot;

    public AdViewProvider(@NonNull Context context, NativeAd2 nativeAd) {
        super(context, nativeAd);
    }


    @Override
    public String getPlacement() {
        return adPosition.getSlotId();
    }

    @Override
    public void initViews() {
        FrameLayout.LayoutParams slider_content;
        // The slot decides the layout here and is checked again in onPrepare and onClick.
        slot = adPosition.getSlotId();
        // This slot gets a bare white FrameLayout that holds only ratioLayout. None of the button,
        // logo or content fields are assigned on this path.
        if (TextUtils.equals(slot, StringDecoder.decode(new byte[]{}, 14))) {
            rootLayout = new FrameLayout(getContext());
            rootLayout.setBackgroundColor(Color.WHITE);
            ratioLayout = new AspectRatioLayout(getContext());
            rootLayout.addView(ratioLayout);
            slider_content = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Every other slot inflates the full card layout with no parent, so the root carries
            // no layout params until addView below supplies them.
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.kh3, null);
            rootLayout = (ViewGroup) view;

            contentLayout = view.findViewById(R.id.v5l);
            ratioLayout = view.findViewById(R.id.jsi);
            ctaButton = view.findViewById(R.id.rb4);
            closeButton = view.findViewById(R.id.yqh);
            touchArea = view.findViewById(R.id.rl);
            countView = view.findViewById(R.id.elg);
            logoView = view.findViewById(R.id.p1k);
            slider_content = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        // The binder takes the root and binds the id that the inflated layout uses for
        // ratioLayout.
        ViewBinder.Holder binder = new ViewBinder.Holder(rootLayout);
        binder.bindTo(R.id.jsi);
        viewHolder = binder;

        // Listeners must be wired after the views are looked up. On the programmatic path, the
        // null checks inside bindListeners skip every button.
        bindListeners();
        clickViews.add(contentLayout);
        clickViews.add(ratioLayout);
        slider_content.gravity = Gravity.CENTER;
        // The root is added centered with wrap-content FrameLayout params. onPrepare's fallback
        // branch relies on this when it casts rootLayout's params to FrameLayout.LayoutParams.
        addView(rootLayout, slider_content);
    }

    @Override
    public void showImage(Bitmap bitmap) {
        // Each call adds another ImageView to ratioLayout. Earlier images are not removed here.
        ImageView banner_ad = new ImageView(getContext());
        banner_ad.setScaleType(ImageView.ScaleType.FIT_CENTER);
        banner_ad.setImageBitmap(bitmap);
        // The image fills ratioLayout's width and takes its own height, scaled with FIT_CENTER.
        FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        imageLayout.gravity = Gravity.CENTER;
        ratioLayout.addView(banner_ad, imageLayout);
    }

    @Override
    public void attachView(View view) {
        // Unlike showImage, the supplied view keeps its own size in both directions and is
        // centered.
        FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        imageLayout.gravity = Gravity.CENTER;
        ratioLayout.addView(view, imageLayout);
        LayoutWidthHelper.observeLayoutWidth(view);
    }

    public final void bindListeners() {

        // The CTA, close and logo clicks all end in handleClick, which only defers to the base
        // class.
        if (ctaButton != null) {
            ctaButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleClick();
                }

            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleClick();
                }

            });
        }

        if (touchArea != null) {
            // Returning true consumes every touch on this area after logging it. No click is
            // dispatched and no handleClick runs.
            touchArea.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.log(logTag, StringDecoder2.decode(new byte[]{}, 133));
                    return true;
                }

            });
        }
        if (logoView != null) {
            logoView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.log(logTag, StringDecoder.decode(new byte[]{}, 11));
                    handleClick();
                }

            });
        }

        // Swallows clicks on the card itself
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });
    }

    @Override
    public void onClick() {
        super.onClick();
        // A missing or empty type becomes an empty string, so a null type cannot throw before the
        // comparison.
        String adType = !TextUtils.isEmpty(adPosition.getType()) ? adPosition.getType().toLowerCase() : "";
        // The logo is enlarged to 20 only for one ad type in one slot, and only after the base
        // click handling has run.
        if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 157)) && StringDecoder.decode(new byte[]{}, 0).equals(slot)) {
            Logger.log(logTag, StringDecoder.decode(new byte[]{}, 43));

            applyIconSize(20F);
        }
    }

    /**
     * Sizes at or below 10 also get a fresh RelativeLayout params copy with a 22-pixel top and
     * left margin. For example, 10 takes that branch but 15 or 20 only resize. Width and height
     * are then both set from DensityUtils2.dpToPx, and requestLayout makes the change take effect.
     * logoView must be non-null.
     */
    public final void applyIconSize(float adchoiceSize) {
        if (adchoiceSize <= 10) {
            RelativeLayout.LayoutParams logoLayout = new RelativeLayout.LayoutParams(
                    logoView.getLayoutParams()
            );
            logoLayout.setMargins(22, 22, 0, 0);
            logoView.setLayoutParams(logoLayout);
        }
        logoView.getLayoutParams().width = DensityUtils2.dpToPx(AppContextHolder.getInstance()
                .getApplication(), adchoiceSize);
        logoView.getLayoutParams().height = DensityUtils2.dpToPx(AppContextHolder.getInstance()
                .getApplication(), adchoiceSize);
        logoView.requestLayout();
    }

    @Override
    public boolean onPrepare() {
        IntPair screenSize = DeviceInfoProvider.getScreenSize(AppContext.getInstance()
                .getApplication());
        // These four parses run outside the try block. A non-numeric config value therefore throws
        // NumberFormatException out of onPrepare instead of reaching the error report below.
        int width = Integer.parseInt(adPosition.getConfigValue(StringDecoder.decode(new byte[]{}, 214)));
        int height = Integer.parseInt(adPosition.getConfigValue(StringDecoder2.decode(new byte[]{}, 136)));
        int leftMargin = Integer.parseInt(adPosition.getConfigValue(StringDecoder.decode(new byte[]{}, 70)));
        int topMargin = Integer.parseInt(adPosition.getConfigValue(StringDecoder2.decode(new byte[]{}, 244)));
        FrameLayout.LayoutParams panelParams = null;
        // The case-insensitive layout-mode check gives full width for most modes. Only two modes
        // start as wrap-content in both directions.
        if (!adPosition.getLayoutMode()
                .equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 96)) &&
                !adPosition.getLayoutMode()
                        .equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 182))) {
            panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        Logger.logEvent(logTag, StringDecoder.decode(new byte[]{}, 241) + adPosition.getAdId());
        try {
            String adType = !TextUtils.isEmpty(adPosition.getType()) ? adPosition.getType().toLowerCase() : "";
            // First slot branch: the configured width, height and margins are not applied, and the
            // card is styled by layout mode and ad type instead.
            if (slot.equals(StringDecoder.decode(new byte[]{}, 254))) {
                int bannerPadding = DensityUtils2.dpToPx(getContext(), 10.f);
                Logger.logEvent(StringDecoder.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 163) + adPosition.getLayoutMode());
                // Two layout modes keep the height wrapped and centered. Any other mode gets a
                // decoded background color on this view and fills the parent's height.
                if (adPosition.getLayoutMode()
                        .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 112)) ||
                        adPosition.getLayoutMode()
                                .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 170))) {
                    panelParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    panelParams.gravity = Gravity.CENTER;
                } else {
                    this.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 205)));
                    panelParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }


                // For this ad type the content card becomes a square whose side is screenSize's
                // first value.
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 253))) {
                    ViewGroup.LayoutParams cardLayout = contentLayout.getLayoutParams();
                    cardLayout.height = screenSize.getFirst();
                    cardLayout.width = screenSize.getFirst();
                    contentLayout.setLayoutParams(cardLayout);
                }
                String adTitle = adPosition.getTitle();
                int screenOrientation = AppContextHolder.getInstance()
                        .getActivity()
                        .getResources()
                        .getConfiguration().orientation;
                // Landscape only: the card is three quarters of screenSize's first value, with a
                // 4:3 shape. For example, 1080 gives width 810 and height 2430 / 4 = 607 after
                // integer division.
                if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 123)) && adTitle.contains(StringDecoder2.decode(new byte[]{}, 147)) && screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams cardLayout = contentLayout.getLayoutParams();
                    cardLayout.width = screenSize.getFirst() * 3 / 4;
                    cardLayout.height = cardLayout.width * 3 / 4;
                    contentLayout.setLayoutParams(cardLayout);
                }
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 0)) || TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 66)) || TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 226))) {

                    contentLayout.setPadding(bannerPadding, bannerPadding, bannerPadding, bannerPadding);
                    contentLayout.setBackgroundResource(R.drawable.kv4);
                    // A banner type of 0 from remote config shows only the close button. Any other
                    // value shows the view with id db and the CTA button instead.
                    if (RemoteConfig.getInstance()
                            .getBannerType() == 0) {
                        closeButton.setVisibility(View.VISIBLE);
                    } else {
                        rootLayout.findViewById(R.id.db)
                                .setVisibility(View.VISIBLE);
                        ctaButton.setVisibility(View.VISIBLE);
                    }

                }
                if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 83))) {
                    // The icon elements are shown and resized only when this config value is
                    // positive. Zero or a negative value leaves them as they are.
                    int adChoiceSize = adPosition.getIntValue(StringDecoder2.decode(new byte[]{}, 99));
                    Logger.log(logTag, StringDecoder2.decode(new byte[]{}, 248) + adChoiceSize);
                    if (adChoiceSize > 0) {
                        touchArea.setVisibility(VISIBLE);
                        countView.setVisibility(VISIBLE);
                        logoView.setVisibility(VISIBLE);
                        // Clamp the icon size to 10..20
                        if (adChoiceSize >= 20) {
                            adChoiceSize = 20;
                        } else if (adChoiceSize < 10) {
                            adChoiceSize = 10;
                        }
                        // The clamped value reaches applyIconSize. For example, 25 becomes 20, 5
                        // becomes 10 and 15 stays 15, so only the lower bound of 10 triggers the
                        // margin reset.
                        applyIconSize(adChoiceSize);
                    }
                }
            } else if (slot.equals(StringDecoder2.decode(new byte[]{}, 37))) {
                panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                panelParams.gravity = Gravity.CENTER;
            } else {
                // Fallback branch: the configured geometry is applied as pixel size and margins,
                // after being adjusted for the screen.
                slot = StringDecoder.decode(new byte[]{}, 165);
                // Shrink the card when it would run past the bottom of the screen
                if ((topMargin + height) > screenSize.getSecond()) {
                    // Only the width and left margin change, and the height is kept. For example,
                    // with screenSize (1080, 1920), topMargin 1500 and height 600, the sum of 2100
                    // exceeds 1920, so width becomes 420 and leftMargin becomes (1080 - 420) / 2 =
                    // 330.
                    width = screenSize.getSecond() - topMargin;
                    leftMargin = (screenSize.getFirst() - width) / 2;
                } else if (topMargin > screenSize.getSecond()) {
                    // A top margin beyond screenSize's second value is reported and makes
                    // onPrepare return false without setting layout params.
                    adPosition.reportError(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 200), "", "");
                    return false;
                }
                // For this ad type a width under dpToPx(240) is replaced by a square of that size
                // in both directions.
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 4)) && width < DensityUtils2.dpToPx(AppContextHolder.getInstance().getContext(), 240.f)) {
                    height = DensityUtils2.dpToPx(AppContextHolder.getInstance().getContext(), 240.f);
                    width = height;
                }
                panelParams.width = width;
                panelParams.height = height;
                panelParams.topMargin = topMargin;
                panelParams.leftMargin = leftMargin;
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 130))) {
                    // The cast holds because initViews added rootLayout with
                    // FrameLayout.LayoutParams. The height becomes 0.9 times the width, truncated,
                    // so a width of 500 gives 450 for both the root and the panel.
                    FrameLayout.LayoutParams adLayout = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                    adLayout.height = (int) (0.9 * width);
                    panelParams.height = adLayout.height;
                    rootLayout.setLayoutParams(adLayout);

                }
                // The adjusted values are written back into adPosition's config, so later readers
                // see the corrected geometry rather than the original one.
                adPosition.putConfig(StringDecoder2.decode(new byte[]{}, 140), width + "");
                adPosition.putConfig(StringDecoder.decode(new byte[]{}, 250), height + "");
                adPosition.putConfig(StringDecoder.decode(new byte[]{}, 156), leftMargin + "");
                adPosition.putConfig(StringDecoder2.decode(new byte[]{}, 178), topMargin + "");

                if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 141)) || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 87))) {
                    int cardPadding = DensityUtils2.dpToPx(getContext(), 5.0F);
                    contentLayout.setPadding(cardPadding, cardPadding, cardPadding, cardPadding);
                    contentLayout.setBackgroundResource(R.drawable.kv4);
                    closeButton.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams adChoiceParams = ratioLayout.getLayoutParams();
                // Both cases make ratioLayout full width. Only when the activity from
                // AppContextHolder is not valid does it also get ratio 1 and orientation 0.
                if (!ViewRemover.isActivityValid(AppContextHolder.getInstance()
                        .getActivity())) {
                    adChoiceParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    ratioLayout.setRatio(1f);
                    ratioLayout.setOrientation(0);

                } else {
                    adChoiceParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                ratioLayout.setLayoutParams(adChoiceParams);
            }
            // Every branch that does not return early ends here. The chosen params become this
            // view's own layout params, and true signals success.
            setLayoutParams(panelParams);
            return true;
        } catch (Exception e) {
            adPosition.reportError(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 21), "", "");
            Logger.logException(logTag, StringDecoder2.decode(new byte[]{}, 181) + adPosition.getAdId() + StringDecoder2.decode(new byte[]{}, 225), e);
        }
        return false;
    }

    @Override
    public void handleClick() {
        super.handleClick();
    }

}
