/*
 * A GIF view whose click sends an Analysis to the widget-click listener when one is set. The
 * Analysis is built from the inherited touch coordinates, the flag false and a click trigger, with
 * the view attached via setNative. Unlike EndingCardGifView, it consults no NativeManager and has
 * no try block, so an exception while building propagates.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import codec.text.bytes.util.support.StringDecoder;

public class VideoGifView extends GifView implements S7View {
   private String firstText = StringDecoder.decode(new byte[]{19}, 34);
   private String secondText = StringDecoder.decode(new byte[]{-111}, 165);
   private String thirdText = StringDecoder.decode(new byte[]{-99}, 168);

   public VideoGifView(Context context, int adButtonStyle) {
      super(context, adButtonStyle);
   }

   @Override
   public void onClick(View view) {
      Analysis analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, false, Constants.TriggerAction.CLICK).setNative(view);
      OnADWidgetItemClickListener mOnADWidgetClickListener = this.mOnADWidgetClickListener;
      if (mOnADWidgetClickListener != null) {
         mOnADWidgetClickListener.onClick(view, analysis);
      }

   }
}
