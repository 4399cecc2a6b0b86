/*
 * A LinearLayout marked with the S3View interface that adds no behavior of its own beyond filling
 * three text fields. Each constructor calls the matching LinearLayout constructor first and then
 * assigns the fields through StringDecoder or StringDecoder2. The arguments differ per
 * constructor, so the field values depend on which constructor created the view. Unlike the other
 * S3View classes here, it has no click handling.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class EndingCardLinearLayout extends LinearLayout implements S3View {
   private String firstText;
   private String secondText;
   private String thirdText;

   public EndingCardLinearLayout(Context context) {
      super(context);
      this.firstText = StringDecoder.decode(new byte[]{-117}, 184);
      this.secondText = StringDecoder2.decode(new byte[]{}, 104);
      this.thirdText = StringDecoder.decode(new byte[]{81}, 100);
   }

   /**
    * attrs may be null and is passed straight to LinearLayout.
    */
   public EndingCardLinearLayout(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.firstText = StringDecoder.decode(new byte[]{-7}, 202);
      this.secondText = StringDecoder2.decode(new byte[]{}, 193);
      this.thirdText = StringDecoder2.decode(new byte[]{}, 65);
   }

   public EndingCardLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.firstText = StringDecoder2.decode(new byte[]{}, 74);
      this.secondText = StringDecoder2.decode(new byte[]{}, 254);
      this.thirdText = StringDecoder.decode(new byte[]{94}, 107);
   }
}
