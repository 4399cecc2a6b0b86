/*
 * A clickable relative layout that turns a click into an Analysis and hands it to the widget-click
 * listener if one is set. The Analysis holds the inherited touch coordinates, the flag false and a
 * click trigger, with the view set via setNative. The text fields are filled by field
 * initializers, which run after the ClickRelativeLayout constructor returns.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class EndingCardClickRelativeLayout extends ClickRelativeLayout implements S3View {
   private String firstText = StringDecoder.decode(new byte[]{-81}, 156);
   private String secondText = StringDecoder2.decode(new byte[]{}, 252);
   private String thirdText = StringDecoder2.decode(new byte[]{}, 191);

   public EndingCardClickRelativeLayout(Context context) {
      super(context);
   }

   @Override
   public void onClick(View view) {
      // The Analysis is built before the listener check, so it is created even when nobody
      // receives it.
      Analysis analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, false, Constants.TriggerAction.CLICK).setNative(view);
      // Reads the listener field once into a local, so the null check and the call use the same
      // reference.
      OnADWidgetItemClickListener mOnADWidgetClickListener = this.mOnADWidgetClickListener;
      if (mOnADWidgetClickListener != null) {
         mOnADWidgetClickListener.onClick(view, analysis);
      }

   }

}
