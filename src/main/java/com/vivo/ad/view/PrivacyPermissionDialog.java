/*
 * Builds and runs a bottom-sheet style dialog with three tabs for an ad's app: a privacy-policy
 * web page, a permission list and a text description. The constructor sets up the window first,
 * choosing size, gravity and corner radii from the screen orientation, and only then calls
 * createView, which builds all three panes at once. show(int) picks the starting tab through
 * showPermission, which changes tab text colours, toggles pane visibility and moves the underline
 * marker. Show and dismiss events go to an optional OnDialogListener and are also reported through
 * ReportUtil.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.adapter.PermissionAdapter;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ic.webview.NestedScrollWebView;
import com.vivo.ic.webview.WebViewScrollView;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.web.HtmlWebViewClient;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PrivacyPermissionDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * Scroll container for the description tab; showPermission(2) makes it visible and the other
     * tabs hide it.
     */
    private ScrollView mDescriptionScroView;
    /**
     * Callback for the dialog's own onShow and onDismiss events; registered with
     * setDialogListener.
     */
    public interface OnDialogListener {
        void onShow();
        void dismiss();
    }

    /** 圆角相关 */
    private float mCorner = DensityUtils.dp2px(getContext(), 20);
    /**
     * Eight corner radii (x and y pairs for top-left, top-right, bottom-right, bottom-left) set in
     * the constructor from mCorner and shared by the window and content backgrounds.
     */
    private float[] mFloats;

    private TextView mTvPolicy;
    private TextView mTvPermission;
    /**
     * Three 1dp underline markers, one per tab; showPermission keeps exactly one VISIBLE and the
     * other two INVISIBLE, so the row keeps its layout space.
     */
    private View mLineLeft;
    private View mLineCenter;
    private View mLineRight;
    /**
     * Permission ListView shown by tab 1; it carries createInfoView as its header row.
     */
    private View mPermissionListView;
    /**
     * Policy web view placed inside mScrollView below mFiveInfo.
     */
    private NestedScrollWebView mPrivacyWebView;
    private ADItemData mAdItemData;
    private String mSourceAppend;
    /**
     * Single listener slot; null is allowed, since both callbacks check for it.
     */
    private OnDialogListener mOnShowListener;
    /**
     * Outer scroller for the policy tab. It must exist before createPermissionWebView runs,
     * because that method's posted runnable and overscroll listener both use it.
     */
    private WebViewScrollView mScrollView;
    private TextView mTvDescription;
    private Context mContext;
    /**
     * 50dp info row at the top of the policy tab, also used by the scroll listener in
     * showPermission to test whether the row is still on screen.
     */
    private LinearLayout mFiveInfo;
    private TextView mTvDescriptionText;

    /**
     * Passes theme 0, so Dialog falls back to the dialog theme of the given context.
     */
    public PrivacyPermissionDialog(@NonNull Context context, ADItemData item, String sourceAppend) {
        this(context, 0, item, sourceAppend);
    }

    /**
     * 创建顶部的基本信息
     * @return View
     */
    private View createInfoView() {
        // Builds a fresh view on every call. Both the permission list header and the description
        // pane call it, and a View can have only one parent.
        int LEFT_MARGIN = DensityUtils.dp2px(getContext(), 20);

        int TOP_MARGIN = DensityUtils.dp2px(getContext(), 20);
        int BOTTOM_MARGIN = DensityUtils.dp2px(getContext(), 8);
        int RIGHT_MARGIN = DensityUtils.dp2px(getContext(), 20);
        LinearLayout layout = new LinearLayout(getContext());
        // The outer layout uses AbsListView params because it is added as a ListView header;
        // createView also adds it to a LinearLayout, which swaps in its own params.
        AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params1);
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(LEFT_MARGIN,TOP_MARGIN,RIGHT_MARGIN,BOTTOM_MARGIN);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tvName = new TextView(getContext());
        TextView tvDeveloper = new TextView(getContext());
        setSizeAndColor(tvName);
        setSizeAndColor(tvDeveloper);
        // With no ad data or no NormalAppInfo, both text views stay empty but are still added.
        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            // Name, version name and getSize() divided by 1024, joined by separator texts decoded
            // at run time.
            tvName.setText(normalAppInfo.getName() + StringDecoder.decode(new byte[]{}, 22) + normalAppInfo.getVersionName() + StringDecoder2.decode(new byte[]{}, 86) + (normalAppInfo.getSize() / 1024) + StringDecoder2.decode(new byte[]{}, 55));
            tvDeveloper.setText(normalAppInfo.getDeveloper());
        }
        linearLayout.addView(tvName);
        linearLayout.addView(tvDeveloper);

        layout.addView(linearLayout);

        return layout;
    }

    /**
     * 创建顶部的基本信息
     * @return View
     */
    private View createLeftInfoView() {
        // Same content as createInfoView, but at a fixed 50dp height and centred vertically. The
        // result is also stored in mFiveInfo, so a second call would replace that reference.
        int HEIGHT = DensityUtils.dp2px(getContext(), 50);
        int TOP_MARGIN = DensityUtils.dp2px(getContext(), 8);
        mFiveInfo = new LinearLayout(getContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, HEIGHT);
        mFiveInfo.setLayoutParams(params1);
        mFiveInfo.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0,TOP_MARGIN,0,0);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tvName = new TextView(getContext());
        TextView tvDeveloper = new TextView(getContext());
        setSizeAndColor(tvName);
        setSizeAndColor(tvDeveloper);
        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            tvName.setText(normalAppInfo.getName() + StringDecoder2.decode(new byte[]{}, 219) + normalAppInfo.getVersionName() + StringDecoder2.decode(new byte[]{}, 104) + (normalAppInfo.getSize() / 1024) + StringDecoder.decode(new byte[]{}, 156));
            tvDeveloper.setText(normalAppInfo.getDeveloper());
        }
        linearLayout.addView(tvName);
        linearLayout.addView(tvDeveloper);

        mFiveInfo.addView(linearLayout);

        return mFiveInfo;
    }

    /**
     * 权限列表
     * @return View
     */
    private View createPermissionListView() {
        // The list scrolls itself, and the info header scrolls along with the permission rows.
        ListView listView = new ListView(getContext());
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listParams.setMargins(0,0, DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(),10));
        listView.addHeaderView(createInfoView());
        // When the app info is missing, the adapter gets a null list.
        PermissionAdapter adapter = new PermissionAdapter(mAdItemData.getNormalAppInfo() == null ? null : mAdItemData.getNormalAppInfo().getPermissionList(), getContext());
        listView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView.setDividerHeight(0);
        listView.setSelector(android.R.color.transparent);
        listView.setAdapter(adapter);
        // Replaces the AbsListView params set above with LinearLayout params, because the list is
        // added to the vertical root in createView; the margins are 20dp on the right and 10dp at
        // the bottom.
        listView.setLayoutParams(listParams);

        return listView;
    }

    /**
     * 隐私政策WebView
     * @return NestedScrollWebView
     */
    private NestedScrollWebView createPermissionWebView() {

        final NestedScrollWebView privacyPolicyView = new NestedScrollWebView(getContext());

        WebSettings webSettings = privacyPolicyView.getSettings();
        if (webSettings != null) {
            // Wide viewport with overview mode fits the page width to the view, and built-in zoom
            // lets the user pinch.
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadWithOverviewMode(true);
        }

        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        privacyPolicyView.setLayoutParams(params);

        privacyPolicyView.setWebViewClient(
                new HtmlWebViewClient(getContext(), privacyPolicyView, privacyPolicyView, false, false, mAdItemData));

        // Deferred until the view is attached and the queue runs. It then fixes the web view
        // height at 800dp instead of WRAP_CONTENT, scrolls the outer scroller to y=800 pixels and
        // back to 0, so the pane starts at the top.
        privacyPolicyView.post(new Runnable() {
            @Override
            public void run() {
                WebView webView = privacyPolicyView;
                if (webView != null) {
                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    params.height = DensityUtils.dp2px(getContext(), 800);
                    privacyPolicyView.setLayoutParams(params);
                    mScrollView.smoothScrollTo(0, 800);
                    mScrollView.smoothScrollTo(0, 0);
                }
            }
        });

        // clampedY is true when the web view hit its vertical scroll limit; this is passed on to
        // the outer scroller through setIsWebViewOnTop.
        privacyPolicyView.setOnOverScrollListener(new NestedScrollWebView.OnOverScrollListener() {
            @Override
            public void onOverScrolled(NestedScrollWebView view, boolean clampedY) {
                mScrollView.setIsWebViewOnTop(clampedY);
            }
        });
        // Without app info nothing is loaded, and the web view stays blank.
        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {

            privacyPolicyView.loadUrl(mAdItemData.getNormalAppInfo().getPrivacyPolicyUrl());
        }

        return privacyPolicyView;
    }

    /**
     * Builds the whole content tree: the tab header, an underline layer, then the policy scroller,
     * permission list and description scroller stacked in one vertical LinearLayout. All three
     * panes start VISIBLE; showPermission, called from show(int), hides two of them.
     */
    private View createView() {
        final int PADDING = 20;

        /** 整体框 */
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        /** 背景 **/
        view.setBackgroundDrawable(getBgDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 200)), mFloats));

        RelativeLayout layout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int left = DensityUtils.dp2px(getContext(), PADDING);
        int top = DensityUtils.dp2px(getContext(), 23.33f);
        int right = DensityUtils.dp2px(getContext(), 26);
        int buttom = DensityUtils.dp2px(getContext(), 23.33f);
        mTvPolicy = new TextView(getContext());
        mTvPolicy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvPolicy.setText(StringDecoder2.decode(new byte[]{}, 133));
        // An id is assigned before the next tab's RIGHT_OF rule reads it; the three tabs chain
        // left to right in this way.
        mTvPolicy.setId(View.generateViewId());
        mTvPolicy.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 165)));
        RelativeLayout.LayoutParams paramP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramP.leftMargin = left;
        paramP.topMargin = top;
        paramP.bottomMargin = buttom;
        paramP.addRule(RelativeLayout.ALIGN_PARENT_START);
        layout.addView(mTvPolicy, paramP);

        mTvPermission = new TextView(getContext());
        mTvPermission.setText(StringDecoder2.decode(new byte[]{}, 93));
        mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvPermission.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 144)));
        mTvPermission.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams paramP1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramP1.leftMargin = left;
        paramP1.topMargin = top;
        paramP1.bottomMargin = buttom;
        paramP1.addRule(RelativeLayout.RIGHT_OF, mTvPolicy.getId());
        layout.addView(mTvPermission, paramP1);

        mTvDescription = new TextView(getContext());
        mTvDescription.setText(StringDecoder.decode(new byte[]{}, 176));
        mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvDescription.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 33)));
        mTvDescription.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams paramP2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramP2.leftMargin = left;
        paramP2.topMargin = top;
        paramP2.bottomMargin = buttom;
        paramP2.addRule(RelativeLayout.RIGHT_OF, mTvPermission.getId());
        layout.addView(mTvDescription, paramP2);

        // Close icon, 25dp square, pinned right and centred vertically in the header row; clicking
        // it dismisses the dialog.
        ImageView img = new ImageView(getContext());
        img.setBackground(AssetsTool.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 248)));
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), 25), DensityUtils.dip2px(getContext(), 25));
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        p.rightMargin = right;
        layout.addView(img, p);
        // Id used by the BELOW rules that place the divider and the three markers under the header
        // row.
        layout.setId(ViewUtils.generateViewId());

        /** 加一组合布局 */
        RelativeLayout layoutTLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams paramsTLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        layoutTLayout.addView(layout, params);

        //包含一个View
        final View lineView = new View(getContext());
        lineView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 3)));
        RelativeLayout.LayoutParams pLine = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 1));
        pLine.addRule(RelativeLayout.BELOW, layout.getId());
        layoutTLayout.addView(lineView, pLine);

        //包含三个View模拟
        mLineLeft = new View(getContext());
        mLineLeft.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 172)));
        // Markers are 55dp wide with left margins of 20, 108 and 190dp, fixed offsets meant to sit
        // under the three tab labels.
        RelativeLayout.LayoutParams pLineLeft = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 55), DensityUtils.dp2px(getContext(), 1));
        pLineLeft.addRule(RelativeLayout.BELOW, layout.getId());
        pLineLeft.leftMargin = DensityUtils.dp2px(getContext(), 20);
        layoutTLayout.addView(mLineLeft, pLineLeft);

        mLineCenter = new View(getContext());
        mLineCenter.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 35)));
        RelativeLayout.LayoutParams pLineCenter = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 55), DensityUtils.dp2px(getContext(), 1));
        pLineCenter.addRule(RelativeLayout.BELOW, layout.getId());
        pLineCenter.leftMargin = DensityUtils.dp2px(getContext(), 108);
        layoutTLayout.addView(mLineCenter, pLineCenter);

        mLineRight = new View(getContext());
        mLineRight.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 33)));
        RelativeLayout.LayoutParams pLineRight = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 55), DensityUtils.dp2px(getContext(), 1));
        pLineRight.addRule(RelativeLayout.BELOW, layout.getId());
        pLineRight.leftMargin = DensityUtils.dp2px(getContext(), 190);
        layoutTLayout.addView(mLineRight, pLineRight);

        view.addView(layoutTLayout, paramsTLayout);

        // Created before createPermissionWebView is called on the next lines, since that method
        // captures mScrollView.
        mScrollView = new WebViewScrollView(getContext());
        LinearLayout.LayoutParams paramsScrollView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsScrollView.setMargins(DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 8), 0);

        /** 隐私政策     **/
        mPrivacyWebView = createPermissionWebView();
        /** 权限               **/
        mPermissionListView = createPermissionListView();

        // Focusable in touch mode, so this container rather than the web view can take focus.
        LinearLayout paramsWebView = new LinearLayout(mContext);
        paramsWebView.setFocusableInTouchMode(true);
        paramsWebView.setFocusable(true);
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsWebView.setOrientation(LinearLayout.VERTICAL);
        paramsWebView.addView(createLeftInfoView());
        paramsWebView.addView(mPrivacyWebView);
        mScrollView.addView(paramsWebView, params0);
        view.addView(mScrollView, paramsScrollView);
        view.addView(mPermissionListView);

        // Description pane: a new info header followed by the app's description text with a 20dp
        // left margin.
        mDescriptionScroView = new ScrollView(mContext);
        LinearLayout relativeLayout = new LinearLayout(mContext);
        relativeLayout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.addView(createInfoView());
        mTvDescriptionText = new TextView(mContext);
        mTvDescriptionText.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 22)));
        mTvDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        AppAdInfo normalAppInfo = mAdItemData.getNormalAppInfo();

        // With no app info the text stays empty; mAdItemData itself is read here without a null
        // check.
        if (normalAppInfo != null) {
            String descriptionUrl = normalAppInfo.getDescription();
            mTvDescriptionText.setText(descriptionUrl);
        }
        LinearLayout.LayoutParams paramDescription = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mDescriptionScroView.setPadding(0, 0, DensityUtils.dip2px(mContext, 20), 0);

        LinearLayout.LayoutParams params0Description = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params0Description.leftMargin = DensityUtils.dp2px(getContext(), 20);
        relativeLayout.addView(mTvDescriptionText, params0Description);
        mDescriptionScroView.addView(relativeLayout);

        view.addView(mDescriptionScroView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Tab clicks map to the page codes used by showPermission: 0 is policy, 1 is permissions,
        // 2 is description.
        mTvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             showPermission(0);
            }
        });

        mTvPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             showPermission(1);
            }
        });

        mTvDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermission(2);
            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        return view;
    }

    /**
     * Shared style for the info rows: 11dp text in a decoded colour.
     */
    private void setSizeAndColor(TextView tv) {
        tv.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 38)));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

    }

    /**
     * Switches tabs. 1 shows the permission list, 2 shows the description, and any other value,
     * including 0, falls to the policy pane. Each branch recolours all three labels, shows one
     * pane and hides the other two with GONE, and shows one marker.
     */
    private void showPermission(int typ) {
        if (typ == 1) {
            mTvPermission.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 132)));
            mTvPolicy.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 110)));
            mTvDescription.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 197)));
            mPermissionListView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mDescriptionScroView.setVisibility(View.GONE);
            mLineCenter.setVisibility(View.VISIBLE);
            mLineCenter.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 158)));
            mLineLeft.setVisibility(View.INVISIBLE);
            mLineRight.setVisibility(View.INVISIBLE);
        } else if (typ == 2) {
            mTvDescription.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 129)));
            mTvPolicy.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 122)));
            mTvPermission.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 61)));
            mDescriptionScroView.setVisibility(View.VISIBLE);
            mPermissionListView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            mLineRight.setVisibility(View.VISIBLE);
            mLineRight.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 122)));
            mLineLeft.setVisibility(View.INVISIBLE);
            mLineCenter.setVisibility(View.INVISIBLE);
        } else {
            mTvPolicy.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 201)));
            mTvPermission.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 185)));
            mTvDescription.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 7)));
            mPermissionListView.setVisibility(View.GONE);
            mDescriptionScroView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            mLineLeft.setVisibility(View.VISIBLE);
            mLineLeft.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 178)));
            mLineCenter.setVisibility(View.INVISIBLE);
            mLineRight.setVisibility(View.INVISIBLE);
            // View.setOnScrollChangeListener exists only from API 23, so older devices get no
            // visibility tracking. Each policy selection replaces the previous listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                        Rect rect = new Rect();
                        mScrollView.getHitRect(rect);
                        // getLocalVisibleRect fills rect and returns true if any part of mFiveInfo
                        // is visible. That flag is passed to the outer scroller.
                        boolean isRecLayoutShow = mFiveInfo.getLocalVisibleRect(rect);
                        mScrollView.setIsRecLayoutShow(isRecLayoutShow);
                    }
                });
            }
        }
    }

    /**
     * Public helper: a GradientDrawable in the given colour whose corners follow the 8-value radii
     * array.
     */
    public Drawable getBgDrawable(int color, float[] floats) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(floats);
        return drawable;
    }


    /**
     * Registered in the constructor, so it runs on every dismissal, whether from the close icon,
     * an outside touch or back. The listener is notified first, then the close is reported.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnShowListener != null) {
            mOnShowListener.dismiss();
        }
        ReportUtil.reportPrivacyPolicyDialogClose(mAdItemData, mSourceAppend);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mOnShowListener != null) {
            mOnShowListener.onShow();
        }
        ReportUtil.reportPrivacyPolicyDialogShow(mAdItemData, mSourceAppend);

    }

    public void setDialogListener(OnDialogListener onShowListener) {
        mOnShowListener = onShowListener;
    }

    /**
     * Entry point that sets the starting tab. The outer scroller's flag is reset to true first,
     * since the info row is visible at the top when the dialog opens.
     */
    public void show(int currentPage) {
        mScrollView.setIsRecLayoutShow(true);
        showPermission(currentPage);
        show();
    }

    /**
     * Setup order matters. The window feature must be requested before setContentView. mCorner is
     * already set by its field initializer, and mFloats must be filled before createView reads it.
     */
    private PrivacyPermissionDialog(
            @NonNull Context context,
            int themeResId,
            ADItemData item,
            String sourceAppend) {
        super(context, themeResId);

        mContext = context;
        mAdItemData = item;
        mSourceAppend = sourceAppend;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        // Zero decor padding lets the content reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        window.getDecorView().setFitsSystemWindows(true);
        WindowManager.LayoutParams params = window.getAttributes();

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        params.gravity = Gravity.BOTTOM;
        // Portrait: full width, 360dp tall, docked at the bottom, with only the top two corners
        // rounded. For example, mFloats = {r, r, r, r, 0, 0, 0, 0} rounds top-left and top-right.
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            int WINDOW_WIDTH_HEIGHT = 360;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = DensityUtils.dp2px(context, WINDOW_WIDTH_HEIGHT);
            mFloats = new float[] {mCorner, mCorner, mCorner, mCorner, 0, 0, 0, 0};
        } else {
            // Landscape: this replaces BOTTOM, so the window is 360dp wide, full height and docked
            // at the right, with only the left corners rounded: top-left holds the first pair and
            // bottom-left the last pair.
            params.gravity = Gravity.RIGHT;
            int WINDOW_WIDTH_HEIGHT = 360;
            params.width = DensityUtils.dip2px(getContext(), WINDOW_WIDTH_HEIGHT);

            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            mFloats = new float[] {mCorner, mCorner, 0, 0, 0, 0, mCorner, mCorner};

            // Immersive flags hide the status and navigation bars in landscape, and lay the
            // content out as if they were absent.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        }
        // A transparent window background with the same radii keeps the window's own background
        // from filling the rounded corners.
        window.setBackgroundDrawable(getBgDrawable(Color.TRANSPARENT, mFloats));

        View contentView = createView();
        setContentView(contentView);

        // Width, height and gravity chosen above take effect here, after the content is set.
        window.setAttributes(params);
        setOnDismissListener(this);
        setOnShowListener(this);
        // Outside touches and back both cancel, and either path ends in onDismiss.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
}
