/*
 * Builds a bottom-aligned image banner ad view from an inflated layout and fills its title,
 * call-to-action and description text from the ad data in mAdData. initViews inflates the layout,
 * adds a code-built bottom bar and registers a ViewBinder.Holder and the clickable views. Later,
 * addCustomView or showFullBitmap puts media into the aspect-ratio media container over a
 * background drawn by showBackground. The latest loaded or copied bitmap is kept in mBitmap, which
 * release recycles, and onResult starts an endlessly repeating animation on the title view.
 */
package app.ads.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quarirex.AspectRatioLayout;
import com.yh.zjgwjh.vivo.R;

import app.base.impl.transport.log.Logger;
import app.ui.util.DensityUtils2;
import app.ads.view.agent.AdResult;
import app.ads.view.template.AdEvents;
import app.sdk.ads.nativead.NativeAd2;
import app.sdk.ads.nativead.ViewBinder;
import app.overlay.BaseBannerView;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

@SuppressLint("ViewConstructor")
public class ImageBannerView extends BaseBannerView {

    /**
     * Size in dp. applyFullWidth uses it as the banner height, and initViews uses it as the base
     * of the media width: at density 2, 100 dp gives a height of 200 px and a media width of
     * 200*16/9 = 355 px under integer division.
     */
    public static int baseSize =100;
    public ViewGroup  vg;
    public RelativeLayout footerLayout;
    public TextView titleView;
    public AspectRatioLayout mediaView;
    public LinearLayout bottomBar;
    /**
     * Holds either the bitmap delivered by the async image load or the RGB_565 copy made in
     * showFullBitmap. release recycles it and clears the reference.
     */
    public Bitmap mBitmap;

    static {
       StringDecoder.decode(new byte[]{},175);
    }


    public ImageBannerView(@NonNull Context context, NativeAd2 nativeAd) {
        super(context, nativeAd);
    }



    @Override
    public void initViews() {
        // The layout is inflated with a null root, so its own root layout params are not applied.
        // The FrameLayout.LayoutParams given to addView below decide its size and pin it to the
        // bottom.
        vg = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.m2s, null);
        FrameLayout.LayoutParams vgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        vgParams.gravity = Gravity.BOTTOM;
        addView(vg, vgParams);

        // These lookups search the children of vg, so they only find the views after vg has been
        // added.
        footerLayout = findViewById(R.id.v5l);
        titleView = findViewById(R.id.tg8);
        TextView titleTextView = findViewById(R.id.title_text);
        TextView descriptionTextView = findViewById(R.id.q1u);

        mediaView = findViewById(R.id.jsi);
        ImageView closeButton = findViewById(R.id.rb4);

