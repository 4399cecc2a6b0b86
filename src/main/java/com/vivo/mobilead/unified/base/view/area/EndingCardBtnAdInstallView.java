/*
 * Handles clicks on an install-style ad view. When a listener is set, it first calls addDownload
 * with the current ad data and then passes an Analysis to the listener. The Analysis carries the
 * touch coordinates and a click trigger. It also sets angle and speed to -1.0, button click area
 * to 1, and the area and store parameters that NativeManager computes for the clicked view. The
 * constructors mirror those of AdInstallView and then fill the three text fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class EndingCardBtnAdInstallView extends AdInstallView implements S4View {
   private String firstText;
   private String secondText;
   private String thirdText;

   public EndingCardBtnAdInstallView(Context context) {
      super(context);
      this.firstText = StringDecoder.decode(new byte[]{-41}, 230);
      this.secondText = StringDecoder.decode(new byte[]{117}, 71);
      this.thirdText = StringDecoder.decode(new byte[]{-125}, 176);
   }

   @Override
   public void onClick(View view) {
      // With no listener, neither the download call nor the report happens.
      if (this.mListener != null) {
         this.addDownload(this.mAdItemData);
         // Starts as an empty Analysis, so the listener still receives a non-null record if the
         // builder chain below throws.
         Analysis analysis = new Analysis();

         try {
            // Any Throwable from this chain, including one from NativeManager, is swallowed. The
            // assignment runs only after the whole chain returns, so a failure leaves the empty
            // Analysis in place rather than a partly filled one.
            analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, true, Constants.TriggerAction.CLICK).setAngle(-1.0D).setSpeed(-1.0D).setBtnClickArea(1).setArea(NativeManager.from().getArea(view)).setStoreParam(NativeManager.from().handlerJump(view));
         } catch (Throwable ignored) {
         }

         this.mListener.onClick(view, analysis);
      }

   }

   public EndingCardBtnAdInstallView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.firstText = StringDecoder2.decode(new byte[]{}, 85);
      this.secondText = StringDecoder.decode(new byte[]{-84}, 158);
      this.thirdText = StringDecoder.decode(new byte[]{67}, 112);
   }

   public EndingCardBtnAdInstallView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.firstText = StringDecoder2.decode(new byte[]{}, 119);
      this.secondText = StringDecoder.decode(new byte[]{-47}, 227);
      this.thirdText = StringDecoder.decode(new byte[]{96}, 83);
   }

}
