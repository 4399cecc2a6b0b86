/*
 * A rounded-corner view that reports clicks to its widget-click listener, if one is set. The
 * report is an Analysis built from the touch position, the flag false and a click trigger, with
 * the view attached via setNative. The three constructors forward to RoundCornerView's and then
 * fill the three text fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class VideoRoundCornerView extends RoundCornerView implements S7View {
   private String firstText;
   private String secondText;
   private String thirdText;

   public VideoRoundCornerView(Context context) {
      super(context);
      this.firstText = StringDecoder2.decode(new byte[]{}, 7);
      this.secondText = StringDecoder2.decode(new byte[]{}, 247);
      this.thirdText = StringDecoder.decode(new byte[]{-106}, 163);
   }

   @Override
   public void onClick(View view) {
      // Here the coordinates are the fields rawX, rawY, x and y and the listener is
      // onADWidgetClickListener, all reached through this. The m prefix used in the sibling
      // classes is absent, so these names must stay as they are if this method is copied from one
      // class to another.
      Analysis analysis = Analysis.defaultInit(this.rawX, this.rawY, this.x, this.y, false, Constants.TriggerAction.CLICK).setNative(view);
      OnADWidgetItemClickListener onADWidgetClickListener = this.onADWidgetClickListener;
      // A null listener means the Analysis built above is discarded.
      if (onADWidgetClickListener != null) {
         onADWidgetClickListener.onClick(view, analysis);
      }

   }

   /**
    * Used when the view is inflated from layout attributes; the field arguments differ from the
    * other constructors.
    */
   public VideoRoundCornerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.firstText = StringDecoder2.decode(new byte[]{}, 79);
      this.secondText = StringDecoder.decode(new byte[]{57}, 13);
      this.thirdText = StringDecoder2.decode(new byte[]{}, 206);
   }

   public VideoRoundCornerView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.firstText = StringDecoder2.decode(new byte[]{}, 177);
      this.secondText = StringDecoder.decode(new byte[]{83}, 103);
      this.thirdText = StringDecoder2.decode(new byte[]{}, 5);
   }

}
