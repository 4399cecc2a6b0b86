/*
 * Builds a modal card that offers the user an icon, a title, a description, an action button and a
 * quit text, and reports each tap on them to a DialogAreaClickListener as an area code: 503 for
 * the button, 504 for quit, 505 for the icon or the card itself. The constructor builds every view
 * in a fixed top-to-bottom order, and bindData fills them from an ADItemData later. onTouch stores
 * the position of the latest touch-up in shared fields. Each click handler then reads those fields
 * into a CoordinateInfo, so a reported position always comes from the tap that caused the click.
 * Each reported click then dismisses the dialog, and dismissing also clears the install button.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.EndingCardBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.EndingCardGifView;
import com.vivo.mobilead.unified.base.view.area.EndingCardLinearLayout;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Acts as its own touch listener for the card, the icon, the quit text and the install button, so
 * that any of them can update the shared tap position.
 */
public class CloseVideoRetainDialog extends Dialog implements VDialog<ADItemData>, View.OnTouchListener {
    private EndingCardLinearLayout mContentLayout;
    private EndingCardGifView mIvIcon;
    private TextView mTitleText;
    private TextView mTvAppName;
    private TextView mTvAppDesc;
    private TextView mCruelQuit;
    private EndingCardBtnAdInstallView mAdInstallView;
    /**
     * Receives every area click. While it is null, all four click paths do nothing, and the dialog
     * stays open.
     */
    private DialogAreaClickListener mDialogAreaClickListener;
    private Context mContext;
    /**
     * Stays null until bindData gets a non-null item. The icon and card click handlers require it,
     * so taps on them before binding are ignored.
     */
    private ADItemData mItemData = null;
    /**
     * Title text. initTitleText splits its colouring at the first occurrence of a marker string.
     */
    private String mDefaultTextStr = StringDecoder2.decode(new byte[]{}, 141);
    private String mInstallText = StringDecoder.decode(new byte[]{}, 106);
    private String mCruelQuitText = StringDecoder2.decode(new byte[]{}, 51);
    /**
     * Local position of the last ACTION_UP on a listened view, as truncated to int by onTouch.
     */
    private int mX, mY;
    /**
     * Screen position of the same ACTION_UP, sent next to the local one in every CoordinateInfo.
     */
    private int mRawX, mRawY;

    public CloseVideoRetainDialog(@NonNull Context context) {
        super(context);
        mContentLayout = null;
        mContext = context;
        // Runs after mContext is assigned, because every child view is created from it.
        initView();
    }

