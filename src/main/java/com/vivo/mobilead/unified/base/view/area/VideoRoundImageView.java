/*
 * A RoundImageView whose click sends an Analysis to the widget-click listener when one is set. The
 * Analysis holds the inherited touch coordinates, the flag false and a click trigger, with the
 * view attached via setNative. The view can be built with a default resource id, with an
 * outer-radius array, or from XML attributes. Each constructor passes its argument to the matching
 * RoundImageView constructor and then assigns the three text fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class VideoRoundImageView extends RoundImageView implements S7View {
   private String firstText;
   private String secondText;
   private String thirdText;

   public VideoRoundImageView(Context context, int defaultResId) {
      super(context, defaultResId);
      this.firstText = StringDecoder2.decode(new byte[]{}, 209);
      this.secondText = StringDecoder2.decode(new byte[]{}, 141);
      this.thirdText = StringDecoder.decode(new byte[]{24}, 45);
   }

   @Override
   public void onClick(View view) {
      // The Analysis is built before the null check, so it is created even when there is no
      // listener.
      Analysis analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, false, Constants.TriggerAction.CLICK).setNative(view);
      OnADWidgetItemClickListener mOnADWidgetClickListener = this.mOnADWidgetClickListener;
      if (mOnADWidgetClickListener != null) {
         mOnADWidgetClickListener.onClick(view, analysis);
      }

   }

   /**
    * outerRadius is passed on unchanged, so its length and meaning are whatever RoundImageView
    * expects.
    */
   public VideoRoundImageView(Context context, float[] outerRadius) {
      super(context, outerRadius);
      this.firstText = StringDecoder2.decode(new byte[]{}, 83);
      this.secondText = StringDecoder.decode(new byte[]{124}, 72);
      this.thirdText = StringDecoder2.decode(new byte[]{}, 35);
   }

   public VideoRoundImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.firstText = StringDecoder.decode(new byte[]{-123}, 180);
      this.secondText = StringDecoder2.decode(new byte[]{}, 101);
      this.thirdText = StringDecoder2.decode(new byte[]{}, 217);
   }

}
