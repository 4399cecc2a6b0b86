/*
 * An ad button that, when clicked, reports the click to its widget-click listener. The report is
 * an Analysis built from the inherited touch coordinates, the flag true and a click trigger, with
 * the clicked view attached through setNative. Each of the three constructors first calls the
 * matching ADButton constructor and then fills the three text fields through StringDecoder or
 * StringDecoder2.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ADButton;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S6View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class DialogADButton extends ADButton implements S6View {
   private String firstText;
   private String secondText;
   private String thirdText;

   public DialogADButton(Context context) {
      super(context);
      this.firstText = StringDecoder2.decode(new byte[]{}, 170);
      this.secondText = StringDecoder.decode(new byte[]{-3}, 201);
      this.thirdText = StringDecoder.decode(new byte[]{55}, 2);
   }

   @Override
   public void onClick(View view) {
      // Without a listener the click is dropped, and no Analysis is built in that case.
      if (this.mOnADWidgetClickListener != null) {
         // mRawX, mRawY, mX and mY are inherited from ADButton and are read as they stand at click
         // time.
         this.mOnADWidgetClickListener.onClick(view, Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, true, Constants.TriggerAction.CLICK).setNative(view));
      }

   }

   public DialogADButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.firstText = StringDecoder2.decode(new byte[]{}, 115);
      this.secondText = StringDecoder.decode(new byte[]{-3}, 201);
      this.thirdText = StringDecoder2.decode(new byte[]{}, 56);
   }

   public DialogADButton(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.firstText = StringDecoder.decode(new byte[]{89}, 104);
      this.secondText = StringDecoder.decode(new byte[]{-123}, 177);
      this.thirdText = StringDecoder2.decode(new byte[]{}, 254);
   }

}