    private void initAppDescText() {
        mTvAppDesc = new TextView(mContext);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 10);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dip2px(mContext, 15);
        mTvAppDesc.setLayoutParams(layoutParams);
        mTvAppDesc.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 33)));
        mTvAppDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Keeps the description to one line, ending in an ellipsis, so a long text cannot make the
        // card taller.
        mTvAppDesc.setLines(1);
        mTvAppDesc.setEllipsize(TextUtils.TruncateAt.END);

        mContentLayout.addView(mTvAppDesc, layoutParams);
    }

    private void initAppNameText() {
        mTvAppName = new TextView(mContext);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 20 / 1.5 is computed in double, giving about 13.33 dp rather than a whole number.
        layoutParams.topMargin = DensityUtils.dip2px(mContext, (float) (20 / 1.5));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTvAppName.setLayoutParams(layoutParams);
        mTvAppName.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 207)));
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        // These margins are set after setLayoutParams, but they still apply, because the same
        // params object is passed to addView below.
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dip2px(mContext, 15);

        mTvAppName.setLines(1);
        mTvAppName.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mTvAppName, layoutParams);
    }

    private void initCruelQuit() {
        mCruelQuit = new TextView(mContext);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 20);
        layoutParams.bottomMargin = DensityUtils.dip2px(mContext, 20);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mCruelQuit.setLayoutParams(layoutParams);
        mCruelQuit.setText(mCruelQuitText);
        mCruelQuit.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 206)));
        mCruelQuit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mCruelQuit.setTypeface(Typeface.DEFAULT_BOLD);

        // No params are passed here, so the view keeps the ones set by setLayoutParams above,
        // including the 20 dp top and bottom margins.
        mContentLayout.addView(mCruelQuit);

        mCruelQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogAreaClickListener != null) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(
                            mRawX,
                            mRawY,
                            mX,
                            mY);
                    // Quit reports area 504 with no area or jump data, only the tap position.
                    mDialogAreaClickListener.onAreaClickListener(504, coordinateInfo, Constants.TriggerAction.CLICK);
                    // Sits inside the null check, so with no listener set, the quit text does not
                    // close the dialog.
                    dismiss();
                }
            }
        });
        // The touch listener returns false, so it only records the position, and this click
        // listener still fires.
        mCruelQuit.setOnTouchListener(this);
    }

    private void initInstallButton() {
        mAdInstallView = new EndingCardBtnAdInstallView(mContext);
        mAdInstallView.setBtnBigger();
        // Sets a default label. bindData later replaces it with text taken from the bound item.
        mAdInstallView.setInstallText(mInstallText);
        //大小
        int slotViewWidth = DensityUtils.dp2px(mContext, (float) 620 / 3);
        int slotViewHeight = DensityUtils.dp2px(mContext, 46);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(slotViewWidth, slotViewHeight);
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 20);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mContentLayout.addView(mAdInstallView, layoutParams);
    }

    private void initMiddleAppIcon() {
        mIvIcon = new EndingCardGifView(mContext, DensityUtils.dip2px(mContext, 12));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // 200 / 3 in float gives a square icon of about 66.67 dp per side.
        int width = DensityUtils.dip2px(mContext, (float) 200 / 3);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(width, width);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // 45 / 3 is integer division done before the cast, so the margin is exactly 15 dp.
        layoutParams.topMargin = DensityUtils.dip2px(mContext, (float) (45 / 3));
        mContentLayout.addView(mIvIcon, layoutParams);
        mIvIcon.setOnTouchListener(this);
        mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogAreaClickListener != null && mItemData != null) {
                    // When the item is not clickable under this check, the tap is ignored, and the
                    // dialog stays open.
                    if (AdClickComplianceUtil.isEndingCardClickable(mItemData)) {
                        int area = 0;
                        String params = "";
                        // Any failure while reading area or jump data is swallowed, so the click
                        // is still reported, with area 0 and empty params.
                        try {
                            area = NativeManager.from().getArea(v);
                            params = NativeManager.from().handlerJump(v);
                        } catch (Throwable ignored) {
                        }
                        CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY, area, params);
                        // The icon shares code 505 with the card background, so the listener
                        // cannot tell them apart by code alone.
                        mDialogAreaClickListener.onAreaClickListener(505, coordinateInfo, Constants.TriggerAction.CLICK);
                        dismiss();
                    }
                }
            }
        });
    }

    private void initTitleText() {
        mTitleText = new TextView(mContext);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 20);
        mTitleText.setLayoutParams(layoutParams);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        SpannableStringBuilder defaultBuilder = new SpannableStringBuilder(mDefaultTextStr);
        // Characters before the marker get the first colour. The marker and everything after it
        // get the second colour.
        int length = mDefaultTextStr.indexOf(StringDecoder.decode(new byte[]{}, 217));
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 231)));
        defaultBuilder.setSpan(foregroundColorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 =
                new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 181)));
        defaultBuilder.setSpan(foregroundColorSpan2, length, mDefaultTextStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleText.setText(defaultBuilder);
        mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mTitleText, layoutParams);
    }

    private void initView() {
        // Has to come before setContentView below, since Android rejects window feature requests
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(ViewUtils.dynamicDrawable(mContext));
        }

        mContentLayout = new EndingCardLinearLayout(mContext);
        // Fixed 304 dp card width; the height follows the children.
        int width = DensityUtils.dip2px(mContext, 304);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mContentLayout.setLayoutParams(layoutParams);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setBackground(DynamicUtil.getDynamicDrawable(
                getContext(),
                30, StringDecoder.decode(new byte[]{}, 129)));

        // The card is wrapped in a FrameLayout, so its own fixed width params are kept instead of
        // being replaced by the dialog's content params.
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.addView(mContentLayout);

        setContentView(frameLayout);

        // Taps outside the card do not close it, so it closes through a click handler or other
        // dialog cancel paths.
        setCanceledOnTouchOutside(false);
        // The order of these calls sets the vertical order of the card: title, icon, name,
        // description, button and quit text.
        initTitleText();
        initMiddleAppIcon();
        initAppNameText();
        initAppDescText();
        initInstallButton();
        initCruelQuit();
        // Taps on blank parts of the card come here. They record the position and then run the
        // same 505 path as the icon.
        mContentLayout.setOnTouchListener(this);
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogAreaClickListener != null && mItemData != null) {
                    if (AdClickComplianceUtil.isEndingCardClickable(mItemData)) {
                        int area = 0;
                        String content = "";
                        try {
                            area = NativeManager.from().getArea(v);
                            content = NativeManager.from().handlerJump(v);
                        } catch (Throwable ignored) {

                        }
                        CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY, area, content);
                        mDialogAreaClickListener.onAreaClickListener(505, coordinateInfo, Constants.TriggerAction.CLICK);
                        dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Hides the window first, then lets the install button release what it holds. This runs on
        // every dismissal, including those from the click handlers.
        super.dismiss();
        if (mAdInstallView != null) {
            mAdInstallView.clear();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touch-up is stored. Android delivers the click after the up event, so handlers read
        // this tap's coordinates.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mX = (int) event.getX();
            mY = (int) event.getY();
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
        }
        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still runs.
        return false;
    }

    @Override
    public void setAreaClickListener(DialogAreaClickListener clickListener) {
        mDialogAreaClickListener = clickListener;
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
    }

    @Override
    public void setShowListener(DialogInterface.OnShowListener onShowListener) {
        setOnShowListener(onShowListener);
    }

    @Override
    public void bindData(ADItemData adItemData) {
        // A null item is ignored, and any earlier binding and text stay in place.
        if (adItemData == null) {
            return;
        }
        mItemData = adItemData;
        if (mIvIcon != null) {
            // The icon is loaded asynchronously. Each result is posted to mContentLayout, so the
            // icon is updated on the UI thread.
            VivoImageloader.get().loadImage(AdItemDataUtil.getIconUrl(mItemData),
                new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        mContentLayout.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // A null bitmap leaves the icon as it was.
                                if (bitmap != null) {
                                    mIvIcon.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String url, final byte[] data, final File file) {
                        super.onSuccess(url, data, file);
                        mContentLayout.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (data != null || file != null) {
                                    mIvIcon.setGifRoundWithOverlayColor(
                                            ColorUtil.parseColor(
                                                    StringDecoder.decode(new byte[]{}, 57)));
                                    mIvIcon.decode(data, file);
                                }
                            }
                        });

                    }
                });
        }

        // Video text wins. Otherwise the material title and summary are used. The app name is a
        // fallback for an empty title only. For example, with no video, a material title of "" and
        // a summary "S", and an app named "N", the result is title N and description S.
        String title = "";
        String desc = "";
        if (mItemData.getVideo() != null) {
            title = mItemData.getVideo().getTitle();
            desc = mItemData.getVideo().getDesc();
        } else if (mItemData.getAdMaterial() != null) {
            title = mItemData.getAdMaterial().getTitle();
            desc = mItemData.getAdMaterial().getSummary();
        }
        if (TextUtils.isEmpty(title) && mItemData.getNormalAppInfo() != null) {
            title = mItemData.getNormalAppInfo().getName();
        }
        mTvAppName.setText(title);
        mTvAppDesc.setText(desc);

        // Replaces the default label with one derived from the bound item.
        mAdInstallView.setText(mItemData);//设置文案
        mAdInstallView.setBtnBig();
        mAdInstallView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mAdInstallView.setTypeface(Typeface.DEFAULT_BOLD);
        //设置点击事件
        mAdInstallView.setOnAWClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (mDialogAreaClickListener != null) {
                    if (mItemData != null) {
                        // A null Analysis reports nothing, and the dialog stays open.
                        if (analysis == null) {
                            return;
                        }
                        CoordinateInfo coordinateInfo = new CoordinateInfo(
                                mRawX, mRawY, mX, mY,
                                analysis.area,
                                analysis.storeParam);
                        // Reports code 503 with the button's own trigger action, then closes.
                        mDialogAreaClickListener.onAreaClickListener(
                                503, coordinateInfo,
                                analysis.triggerAction);
                        dismiss();
                    }
                }
            }
        });
        // Lets taps on the button update the shared position before its click listener reads it.
        mAdInstallView.setOnTouchListener(this);

    }
}
