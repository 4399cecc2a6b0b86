/*
 * A GIF view whose click builds an Analysis and passes it to the widget-click listener when one is
 * present. The Analysis holds the touch coordinates, the flag false, a click trigger, and the
 * store parameters and area that NativeManager gives for the clicked view. Its one constructor
 * forwards context and adButtonStyle to GifView.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class EndingCardGifView extends GifView implements S3View {
   private String firstText = StringDecoder.decode(new byte[]{-119}, 186);
   private String secondText = StringDecoder2.decode(new byte[]{}, 217);
   private String thirdText = StringDecoder2.decode(new byte[]{}, 7);

   public EndingCardGifView(Context context, int adButtonStyle) {
      super(context, adButtonStyle);
   }

   @Override
   public void onClick(View view) {
      // Fallback record: if building the full Analysis throws, the listener still gets this empty
      // one.
      Analysis analysis = new Analysis();

      try {
         // setStoreParam is applied before setArea here, and any Throwable in the chain is
         // ignored, leaving the fallback above.
         analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(view)).setArea(NativeManager.from().getArea(view));
      } catch (Throwable ignored) {
      }

      OnADWidgetItemClickListener mOnADWidgetClickListener = this.mOnADWidgetClickListener;
      if (mOnADWidgetClickListener != null) {
         mOnADWidgetClickListener.onClick(view, analysis);
      }

   }
}
