/*
 * A horizontal ad label chip with an optional logo icon, one line of tag text and a small feedback
 * indicator, all on a GradientDrawable background. Callers either call setData directly, or pass
 * an ADItemData to setLogoData, which stores the item, source and listeners and then gets the logo
 * bitmap. A cached bitmap from MaterialHelper is rendered at once; otherwise VivoImageloader loads
 * it and the result is rendered through setTagData and setData. Clicking the chip opens a
 * FeedBackDialog until a feedback has been submitted, and after that it only shows a toast. The
 * dialog's show and dismiss callbacks keep isFeedbackShow current before passing the events on to
 * the caller's listeners.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.ThresholdClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 广告标签类型view
 *
 */
public class AdLogoView extends LinearLayout {

    /**
     * setData cuts longer tag text to this many characters and appends a suffix, so a 14-character
     * string keeps its first 10 characters plus the suffix.
     */
    private final int MAX_TAG_LENGTH = 10; // Tag最大字数限制

    // 标签颜色
    private final int defaultBgColor;
    // 标签文字颜色
    private final int defaultTvColor;

    private ImageView mLogImage;
    TextView mTagText;
    ImageView mFeedbackIndicator;// 反馈icon
    private boolean isFeedback = false;// 已反馈则点击提示吐司，否则弹窗
    /**
     * Assigned only by setLogoData; setData reads it to decide whether the feedback indicator is
     * shown, so calling setData directly with no item set always hides the indicator.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;

    /**
     * The caller's listeners, stored by setLogoData; they may be null and are invoked only after
     * this view has updated isFeedbackShow.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnShowListener mOnShowListener;

    /**
     * True from the dialog's onShow until its onDismiss, and read through isFeedBackShow.
     */
    private boolean isFeedbackShow = false;

