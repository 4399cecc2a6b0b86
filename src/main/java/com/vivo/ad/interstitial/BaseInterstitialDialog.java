/*
 * Builds an interstitial ad dialog entirely in code. The constructor stores the ad data, removes
 * the window title and background, and lays out a fixed-width vertical column: a top close
 * control, the subclass's ad content, then a bottom close button, with an optional narrow column
 * of privacy labels to its left. Subclasses supply createAdView and initData, which the
 * constructor calls in that order, and createAdView must set mADParentView because the feedback
 * view is attached to it straight afterwards. setInterstitialStyle and the screen orientation
 * decide which close control shows and how far down the privacy column sits. onShow reports the ad
 * view's on-screen bounds to an OnShowInterstitialListener.
 */
package com.vivo.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.listener.WeakOnShowListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import app.adview.install.InstallViewFinder;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public abstract class BaseInterstitialDialog extends Dialog implements DialogInterface.OnShowListener
{
    /**
     * Values for setInterstitialStyle. SOURCE_STYLE is the starting value of mInterstitialStyle,
     * and any other number leaves the close controls unchanged when the style is refreshed.
     */
    public static final int NEW_STYLE = 1;
    public static final int SOURCE_STYLE = 0;
    public UnifiedFeedBackView feedBackView;
    private DialogInterface.OnDismissListener feedbackOnDismissListener;
    private DialogInterface.OnShowListener feedbackOnShowListener;
    private int mInterstitialStyle = SOURCE_STYLE;
    public OnShowInterstitialListener mInterstitialListener;
    private LinearLayout mPermissionLl;
    /**
     * Tab index handed to PrivacyPermissionDialog.show: 0, 1 or 2, depending on which privacy
     * label was tapped last.
     */
    public int mShowPermissionDefault;
    public RelativeLayout superRootView;
    public NormalAppInfo mNormalAppInfo;
    public SimpleAdInfo mSimpleAdInfo;
    public Button mBottomCloseBtn;
    public LinearLayout mRootView;
    private Button mTopCloseBtn;
    private FrameLayout mTopCloseBtnClickView;
    public OnADWidgetItemClickListener mOnADWidgetClickListener;
    public IMediaCallbackImpl mMediaCallback;
    public AdRoundCornerView mADParentView;
    public ADItemData adItemData;
    public String mSourceAppend;
    public int mVersion;
    public TextView mTvAppDeveloper;
    public TextView mTvAppName;
    public TextView mTvAppNameNoImage;
    public TextView mTvAppSize;
    public TextView mTvAppSizeNoImage;
    public TextView mTvAppVersion;
    public TextView mTvAppVersionNoImage;
    public TextView mTvNoImageAppDeveloper;

    /**
     * Top margins in dp for the privacy column, passed to updatePrivacy. The landscape value is
     * used only by SOURCE_STYLE outside portrait.
     */
    private float portraitTopMargin = 20.0F;

    private float landScapeTopMargin = 45.0F;

    public BaseInterstitialDialog(Context context, ADItemData adItemData, NormalAppInfo normalAppInfo, SimpleAdInfo simpleAdInfo,
                                  String sourceAppend, OnADWidgetItemClickListener onADWidgetClickListener, IMediaCallbackImpl mediaCallback, int version)
    {
    	super(context, android.R.style.Theme_Dialog);
    	

        // Every field is assigned before createView runs, so that createView and the subclass
        // hooks called below can read adItemData, mSourceAppend and the info objects.
        this.mVersion = version;
        this.mMediaCallback = mediaCallback;
        this.adItemData = adItemData;
        this.mSourceAppend = sourceAppend;
        this.mNormalAppInfo = normalAppInfo;
        this.mSimpleAdInfo = simpleAdInfo;
        this.mOnADWidgetClickListener = onADWidgetClickListener;
        setCanceledOnTouchOutside(false);
        if ((context instanceof Activity))
            setOwnerActivity((Activity) context);
        // Transparent background, so only the laid-out views are drawn and not the default dialog
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setFeatureDrawableAlpha(0, 0);
        // 1 is Window.FEATURE_NO_TITLE. A window feature has to be requested before any content is
        // attached to the window.
        requestWindowFeature(1);

        // These run from the superclass constructor, so a subclass's own field initializers have
        // not run yet when createAdView and initData execute; they may rely only on the fields
        // assigned above. mCloseBtnListener, declared in this class, is already set.
        createView();
 
        initData();
        // On this first call the feedback listeners are still null, because their setters can only
        // run after construction.
        showNewFeedback(adItemData, context);
    }

 
    private View createPrivacyPolicyView() {

        // An orientation value of 2 moves the column up, to 10dp from the top instead of 20dp.
        int settingViewMarginTop = DensityUtils.dp2px(getContext(), 20.0F);
        if (2 == DensityUtils.getOrientation(getContext())) {
            settingViewMarginTop = DensityUtils.dp2px(getContext(), 10.0F);
        }

        this.mPermissionLl = new LinearLayout(getContext());
        this.mPermissionLl.setOrientation(LinearLayout.VERTICAL);
        // A 16dp-wide column; createView places the ad content to its right.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 16.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = settingViewMarginTop;
        this.mPermissionLl.setLayoutParams(params);
        // A generated id lets createView refer to this column in its RIGHT_OF rule.
        this.mPermissionLl.setId(ViewUtils.generateViewId());

        float radius = DensityUtils.dp2px(getContext(), 3.0F);

        // GradientDrawable reads radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. This array therefore rounds only the two left corners and leaves both right
        // corners square.
        float[] topRadio = {radius, radius, 0, 0, 0, 0, radius, radius};

        int settingViewPadding = DensityUtils.dp2px(getContext(), 3.0F);

        TextView permisionSetting = new TextView(this.getContext());
        permisionSetting.setText(StringDecoder2.decode(new byte[]{}, 176));
        permisionSetting.setId(ViewUtils.generateViewId());
        permisionSetting.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 162)));
        permisionSetting.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        permisionSetting.setPadding(settingViewPadding, settingViewPadding, settingViewPadding, settingViewPadding);
        permisionSetting.setBackground(getBgDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 130)), topRadio));
        LinearLayout.LayoutParams settingViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView appPermission = new TextView(this.getContext());
        appPermission.setText(StringDecoder2.decode(new byte[]{}, 34));
        appPermission.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 155)));
        appPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);


        appPermission.setPadding(settingViewPadding, settingViewPadding, settingViewPadding, settingViewPadding);
        appPermission.setBackground(getBgDrawable(Color.parseColor(StringDecoder2.decode(new byte[]{}, 87)), topRadio));

        LinearLayout.LayoutParams appPermissionViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each label after the first gets a 4dp gap above it.
        appPermissionViewParams.topMargin = DensityUtils.dp2px(getContext(), 4.0F);


        TextView privacyPolicy = new TextView(this.getContext());
        privacyPolicy.setText(StringDecoder2.decode(new byte[]{}, 131));
        privacyPolicy.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 116)));
        privacyPolicy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        privacyPolicy.setPadding(settingViewPadding, settingViewPadding, settingViewPadding, settingViewPadding);
        privacyPolicy.setBackground(getBgDrawable(Color.parseColor(StringDecoder2.decode(new byte[]{}, 86)), topRadio));

        LinearLayout.LayoutParams privacyPolicyViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        privacyPolicyViewParams.topMargin = DensityUtils.dp2px(getContext(), 4.0F);

        // The labels are added top to bottom in the order of their tab indices 0, 1 and 2.
        this.mPermissionLl.addView(permisionSetting, settingViewParams);
        this.mPermissionLl.addView(appPermission, appPermissionViewParams);
        this.mPermissionLl.addView(privacyPolicy, privacyPolicyViewParams);

        // The column adds itself to superRootView, so this method must run after superRootView is
        // created.
        this.superRootView.addView(mPermissionLl);

        // Each label records its tab index and reports the click before opening the dialog, so the
        // dialog opens on the tab that matches the tapped label.
        appPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowPermissionDefault = 1;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        permisionSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowPermissionDefault = 0;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowPermissionDefault = 2;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        return this.mPermissionLl;
    }

    private void createView()
    {
        this.superRootView = new RelativeLayout(getContext());
        // The content width is fixed at 266.67dp; its height follows its children.
        int Normalwidth = DensityUtils.dp2px(getContext(), 266.67F);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Normalwidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        this.mRootView = new LinearLayout(getContext());
        // 1 is LinearLayout.VERTICAL, so children stack in the order of the add calls below.
        this.mRootView.setOrientation(1);

        // The privacy column is built only when the ad's elements should be shown. Otherwise the
        // content sits alone in superRootView and mPermissionLl stays null.
        if (FiveElementCheckUtil.shouldShowElement(this.adItemData)) {
            View permissionView = createPrivacyPolicyView();
            contentParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
            contentParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
            // Places the content to the right of the privacy column, aligned with the parent's
            // top.
            contentParams.addRule(RelativeLayout.RIGHT_OF, permissionView.getId());
        }

        this.superRootView.addView(this.mRootView, contentParams);

        // The call order sets the vertical stacking: top close control, then ad content, then
        // bottom close button.
        addTopCloseView();
        createAdView();
        addBottomCloseView();
    }

    /**
     * @brief 弹出隐私信息、应用权限弹窗
     */
    private void showPrivacyDialog() {
        // A new dialog is created on every tap. Its show and dismiss callbacks are forwarded to
        // notifyPrivacyDialogShow.
        PrivacyPermissionDialog mPrivacyDialog = new PrivacyPermissionDialog(getContext(), adItemData, mSourceAppend);
        mPrivacyDialog.setDialogListener(new PrivacyPermissionDialog.OnDialogListener() {
            @Override
            public void dismiss() {
                notifyPrivacyDialogShow(false);
            }

            @Override
            public void onShow() {
                notifyPrivacyDialogShow(true);
            }
        });
        mPrivacyDialog.show(mShowPermissionDefault);
    }

    /**
     * Empty hook, called with true when the privacy dialog shows and with false when it is
     * dismissed. Override it to react to either event.
     */
    public void notifyPrivacyDialogShow(boolean isShow) {
    }

    /**
     * Called between addTopCloseView and addBottomCloseView, so any views it adds to mRootView
     * land between the two close controls. It must also set mADParentView, which showNewFeedback
     * dereferences right after construction.
     */
    public abstract void createAdView();

    public void addBottomCloseView()
    {
        this.mBottomCloseBtn = new Button(getContext());

        this.mBottomCloseBtn.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 86)));
        // A 33dp square placed 27dp below the content and centered. refershInterstitialStyle
        // rebuilds these same params for the portrait default.
        int wh = DensityUtils.dp2px(getContext(), 33.00F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh, wh);
        params.topMargin = DensityUtils.dp2px(getContext(), 27.0F);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        this.mBottomCloseBtn.setLayoutParams(params);

        InstallViewFinder.initBaseInterstitialDialog(this.mBottomCloseBtn, this);   

        this.mRootView.addView(this.mBottomCloseBtn);
        // Tapping dismisses the dialog through the shared mCloseBtnListener.
        this.mBottomCloseBtn.setOnClickListener(this.mCloseBtnListener);
    }

    public void addTopCloseView()
    {
        // A 15.33dp icon inside a 25dp frame, centered vertically at the frame's right edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 15.33F), DensityUtils.dp2px(getContext(), 15.33F));
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        this.mTopCloseBtn = new Button(getContext());
        // The icon is not clickable, so taps on it fall through to the surrounding frame. The
        // frame carries the listener and gives a 25dp touch target.
        this.mTopCloseBtn.setClickable(false);
        this.mTopCloseBtn.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), StringDecoder.decode(new byte[]{}, 238)));
        this.mTopCloseBtn.setLayoutParams(params);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 25.00F), DensityUtils.dp2px(getContext(), 25.00F));
        btnParams.gravity = Gravity.RIGHT;
        this.mTopCloseBtnClickView = new FrameLayout(getContext());
        this.mTopCloseBtnClickView.setLayoutParams(btnParams);
        this.mTopCloseBtnClickView.addView(this.mTopCloseBtn);
        this.mRootView.addView(this.mTopCloseBtnClickView);
        this.mTopCloseBtnClickView.setOnClickListener(this.mCloseBtnListener);
    }

    /**
     * Solid fill with per-corner radii. radii must hold eight values, because GradientDrawable
     * reads them as one x/y pair per corner.
     */
    public Drawable getBgDrawable(int color, float[] radii)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public abstract void initData();

    /**
     * This is an instance field initializer, so it is assigned before the constructor body runs
     * and is non-null when createView attaches it to both close controls.
     */
    public View.OnClickListener mCloseBtnListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            dismiss();
        }
    };

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void notifyFeedBackDialogShow(boolean isShow) {
    }

    @Override
    public void onShow(DialogInterface dialog)
    {
        // Reports only when a listener was registered and the ad view exists; otherwise showing
        // the dialog reports nothing.
        if ((this.mInterstitialListener != null) && (this.mADParentView != null))
        {
            int[] leftTop = DeviceInfo.getLeftTop(this.mADParentView);
            int[] rightBottom = DeviceInfo.getRightBottom(this.mADParentView);
            // Right and bottom are leftTop plus the rightBottom values. For example, leftTop (40,
            // 300) with rightBottom (600, 500) reports right 640 and bottom 800.
            if ((leftTop != null) && (leftTop.length > 1) && (rightBottom != null) && (rightBottom.length > 1))
                this.mInterstitialListener.onShow(dialog, leftTop[0], leftTop[1], leftTop[0] + rightBottom[0], leftTop[1] + rightBottom[1]);
        }
    }

    public void refershInterstitialStyle()
    {
        // Fresh 33dp params are built on each call, so earlier margins are not carried over.
        int size = DensityUtils.dp2px(getContext(), 33.00F);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);

        int orientation = DensityUtils.getOrientation(getContext());

        // In SOURCE_STYLE, portrait shows the bottom button 27dp below the content and sets the
        // privacy column to 20dp. Any other orientation hides that button, shows the top control
        // and moves the column down to 45dp.
        if (this.mInterstitialStyle == SOURCE_STYLE) {
            if (orientation == 1) {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27.0F);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                this.mBottomCloseBtn.setLayoutParams(layoutParams);
                this.mBottomCloseBtn.setVisibility(View.VISIBLE);
                this.mTopCloseBtnClickView.setVisibility(View.GONE);
                updatePrivacy(portraitTopMargin);
            } else {
                this.mTopCloseBtnClickView.setVisibility(View.VISIBLE);
                this.mBottomCloseBtn.setVisibility(View.GONE);
                updatePrivacy(landScapeTopMargin);
            }
        } else if (this.mInterstitialStyle == NEW_STYLE) {
            this.mBottomCloseBtn.setVisibility(View.VISIBLE);
            this.mTopCloseBtnClickView.setVisibility(View.GONE);
            if (orientation == 1) {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27.0F);
            } else {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 13.0F);
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            this.mBottomCloseBtn.setLayoutParams(layoutParams);

            updatePrivacy(portraitTopMargin);
        }
    }

    /**
     * Read only by showNewFeedback, so these take effect only on a later call to it.
     */
    public void setFeedbackOnDismissListener(DialogInterface.OnDismissListener feedbackOnDismissListener)
    {
        this.feedbackOnDismissListener = feedbackOnDismissListener;
    }

    public void setFeedbackOnShowListener(DialogInterface.OnShowListener feedbackOnShowListener)
    {
        this.feedbackOnShowListener = feedbackOnShowListener;
    }

    /**
     * Applies at once. The close controls exist by then, because the constructor created them.
     */
    public void setInterstitialStyle(int interstitialStyle)
    {
        this.mInterstitialStyle = interstitialStyle;
        refershInterstitialStyle();
    }

    /**
     * An overload, not an override. It keeps the interstitial listener and registers a
     * WeakOnShowListener built from this dialog as the Dialog's show listener.
     */
    public void setOnShowListener(OnShowInterstitialListener interstitialListener)
    {
        this.mInterstitialListener = interstitialListener;
        setOnShowListener(new WeakOnShowListener<>(this));
    }

    public void showNewFeedback(ADItemData data, Context context)
    {
        UnifiedFeedBackView.BuilderNewFeedBack builderNewFeedBack = new UnifiedFeedBackView.BuilderNewFeedBack(context, data, this.mSourceAppend);
        builderNewFeedBack.setOnShowListener(this.feedbackOnShowListener);
        builderNewFeedBack.setOnDismissListener(this.feedbackOnDismissListener);

        // The first call creates the feedback view and pins it to the right edge of mADParentView
        // (rule 11 is ALIGN_PARENT_RIGHT). Later calls reuse that view and pass the new builder to
        // showFeedback.
        if (this.feedBackView == null)
        {
            RelativeLayout.LayoutParams feedbackParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            feedbackParams.addRule(11);
            this.feedBackView = builderNewFeedBack.getView();
            this.feedBackView.setId(ViewUtils.generateViewId());
            this.mADParentView.addView(this.feedBackView, feedbackParams);
            return;
        }

        this.feedBackView.showFeedback(builderNewFeedBack);
    }

    public void updatePrivacy(float margin) {
        // Without the privacy column there is nothing to move. The null check also covers calls
        // made before the column exists.
        if (!FiveElementCheckUtil.shouldShowElement(this.adItemData)) {
            return;
        }

        if (mPermissionLl != null) {
            // The cast holds because createPrivacyPolicyView gave the column RelativeLayout
            // params.
            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) mPermissionLl.getLayoutParams());
            params.topMargin = DensityUtils.dp2px(getContext(), margin);
            mPermissionLl.setLayoutParams(params);
        }
    }

    /**
     * Receives the ad view's bounds as computed in onShow: the left-top point from DeviceInfo,
     * with right and bottom offset from it.
     */
    public static abstract interface OnShowInterstitialListener
    {
        public abstract void onShow(DialogInterface dialog, int left, int top, int right, int bottom);
    }
}
