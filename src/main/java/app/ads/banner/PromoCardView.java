/*
 * Builds a banner card for a native ad: a wrapper frame holds a content frame, a background view
 * and a title view, and the card is registered as a view holder for the ad binder. initViews must
 * run first, because it creates the views that setImage, addContentView and applyJsonLayout then
 * fill or position. applyJsonLayout reads a JSON layout from adPosition, sizes this view to the
 * union of the areas it gives, and places each child relative to that union's top-left corner. It
 * then adds the info row and records the three views as click targets.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yh.zjgwjh.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.impl.transport.log.Logger;
import app.sdk.ads.nativead.NativeAd2;
import app.sdk.ads.nativead.ViewBinder;
import app.overlay.BaseBannerView;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PromoCardView extends BaseBannerView {
    /**
     * Wrapper frame created in initViews; it is added to this view and handed to the ViewBinder
     * holder as the root.
     */
    public FrameLayout callback;

    public PromoCardView(@NonNull Context context, NativeAd2 ad) {
        super(context, ad);
        Logger.log(StringDecoder.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 47) + ad);
    }

    @Override
    public String getType() {
        return StringDecoder.decode(new byte[]{}, 204);
    }

    /**
     * Puts the given view inside contentFrame, filling it and centred, so it is sized and placed
     * by whatever params applyJsonLayout gives contentFrame.
     */
    @Override
    public void addContentView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        contentFrame.addView(view, params);
    }

    /**
     * These fields are null until initViews runs; the other overrides use them without checking.
     */
    public FrameLayout contentFrame;
    public View background;
    public TextView titleView;
    public LinearLayout infoRow;

    @Override
    public void initViews() {
        contentFrame = new FrameLayout(getContext());
        background = new View(getContext());
        titleView = new TextView(getContext());
        callback = new FrameLayout(getContext());
        infoRow = new LinearLayout(getContext());
        infoRow.setOrientation(LinearLayout.HORIZONTAL);

        // Children are added in this order, so in FrameLayout drawing order the title draws over
        // the background, which draws over the content frame.
        callback.addView(contentFrame);
        callback.addView(background);
        callback.addView(titleView);
        addView(callback, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));


        // The ids link these views to the holder set up below: the title id maps to titleView, the
        // background id maps to contentFrame rather than to the background view, and the info id
        // maps to infoRow.
        contentFrame.setId(R.id.jsi);
        background.setId(R.id.v5l);
        titleView.setId(R.id.tg8);
        background.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        infoRow.setId(R.id.wn9);

        ViewBinder.Holder holder = new ViewBinder.Holder(callback);
        holder.setTitleId(R.id.tg8);
        holder.setBackgroundId(R.id.jsi);
        holder.setInfoId(R.id.wn9);
        viewHolder = holder;
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // A new ImageView is created on each call and added to contentFrame, so repeated calls
        // stack images. FIT_CENTER keeps the bitmap's aspect ratio inside the frame.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.dxt);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        contentFrame.addView(imageView, params);
    }


    @Override
    public boolean applyJsonLayout() {
        try {
            // The layout JSON string comes from adPosition; a malformed string throws
            // JSONException and skips all positioning below.
            String layoutJson = adPosition.load(StringDecoder2.decode(new byte[]{}, 148));
            JSONObject jsonObject = new JSONObject(layoutJson);

            Logger.log(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 114) + layoutJson);

            JSONObject bgConfig = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 227));
            JSONArray bufferArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 16));

            // Positioning needs the background config and at least one area entry; if either is
            // missing, the children keep their default params, but the info row and click targets
            // are still added.
            if (bufferArray != null && bufferArray.length() > 0 && bgConfig != null) {
                JSONObject buffer1 = bufferArray.optJSONObject(0);
                JSONObject buffer2 = null;
                // A second area entry is optional; when present, its colour can tint the title
                // view.
                if (bufferArray.length() > 1) {
                    buffer2 = bufferArray.optJSONObject(1);

                    if (buffer2 != null) {
                        String color = buffer2.optString(StringDecoder2.decode(new byte[]{}, 242));
                        // The colour is parsed only when the string is non-empty and contains the
                        // decoded marker substring.
                        if (!TextUtils.isEmpty(color) && color.contains(StringDecoder2.decode(new byte[]{}, 53))) {
                            titleView.setBackgroundColor(Color.parseColor(color));
                        }
                    }
                }// titleBar


                String bgColor = buffer1.optString(StringDecoder.decode(new byte[]{}, 173));

                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder2.decode(new byte[]{}, 173))) {
                    background.setBackgroundColor(Color.parseColor(bgColor));
                }

                // optInt returns 0 for a missing key, so an absent coordinate places an edge at 0.
                int buffer1X = buffer1.optInt(StringDecoder2.decode(new byte[]{}, 56));
                int buffer1Y = buffer1.optInt(StringDecoder2.decode(new byte[]{}, 231));
                int buffer1W = buffer1.optInt(StringDecoder.decode(new byte[]{}, 218));
                int buffer1H = buffer1.optInt(StringDecoder2.decode(new byte[]{}, 118));
                int buffer1Right = buffer1X + buffer1W;
                int buffer1Bottom = buffer1Y + buffer1H;

                // Without a second area, it takes the bounds of the first one
                int buffer2X = buffer1X;
                int buffer2Y = buffer1Y;
                int buffer2W = buffer1W;
                int buffer2H = buffer1H;
                int buffer2Right = buffer1Right;
                int buffer2Bottom = buffer1Bottom;

                if (buffer2 != null) {
                    buffer2X = buffer2.optInt(StringDecoder.decode(new byte[]{}, 169));
                    buffer2Y = buffer2.optInt(StringDecoder2.decode(new byte[]{}, 95));
                    buffer2W = buffer2.optInt(StringDecoder2.decode(new byte[]{}, 23));
                    buffer2H = buffer2.optInt(StringDecoder.decode(new byte[]{}, 122));
                    buffer2Right = buffer2X + buffer2W;
                    buffer2Bottom = buffer2Y + buffer2H;
                }

                int bgX = bgConfig.optInt(StringDecoder.decode(new byte[]{}, 247));
                int bgY = bgConfig.optInt(StringDecoder.decode(new byte[]{}, 237));
                int bgWidth = bgConfig.optInt(StringDecoder.decode(new byte[]{}, 23));
                int bgHeight = bgConfig.optInt(StringDecoder2.decode(new byte[]{}, 254));
                int bgRight = bgX + bgWidth;
                int bgBottom = bgY + bgHeight;


                // This view covers the union of all areas; children are placed relative to its corner
                int layoutLeft = Math.min(Math.min(buffer1X, buffer2X), bgX);
                int layoutTop = Math.min(Math.min(buffer1Y, buffer2Y), bgY);
                int layoutRight = Math.max(Math.max(buffer1Right, buffer2Right), bgRight);
                int layoutBottom = Math.max(Math.max(buffer1Bottom, buffer2Bottom), bgBottom);


                int layoutWidth = layoutRight - layoutLeft;
                int layoutHeight = layoutBottom - layoutTop;


                // The card's own margins place it at the union's corner within its parent.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
                layoutParams.topMargin = layoutTop;
                layoutParams.leftMargin = layoutLeft;
                setLayoutParams(layoutParams);

                FrameLayout.LayoutParams buffer1Params = new FrameLayout.LayoutParams(buffer1W, buffer1H);
                // Continuing the example, the background gets top margin 0 and left margin 10, and
                // contentFrame below gets top 30 and left 0.
                buffer1Params.topMargin = buffer1Y - layoutTop;
                buffer1Params.leftMargin = buffer1X - layoutLeft;
                background.setLayoutParams(buffer1Params);


                // Without a second area, the title view takes the same bounds as the background
                // view.
                FrameLayout.LayoutParams buffer2Params = new FrameLayout.LayoutParams(buffer2W, buffer2H);
                buffer2Params.topMargin = buffer2Y - layoutTop;
                buffer2Params.leftMargin = buffer2X - layoutLeft;
                titleView.setLayoutParams(buffer2Params);


                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(bgWidth, bgHeight);
                bgParams.topMargin = bgY - layoutTop;
                bgParams.leftMargin = bgX - layoutLeft;

                contentFrame.setLayoutParams(bgParams);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs on every path, after any positioning, and pins the info row to the
        // bottom-right corner of contentFrame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        contentFrame.addView(infoRow, params);
        addInfoRow(infoRow);

        // All three views, which together cover the card's area, are recorded as click targets.
        clickViews.add(background);
        clickViews.add(contentFrame);
        clickViews.add(titleView);
        // Returns true on every path, including when the JSON failed to parse.
        return true;
    }
}
