/*
 * A CommonWebView marked with the S5View interface that overrides nothing and only fills three
 * text fields after the parent constructor runs. The three constructors mirror the parent's,
 * forwarding context, attrs and defStyleAttr unchanged. Each then assigns the fields through
 * StringDecoder or StringDecoder2 with its own arguments.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class H5CommonWebView extends CommonWebView implements S5View {
   private String firstText;
   private String secondText;
   private String thirdText;

   public H5CommonWebView(Context context) {
      super(context);
      this.firstText = StringDecoder.decode(new byte[]{74}, 120);
      this.secondText = StringDecoder2.decode(new byte[]{}, 45);
      this.thirdText = StringDecoder.decode(new byte[]{-108}, 161);
   }

   public H5CommonWebView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.firstText = StringDecoder.decode(new byte[]{104}, 90);
      this.secondText = StringDecoder.decode(new byte[]{-12}, 192);
      this.thirdText = StringDecoder2.decode(new byte[]{}, 165);
   }

   /**
    * In this constructor all three fields come from StringDecoder2.
    */
   public H5CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.firstText = StringDecoder2.decode(new byte[]{}, 51);
      this.secondText = StringDecoder2.decode(new byte[]{}, 51);
      this.thirdText = StringDecoder2.decode(new byte[]{}, 153);
   }
}
