/*
 * Builds a white banner for a video ad: an icon, a title and description column, and an install
 * button, with the ad tag laid over the top-left corner. A hidden app-info panel sits inside the
 * column. It holds name and version, developer, size, and privacy and permission links. When the
 * ad qualifies, renderFiveElement shows this panel and hides the plain title and description.
 * Callers should run render before renderFiveElement, setInstallStyle and setBtnClick before
 * renderDeployClickView, and setBgClick to wire the row clicks. Touch-release coordinates recorded
 * in dispatchTouchEvent feed the Analysis built when the banner background is clicked.
 */
package com.vivo.ad.video.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerBtnDeployHotView;
import com.vivo.mobilead.unified.base.view.area.BannerFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.io.File;

import app.adview.install.InstallViewFinder;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class VBannerView extends RelativeLayout implements S1View {

    /**
     * The landscape padding constants are never applied in the shown code; initView pads the row
     * with the portrait values in both orientations.
     */
    public static final int LANDSCAPE_PADDING_LEFT = 20;
    public static final int LANDSCAPE_PADDING_RIGHT = 13;
    public static final int LANDSCAPE_PADDING_TOP = 10;
    public static final int LANDSCAPE_PADDING_BOTTOM = 10;

    public static final int PORTRAIT_PADDING_LEFT = 17;
    public static final int PORTRAIT_PADDING_RIGHT = 23;
    public static final int PORTRAIT_PADDING_TOP = 14;
    public static final int PORTRAIT_PADDING_BOTTOM = 14;
    /**
     * Margins, in dp, on either side of the detail column, separating it from the icon and the
     * button wrapper.
     */
    private static final int DETAIL_LEFT = 12;
    private static final int DETAIL_RIGHT = 14;
    private static final int ICON_WIDTH = 40;
    private static final int ICON_HEIGHT = 40;
    private static final int ICON_RADIUS = 16;
    // 标题
    private static final int TITLE_TEXT_SIZE = 17;
    private static final String TITLE_TEXT_COLOR = null;
    // 描述
    private static final int DESC_TEXT_SIZE = 12;
    private static final String DESC_TEXT_COLOR = null;
    private static final int DESC_PADDING_TOP = 2;

    // 安装状态按钮
    private static final int INSTALL_WIDTH = 87;
    private static final int INSTALL_HEIGHT = 25;
    private static final int INSTALL_BG_CORNER_RADIUS = 18;
    private static final String INSTALL_BG_COLOR = null;
    private static final int INSTALL_TEXT_SIZE = 12;
    private static final String INSTALL_TEXT_COLOR = null;

    /**
     * Horizontal row that holds the icon, the detail column and the button wrapper.
     */
    private LinearLayout llContainer;
    private BannerGifView ivIcon;

    private BannerFiveElementLinearLayoutView llDetail;
    private TextView tvTitle;
    private TextView tvDesc;
    private BannerBtnAdInstallView adInstallView;
    /**
     * Set before initView in the two-argument constructor, so it picks the info panel layout once;
     * render updates it later, but that does not rebuild the panel.
     */
    private boolean mIsLandscape;  // 是否为横屏
    /**
     * Kept as a field so setDescDivider can change the margins of the very object already attached
     * to llDetail.
     */
    private LinearLayout.LayoutParams detailLayoutParams;
    private LinearLayout.LayoutParams btnLayoutParams;

    /**
     * Holds the install button and, for deploy ads, a hot-area view added on top of it.
     */
    private RelativeLayout mClickDeployWrapper;
    private BannerBtnDeployHotView mHotView;
    /**
     * Button mode passed to renderDeployClickView: 0 by default, 3 after setInstallStyle.
     */
    private int mBtnMode = 0;
    private ADItemData mADItemData;
    private ADTagView adTagView;
    /**
     * Set when a complete deploy hot area replaces the button's own click handling; setBtnText
     * then leaves the button text alone.
     */
    private boolean isDeploy;
    private BannerFiveElementLinearLayoutView mFiveLL;
    private TextView mTvFiveTitle;
    private TextView mTvFiveDec;
    private TextView tvAppSize;
    private TextView tvDeveloper;
    private FiveElementLinearLayoutView privacyLayout;
    /**
     * Captured by setBtnClick and handed to the hot view that renderDeployClickView creates, so it
     * must be set first.
     */
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * Title shown by render: the video title, or the app name when the info panel applies.
     */
    private String mTvTitleString;
    private PrivacyAndPermission privacyAndPermission;
    private String titleHint;
    private String subtitleHint;
    private String footerHint;
    /**
     * Screen-relative and view-relative coordinates of the last touch release, read when the
     * background click builds its Analysis.
     */
    private int rawX;
    private int rawY;
    private int x;
    private int y;

    /**
     * The landscape flag is stored before initView because addFiveElement reads it to choose
     * between the two info panel layouts.
     */
    public VBannerView(Context context, boolean isLandscape) {
        super(context);
        titleHint = StringDecoder2.decode(new byte[]{}, 146);
        subtitleHint = StringDecoder2.decode(new byte[]{}, 227);
        footerHint = StringDecoder2.decode(new byte[]{}, 39);
        mIsLandscape = isLandscape;
        initView(context);
    }


    /**
     * Views inflated from XML take this path; mIsLandscape keeps its default false, so they always
     * get the portrait info panel layout.
     */
    public VBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleHint = StringDecoder.decode(new byte[]{}, 136);
        subtitleHint = StringDecoder2.decode(new byte[]{}, 249);
        footerHint = StringDecoder.decode(new byte[]{}, 80);
        initView(context);
    }


    /**
     * Builds the view tree once. The root holds llContainer, with icon, detail column and button
     * wrapper from left to right. The ad tag is added to the root after the row, so it draws above
     * it.
     */
    private void initView(Context context) {
        this.setBackgroundColor(Color.WHITE);
        llContainer = new LinearLayout(context);
        llContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llContainer.setOrientation(LinearLayout.HORIZONTAL);

        // Padding values are in dp and converted to pixels for the current screen density.
        llContainer.setPadding(DensityUtils.dip2px(context, PORTRAIT_PADDING_LEFT),
                DensityUtils.dip2px(context, PORTRAIT_PADDING_TOP),
                DensityUtils.dip2px(context, PORTRAIT_PADDING_RIGHT),
                DensityUtils.dip2px(context, PORTRAIT_PADDING_BOTTOM));

        ivIcon = new BannerGifView(context, DensityUtils.dip2px(context, ICON_RADIUS));
        LinearLayout.LayoutParams params_icon = new LinearLayout.LayoutParams(DensityUtils.dip2px(context,
                ICON_WIDTH), DensityUtils.dip2px(context, ICON_HEIGHT));

        ivIcon.setLayoutParams(params_icon);

        llDetail = new BannerFiveElementLinearLayoutView(context);
        llDetail.setOrientation(LinearLayout.VERTICAL);
        detailLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        detailLayoutParams.leftMargin = DensityUtils.dip2px(context, DETAIL_LEFT);
        detailLayoutParams.rightMargin = DensityUtils.dip2px(context, DETAIL_RIGHT);
        // With weight 1, the detail column takes whatever width remains after the fixed 40dp icon
        // and the button wrapper, pushing the button to the right edge.
        detailLayoutParams.weight = 1;
        llDetail.setLayoutParams(detailLayoutParams);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        tvTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 105)));
        tvTitle.setTypeface(Typeface.create(StringDecoder.decode(new byte[]{}, 172), Typeface.NORMAL));
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setMaxLines(1);
        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DESC_TEXT_SIZE);
        tvDesc.setMaxLines(1);
        tvDesc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 254)));
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc.setPadding(tvDesc.getPaddingLeft(),
                DensityUtils.dip2px(context, DESC_PADDING_TOP),
                tvDesc.getPaddingRight(),
                tvDesc.getPaddingBottom());
        llDetail.addView(tvTitle);
        llDetail.addView(tvDesc);
        // The info panel goes into llDetail below the title and description, so it sits in the
        // same column when they are hidden.
        addFiveElement(llDetail);
        mClickDeployWrapper = new RelativeLayout(getContext());
        adInstallView = new BannerBtnAdInstallView(context);
        adInstallView.setBtnSmall();
        InstallViewFinder.setBannerBtnAdInstallView(adInstallView);
        mClickDeployWrapper.addView(adInstallView);

        adTagView = new ADTagView(getContext());
        adTagView.setTagBackground(Color.parseColor(StringDecoder2.decode(new byte[]{}, 77)), new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        adTagView.setTextStyle(10, Color.WHITE);
        RelativeLayout.LayoutParams adLabelParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLabelParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adLabelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        llContainer.addView(ivIcon);
        llContainer.addView(llDetail);
        llContainer.addView(mClickDeployWrapper);

        this.addView(llContainer, params);
        this.addView(adTagView, adLabelParam);
    }

    /**
     * 添加五要素view
     */
    private void addFiveElement(final ViewGroup container) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mFiveLL = new BannerFiveElementLinearLayoutView(getContext());
        mFiveLL.setOrientation(LinearLayout.VERTICAL);
        mTvFiveTitle = new TextView(getContext());
        mTvFiveDec = new TextView(getContext());

        //Title
        mTvFiveTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvFiveTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 165)));
        mTvFiveTitle.setSingleLine();
        mTvFiveTitle.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvFiveTitle.setLayoutParams(layoutParamsTitle);


        mTvFiveDec.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvFiveDec.setSingleLine();
        mTvFiveDec.setEllipsize(TextUtils.TruncateAt.END);
        mTvFiveDec.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 151)));
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        detailParams.rightMargin = DensityUtils.dp2px(getContext(), 8.0F);
        mTvFiveDec.setLayoutParams(detailParams);


        tvAppSize = new TextView(getContext());
        tvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvAppSize.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 115)));
        LinearLayout.LayoutParams layoutParamsSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        tvAppSize.setLayoutParams(layoutParamsSize);
        // A click on the size text is replayed as a click on the detail column, so it reports like
        // any other tap on the column.
        tvAppSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                container.performClick();
            }
        });
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        // Non-clickable views here do not consume the touch, so taps on them reach the enclosing
        // clickable parent.
        tvDeveloper.setClickable(false);
        tvDeveloper.setSingleLine();
        tvDeveloper.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 200)));
        LinearLayout.LayoutParams layoutParamsDev = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        tvDeveloper.setLayoutParams(layoutParamsDev);

        privacyAndPermission = new PrivacyAndPermission(getContext());
        LinearLayout.LayoutParams layoutParamsPrivacy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        privacyAndPermission.setLayoutParams(layoutParamsPrivacy);
        privacyLayout = new FiveElementLinearLayoutView(getContext());
        LinearLayout.LayoutParams layoutParamsPrivacyLL = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        privacyLayout.setOrientation(LinearLayout.HORIZONTAL);
        privacyLayout.setClickable(false);
        privacyLayout.setLayoutParams(layoutParamsPrivacyLL);

        //mFiveLL
        mFiveLL.addView(mTvFiveTitle);
        mFiveLL.setClickable(false);
        if (mIsLandscape) {
            LinearLayout Line1 = new LinearLayout(getContext());
            Line1.setOrientation(LinearLayout.HORIZONTAL);
            Line1.addView(mTvFiveDec);
            Line1.addView(tvAppSize);
            mFiveLL.addView(Line1, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            privacyLayout.addView(tvDeveloper);
            privacyLayout.addView(privacyAndPermission, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mFiveLL.addView(privacyLayout);
        } else {
            mFiveLL.addView(mTvFiveDec);
            mFiveLL.addView(tvDeveloper);
            privacyLayout.addView(tvAppSize);
            privacyLayout.addView(privacyAndPermission);
            mFiveLL.addView(privacyLayout);
        }

        mFiveLL.setVisibility(View.GONE);
        container.addView(mFiveLL, layoutParams);
    }

    /**
     * Only an Activity can report finishing; any other context counts as not finishing.
     */
    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * Hides the ad tag; the null check covers calls made before the view tree exists.
     */
    public void hidAdLogo() {
        if (adTagView != null) {
            adTagView.setVisibility(GONE);
        }
    }

    // Remembers where the touch was released, used for click reporting.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the release is recorded. The click listener runs after this event has been
        // dispatched, so it sees the coordinates of the tap that triggered it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            x = (int) ev.getX();
            y = (int) ev.getY();
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fills the banner from the ad data. If the ad has no video, it returns after storing the data
     * and orientation, leaving every view unchanged. Title, description, button text and ad tag
     * are set synchronously. The icon may arrive later through the image loader's callbacks.
     */
    public void render(final ADItemData itemData, boolean isLandscape, final int iconGifRoundWithOverlayColor) {
        mIsLandscape = isLandscape;
        mADItemData = itemData;
        Video video = itemData.getVideo();
        if (video == null) {
            return;
        }
        mTvTitleString = video.getTitle();
        // When the info panel applies and app info exists, the app name replaces the video title.
        if (FiveElementCheckUtil.shouldShowElement(itemData)) {
            NormalAppInfo info = itemData.getNormalAppInfo();
            if (info != null) {
                mTvTitleString = info.getName();
            }
        }
        String desc = video.getDesc();
        String url = AdItemDataUtil.getIconUrl(itemData);
        // With the loader switch on, the loader can report either a bitmap or GIF bytes, and both
        // are handled. The bitmap is skipped once the hosting Activity is finishing.
        if (itemData.getImageLoaderSwitch()) {
            VivoImageloader.get().loadImage(url, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (!isFinish(getContext()))
                        setIcon(bitmap);
                }

                @Override
                public void onSuccess(String url, byte[] gifBytes, File file) {
                    super.onSuccess(url, gifBytes, file);
                    // The overlay colour is set before the GIF data, so decoding already has it.
                    setIconGifRoundWithOverlayColor(iconGifRoundWithOverlayColor);
                    setIconGifData(gifBytes, file);
                }
            });
        } else if (!TextUtils.isEmpty(url) && url.endsWith(StringDecoder2.decode(new byte[]{}, 73))) {
            VivoImageloader.get().loadImage(url, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, byte[] gifBytes, File file) {
                    super.onSuccess(url, gifBytes, file);
                    setIconGifRoundWithOverlayColor(iconGifRoundWithOverlayColor);
                    setIconGifData(gifBytes, file);
                }
            });
        } else {
            // Any other URL is read synchronously from MaterialHelper and set directly.
            Bitmap icon = MaterialHelper.from().getBitmap(url);
            setIcon(icon);
        }
        setTitle(mTvTitleString);
        setDesc(desc);
        adInstallView.setText(itemData);
        adTagView.setTagData(MaterialHelper.from().getBitmap(itemData.getAdLogo()), itemData.getAdText(), itemData.getTag());

        // Runs after setTitle and gets the same title string, letting the e-commerce mark rework
        // tvTitle's text.
        ADECommerceMarkUtils.setECommerceTextView(getContext(), itemData, tvTitle, mTvTitleString);
        // The e-commerce button styling is applied only when the install button reports mode 2 or
        // 3.
        if (adInstallView.getMode() == 3 || adInstallView.getMode() == 2) {
            ADECommerceMarkUtils.setECommerceButton(getContext(), itemData, adInstallView);
        }
    }

    /**
     * Only ads of type 4 that carry deploy button info are handled; anything else returns without
     * change. The button renders in the current mBtnMode, so setInstallStyle must come first to
     * get the larger style.
     */
    public void renderDeployClickView(ADItemData adItemData) {
        DeployClickBtnInfo.DeployBtnInfo btnInfo = adItemData.getDeployClickBtn();
        if (btnInfo == null || adItemData.getAdType() != 4) {
            return;
        }
        adInstallView.renderDeployClickView(adItemData, mBtnMode);
        // With a complete hot area, the button's listener is cleared and clicks go through the hot
        // view instead. It receives whatever listener setBtnClick stored before this call, and
        // later setBtnText calls are ignored.
        if (btnInfo.isHotAreaComplete()) {
            adInstallView.setOnAWClickListener(null);
            isDeploy = true;
            mHotView = new BannerBtnDeployHotView(getContext());
            mHotView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            mHotView.setDataToView(btnInfo);
            mClickDeployWrapper.addView(mHotView);
        }
    }

    /**
     * Shows the info panel only when the ad qualifies; the e-commerce marks below run either way.
     * It copies tvDesc's current text into the panel, so render must have run first. The plain
     * title and description are then hidden.
     */
    public void renderFiveElement(ADItemData itemData, PrivacyPermissionDialog.OnDialogListener listener, String content) {
        if (FiveElementCheckUtil.shouldShowElement(itemData)) {
            NormalAppInfo normalAppInfo = itemData.getNormalAppInfo();
            mFiveLL.setVisibility(View.VISIBLE);
            privacyAndPermission.setAdItemData(itemData, content);
            privacyAndPermission.setDialogListener(listener);
            mTvFiveTitle.setText(normalAppInfo.getName() + StringDecoder2.decode(new byte[]{}, 219)
                    + normalAppInfo.getVersionName());
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            // Size is divided by 1024 with integer division, so the fraction is dropped: 5000
            // becomes 4 and 2048 becomes 2.
            tvAppSize.setText((normalAppInfo.getSize() / 1024L) + StringDecoder2.decode(new byte[]{}, 254));
            mTvFiveDec.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 192)));
            tvAppSize.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 232)));
            tvDeveloper.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 224)));
            if (tvTitle != null) {
                tvTitle.setVisibility(View.GONE);
            }
            if (tvDesc != null) {
                mTvFiveDec.setText(tvDesc.getText() + StringDecoder.decode(new byte[]{}, 103));
                tvDesc.setVisibility(View.GONE);
            }
        }
        // Runs even when the panel stayed hidden, then using whatever text the panel title already
        // holds, empty if never set.
        ADECommerceMarkUtils.setECommerceTextView(getContext(), itemData, mTvFiveTitle, mTvFiveTitle.getText().toString());
        if (adInstallView.getMode() == 3 || adInstallView.getMode() == 2) {
            ADECommerceMarkUtils.setECommerceButton(getContext(), itemData, adInstallView);
        }
    }

    /**
     * Wires three click sources to one callback. The detail column and icon pass on the Analysis
     * their own views produce. The root builds one from the recorded touch coordinates. A null
     * callback makes all three do nothing.
     */
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
        llDetail.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(view, analysis);
                }
            }
        });
        ivIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(view, analysis);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Analysis analysis = new Analysis();
                // If building the full Analysis throws, the click still reports, with a plain new
                // Analysis.
                try {
                    analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                            .setStoreParam(NativeManager.from().handlerJump(view))
                            .setArea(NativeManager.from().getArea(view));
                } catch (Throwable e) {
                }
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(view, analysis);
                }
            }
        });
    }

    /**
     * Stores the listener for a later hot view and sets it on the install button now. A call after
     * renderDeployClickView sets it on the button again.
     */
    public void setBtnClick(OnADWidgetItemClickListener onViewClickListener) {
        mOnADWidgetClickListener = onViewClickListener;
        adInstallView.setOnAWClickListener(onViewClickListener);
    }

    /**
     * Ignored once a deploy hot area has taken over the button.
     */
    public void setBtnText(String text) {
        if (!isDeploy) {
            adInstallView.setText(text);
        }
    }

    public void setDesc(String desc) {
        this.tvDesc.setText(desc);
    }


    /**
     * Takes dp values and mutates the detail column's existing layout params in place. The new
     * margins show on its next layout pass.
     */
    public void setDescDivider(int left, int right) {
        detailLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), left);
        detailLayoutParams.rightMargin = DensityUtils.dip2px(getContext(), right);
    }

    /**
     * Clicks on the info panel go to this listener rather than through setBgClick.
     */
    public void setFiveElementClickListener(OnADWidgetItemClickListener clickListener) {
        mFiveLL.setOnADWidgetClickListener(clickListener);
    }

    public void setIcon(Bitmap bitmap) {
        ivIcon.setImageBitmap(bitmap);
    }

    public void setIconGifData(byte[] gifByte, File file) {
        ivIcon.decode(gifByte, file);
    }

    /**
     * Must run before setIconGifData to affect the decoded GIF, as the loader callbacks in render
     * do.
     */
    public void setIconGifRoundWithOverlayColor(int color) {
        ivIcon.setGifRoundWithOverlayColor(color);
    }

    /**
     * Switches the button to its larger style and sets mode 3, which renderDeployClickView passes
     * on.
     */
    public void setInstallStyle() {
        if (adInstallView != null) {
            adInstallView.setBtnBigger();
            mBtnMode = 3;
        }
    }

    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }

}