    /**
     * Both colors must be parsed before initView, which applies them; Color.parseColor throws
     * IllegalArgumentException if a string is not a valid color.
     */
    public AdLogoView(@NonNull Context context) {
        super(context);
        defaultBgColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 154));
        defaultTvColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 217));
        initView();
    }

    public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        defaultBgColor = Color.parseColor(StringDecoder2.decode(new byte[]{}, 37));
        defaultTvColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 155));
        initView();
    }

    public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultBgColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 70));
        defaultTvColor = Color.parseColor(StringDecoder2.decode(new byte[]{}, 209));
        initView();
    }

    private void initView() {
        setTag(StringDecoder.decode(new byte[]{}, 122));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Padding of 4dp on the left and right and 2dp on the top and bottom around the whole
        // chip.
        int ph = DensityUtils.dp2px(getContext(), 4);
        int pv = DensityUtils.dp2px(getContext(), 2);
        setPadding(ph, pv, ph, pv);

        mTagText = new TextView(getContext());
        mTagText.setMaxLines(1);
        mTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
        mTagText.setTextColor(defaultTvColor);
        addView(mTagText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Stays hidden until setData finds at least one feedback option on the ad item.
        mFeedbackIndicator = new ImageView(getContext());
        mFeedbackIndicator.setVisibility(GONE);
        mFeedbackIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        mFeedbackIndicator.setImageDrawable(
                AssetsTool.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 82)));
        // The indicator has a fixed size of 6.5dp by 3.73dp, and FIT_XY stretches the drawable to
        // fill it.
        LayoutParams params = new LayoutParams(DensityUtils.dp2px(getContext(), 6.5f),
                DensityUtils.dp2px(getContext(), 3.73f));
        params.leftMargin = DensityUtils.dip2px(getContext(), 2);
        addView(mFeedbackIndicator, params);
        // onClickListener is a field initializer, and Java runs those before the constructor body,
        // so it is already assigned when initView runs.
        setOnClickListener(onClickListener);
        // Initial background uses the default color with null corner radii.
        setTagBackground(defaultBgColor, null);
    }

    private OnClickListener onClickListener = new ThresholdClickListener() {
        @Override
        public void onThreadholdClick(View v) {
            // 点击标签先判断是否赞过，是显示吐司；否弹窗反馈
            if(isFeedback){
                toast();
            } else {
                // Each click builds a new dialog; it receives this view's own listeners, so the
                // internal state is updated before the caller's listeners are called.
                new FeedBackDialog.Builder(getContext())
                    .setSourceAppend(mSourceAppend)
                    .setAdItemData(mAdItemData)
                    .setDismissListener(dismissListener)
                    .setShowListener(showListener)
                    .setFeedbackListener(feedbackListener)
                    .showFeedback();
            }
        }
    };

    private DialogInterface.OnShowListener showListener =
            new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    isFeedbackShow = true;
                    if (mOnShowListener != null) {
                        mOnShowListener.onShow(dialogInterface);
                    }
                }
            };

    private DialogInterface.OnDismissListener dismissListener =
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isFeedbackShow = false;
                    if (mOnDismissListener != null) {
                        mOnDismissListener.onDismiss(dialogInterface);
                    }
                }
            };

    private FeedBackDialog.FeedbackListener feedbackListener =
            new FeedBackDialog.FeedbackListener() {
                @Override
                public void onFeedback(String feedback) {
                    // Nothing in this class resets the flag, so every later click on this view
                    // only shows the toast.
                    isFeedback = true;
                }
            };


    /**
     * Does nothing without item data; on an image load failure the chip is still rendered, with
     * text only.
     */
    private void parserData() {
        if(mAdItemData == null ){
            return;
        }
        Bitmap tagImageSrc = MaterialHelper.from()
                .getBitmap(mAdItemData.getAdLogo());
        if (tagImageSrc == null) {
            VivoImageloader.get().loadImage(mAdItemData.getAdLogo(),
                    new SimpleImageLoadLoadListener() {

                        @Override
                        public void onFail(VivoAdError error) {
                            setTagData(null, mAdItemData.getAdText(),
                                    mAdItemData.getTag());
                        }

                        @Override
                        public void onSuccess(String path, Bitmap bitmap) {
                            setTagData(bitmap, mAdItemData.getAdText(),
                                    mAdItemData.getTag());
                        }

                    });

        } else {
            setTagData(tagImageSrc, mAdItemData.getAdText(), mAdItemData.getTag());
        }
    }

    //吐司
    private void toast(){
        // The toast is centered on screen rather than shown at its default position.
        Toast toast = Toast.makeText(getContext(),
                StringDecoder2.decode(new byte[]{}, 236), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    public boolean isFeedBackShow(){
        return isFeedbackShow;
    }

    /**
     * 展示
     *
     * @param bmp 图片
     * @param adText 广告文字
     * @param tag 文字内容
     */
    public void setData(Bitmap bmp, String adText, String tag) {
        // A null tag becomes empty so that the later length check and substring cannot fail.
        if(tag == null){
            tag = "";
        }
        if (bmp == null) {
            // Without a bitmap, the ad text is prefixed to the tag (adText "Ad" and tag "Shop"
            // give "AdShop"); with a bitmap the ad text is ignored.
            tag = TextUtils.isEmpty(adText) ? tag : adText + tag;
            if (mLogImage != null){
                mLogImage.setVisibility(GONE);
            }
        } else {
            // The logo view is created once, on the first non-null bitmap, and inserted at index 0
            // so it sits before the text; it is 11dp square with a 3dp right margin, and later
            // calls reuse it.
            if (mLogImage == null) {
                int iconSize = DensityUtils.dp2px(getContext(), 11);
                mLogImage = new ImageView(getContext());
                mLogImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LayoutParams iv = new LayoutParams(iconSize, iconSize);
                iv.rightMargin = DensityUtils.dp2px(getContext(), 3);
                addView(mLogImage, 0, iv);
            }
            mLogImage.setImageBitmap(bmp);
            mLogImage.setVisibility(View.VISIBLE);
        }

        // The limit applies after any ad-text prefix, so "AdShop" plus a long tag is cut at 10
        // characters in total.
        if(tag.length()>MAX_TAG_LENGTH){
            tag = tag.substring(0,MAX_TAG_LENGTH)+StringDecoder2.decode(new byte[]{}, 39);
        }
        mTagText.setText(tag);
        if(mAdItemData != null && mAdItemData.getFeedbacks() != null && mAdItemData.getFeedbacks().size() > 0){
            mFeedbackIndicator.setVisibility(VISIBLE);
        }else {
            mFeedbackIndicator.setVisibility(GONE);
        }
    }

    /**
     * 用于直接设置数据自动渲染
     */
    public void setLogoData(ADItemData itemData, String sourceAppend,
                            DialogInterface.OnShowListener showListener,
                            DialogInterface.OnDismissListener dismissListener){
        // A null item is ignored, and the earlier data and listeners stay in place.
        if(itemData == null ){
            return;
        }
        mOnShowListener = showListener;
        mOnDismissListener = dismissListener;
        mSourceAppend = sourceAppend;
        mAdItemData = itemData;
        // Rendering may finish later, after an asynchronous image load.
        parserData();
    }

    /**
     * 使用GradientDrawable
     */
    public void setTagBackground(int color,float[] cornerRadii) {
        // A new drawable replaces the whole background on each call.
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setColor(color);
        mGradientDrawable.setCornerRadii(cornerRadii);
        setBackground(mGradientDrawable);
    }

    /**
     * 设置标签图片与文字
     */
    public void setTagData(Bitmap bitmap, String adTitle, String source) {
        // Delegates unchanged to setData.
        setData(bitmap, adTitle, source);
    }


    /**
     * Uses the given drawable as it is and leaves the default color unapplied.
     */
    public void setTagBackground(GradientDrawable bg) {
        setBackground(bg);
    }

}
