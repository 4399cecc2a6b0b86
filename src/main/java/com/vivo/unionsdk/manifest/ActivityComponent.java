/*
 * Holds one manifest activity or receiver entry: its class name through Component, a theme
 * resource id and the intent filters gathered for it. The parser fills it through setTheme and
 * addIntentFilter and then stores it in PackageComponents.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import java.util.ArrayList;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ActivityComponent extends Component {
   /**
    * Filters keep the order they were added in, and getIntentFilters hands back this same list, so
    * a caller's changes to it change this component.
    */
   private ArrayList<IntentFilter> intentFilters = new ArrayList<>();
   private int theme;

   public ActivityComponent(String className) {
      super(className);
   }

   public void setTheme(int theme) {
      this.theme = theme;
   }

   public ArrayList<IntentFilter> getIntentFilters() {
      return intentFilters;
   }

   public int getTheme() {
      return theme;
   }

   @Override
   public String toString() {
      return StringDecoder.decode(new byte[]{},196) + getClassName()
              + StringDecoder2.decode(new byte[]{},81) + this.intentFilters
              + StringDecoder2.decode(new byte[]{},107);
   }

   public void addIntentFilter(IntentFilter mIntentFilter) {
      if (mIntentFilter != null) {
         this.intentFilters.add(mIntentFilter);
      }
   }
}