        // The bottom bar is created in code and given the id R.id.wn9, so the holder can refer to
        // it through setBottomBarId. It sits in the footer's bottom-right corner and is filled
        // later by setupBottomBar.
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.wn9);

        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerLayout.addView(bottomBar, barParams);

        // The holder maps each layout id to its ad role, and it is stored in viewHolder for the
        // base class to use.
        ViewBinder.Holder holder = new ViewBinder.Holder(vg);
        holder.setTitleId(R.id.tg8);
        holder.setMediaId(R.id.jsi);
        holder.setBottomBarId(R.id.wn9);

        holder.setTitleTextId(R.id.title_text);
        holder.setDescriptionId(R.id.q1u);
        this.viewHolder = holder;
        // The width is the baseSize height scaled to 16:9. Multiplying before dividing means
        // integer rounding happens only once. This relies on the inflated media view already
        // having layout params.
        ViewGroup.LayoutParams mediaViewParams = mediaView.getLayoutParams();
        mediaViewParams.width = (DensityUtils2.dpToPx(getContext(), baseSize) * 16) / 9;
        mediaView.setLayoutParams(mediaViewParams);

        // Only these four views are registered as click targets. The close button and the
        // description text are left out.
        clickViews.add(footerLayout);
        clickViews.add(mediaView);
        clickViews.add(titleView);
        clickViews.add(titleTextView);


        String description = !TextUtils.isEmpty(mAdData.getDescription()) ? mAdData.getDescription() : "";
        if (!TextUtils.isEmpty(description)) {
            descriptionTextView.setText(description);
        } else {
            // INVISIBLE keeps the description's space in the layout, so the other views do not
            // shift when there is no description.
            descriptionTextView.setVisibility(INVISIBLE);
        }

        String title = mAdData.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            // An empty or null title is replaced with fixed fallback text. The call-to-action
            // below uses a fallback in the same way.
            titleView.setText(StringDecoder2.decode(new byte[]{},39));
        }

        titleTextView.setText(!TextUtils.isEmpty(mAdData.getCallToAction()) ? mAdData.getCallToAction() : StringDecoder2.decode(new byte[]{},147));


        // Setting a listener, even one with an empty body, marks this whole view as clickable.
        setOnClickListener (new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 关闭按钮点击事件
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through release, which also recycles any bitmap held in mBitmap.
                release();
            }
        });
        // bindTitle only sets an AdEvents.Listener with no overridden methods on the ad data and
        // does not touch the TextView.
        bindTitle(titleView);
    }



    /**
     * There are three cases. With a bitmap, it adds an image view and then the stretched qn5
     * overlay. Without a bitmap but with an image URL, it adds an empty image view and the
     * overlay, then loads the image asynchronously. With neither, it only sets a background color.
     * Both image views fill fl, and the overlay is added second, so it draws on top.
     */
    public final void showBackground(FrameLayout fl, Bitmap bitmap) {
        if (bitmap != null) { // 确保 Bitmap 不为空
            ImageView iv = createImageView(getContext(), bitmap); // 创建带有位图的图片视图
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            fl.addView(iv, params); // 将图片视图添加到容器中

            ImageView iv2 = new ImageView(getContext());
            iv2.setScaleType(ImageView.ScaleType.FIT_XY);
            iv2.setImageResource(R.drawable.qn5);
            fl.addView(iv2, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
        } else {
            String uri = getImageUrl(); // 获取图片 URL
            if (!TextUtils.isEmpty(uri)) {  // 加载图片
                final ImageView imageView = createImageView(getContext(), null); // 创建图片视图
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                fl.addView(imageView, params); // 将图片视图添加到容器中

                ImageView iv2 = new ImageView(getContext());
                iv2.setScaleType(ImageView.ScaleType.FIT_XY);
                iv2.setImageResource(R.drawable.qn5);
                fl.addView(iv2, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));

                // The callbacks run after this method has returned. If adRequest is null they log
                // and leave the views unchanged. A null bitmap or a failed load falls back to a
                // background color on fl. A successful load stores the bitmap in mBitmap and shows
                // it beneath the overlay added above.
                loadImage(uri, new app.core.lib.common.image.StringDecoder2.AppointEventListener() { // 加载图片并回调
                    @Override
                    public void onLoaded(String url, Bitmap bmp) { // 图片加载成功的回调
                        if (adRequest == null) { // 请求为空，打印日志并返回
                            Logger.logError(StringDecoder.decode(new byte[]{},80), StringDecoder.decode(new byte[]{},236));
                            return;
                        }
                        if (bmp == null) { // Bitmap 为空，设置背景颜色
                            Logger.logWarning(StringDecoder.decode(new byte[]{},80),StringDecoder2.decode(new byte[]{},127));
                            fl.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{},143)));
                            return;
                        }
                        Logger.logWarning(StringDecoder.decode(new byte[]{},181), StringDecoder.decode(new byte[]{},159));
                            mBitmap = bmp;
                            imageView.setImageBitmap(mBitmap); // 设置图片
                    }

                    @Override
                    public void onFailed(String url, String error) { // 图片加载失败的回调
                        if (adRequest == null) { // 请求为空，打印日志并返回
                            Logger.logError(StringDecoder.decode(new byte[]{},52), StringDecoder.decode(new byte[]{},212));
                            return;
                        }
                        // 打印警告日志并设置背景颜色
                        Logger.logWarning(StringDecoder.decode(new byte[]{},132), StringDecoder.decode(new byte[]{},237) + error);
                        fl.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{},198)));
                    }

                });

            } else {
                fl.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{},78)));
            }

        }
        // 打印警告日志
        Logger.logWarning(StringDecoder.decode(new byte[]{},211), StringDecoder2.decode(new byte[]{},176));
    }


    /**
     * The background is drawn first and the custom view is added after it, so the custom view
     * draws above both the background image and the overlay. The bottom bar is set up last.
     */
    @Override
    public void addCustomView(View customView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        Bitmap bitmap=mAdData.getImageBitmap();
        showBackground(mediaView,bitmap);

        mediaView.addView(customView, layoutParams); // 将自定义视图添加到配置布局中
        setupBottomBar(this.bottomBar);
    }


    /**
     * image must not be null, because its width and height are read directly.
     */
    @Override
    public void showFullBitmap(Bitmap image) {
        @SuppressLint("ResourceType") ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); // 设置图片的缩放类型为居中对齐
        imageView.setImageBitmap(image); // 设置图片的位图
        imageView.setId(R.id.dxt); // 设置图片的ID

        int width = image.getWidth(); // 获取图片的宽度
        int height = image.getHeight(); // 获取图片的高度

        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, // 宽度设置为父容器的宽度
                FrameLayout.LayoutParams.MATCH_PARENT  // 高度设置为父容器的高度
        );
        linearLayoutParams.gravity = Gravity.CENTER; // 设置布局的对齐方式为居中

        // 如果图片是正方形且小于 150x150 像素，则使用图片的实际宽度和高度
        if (width == height && (width < 150 || height < 150)) {
            linearLayoutParams.width = width; // 设置宽度为图片的实际宽度
            linearLayoutParams.height = height; // 设置高度为图片的实际高度
        }

        // The mutable RGB_565 copy serves as the background and is kept in mBitmap so release can
        // recycle it. The original image, shown in imageView, is not recycled here.
        mBitmap = image.copy(Bitmap.Config.RGB_565, true); // 创建图片的 RGB_565 副本
        showBackground(mediaView,mBitmap);

        // It is added after showBackground, so the centred image draws above the background and
        // the overlay.
        mediaView.addView(imageView, linearLayoutParams); // 将图片视图添加到配置布局中
        setupBottomBar(this.bottomBar);
    }


    @Override
    public void onResult(AdResult result, String message) {
        super.onResult(result, message);
        // The animation has 13 keyframes, so its 1000 ms duration spaces them about 83 ms apart,
        // alternating between 15 and -15 around 0. The animator repeats without end and is kept in
        // activeAnimator.
        AnimatorSet set = new AnimatorSet(); // 创建动画集
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                titleView,
                StringDecoder2.decode(new byte[]{},45),
                new float[]{0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f}
        );
        animator.setRepeatCount(ObjectAnimator.INFINITE); // 设置为无限循环次数
        set.setDuration(1000L); // 设置动画的持续时间为1000毫秒
        set.play(animator); // 将属性动画添加到动画集中
        this.activeAnimator = set; // 保存动画集
        this.activeAnimator.start(); // 启动动画
    }


    @Override
    public void bindTitle(final TextView textView) {
        mAdData.setAdListener(new AdEvents.Listener() {});
    }


    @Override
    public void release() {
        // The base class cleanup runs first. Then mBitmap is recycled only if it is still live,
        // and the field is set to null so a second release call does not recycle it again.
        super.release(); // 调用父类的 release() 方法进行清理操作
        if (mBitmap != null && !mBitmap.isRecycled()) { // 如果 Bitmap 存在且未被回收
            mBitmap.recycle(); // 回收 Bitmap
            mBitmap = null; // 清空 Bitmap 引用
        }
    }

    @Override
    public String getHint() {
        return StringDecoder.decode(new byte[]{},85);
    }


    @Override
    public boolean applyFullWidth() {
        // The view is made as wide as its parent and baseSize dp tall, and true is returned to the
        // caller.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils2.dpToPx(getContext(), baseSize)
        ));
        return true;
    }





}
