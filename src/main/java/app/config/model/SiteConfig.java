/*
 * Builds an in-memory layout configuration from a JSON object: grid column and row counts,
 * optional padding and margin insets, an optional widget list and an item list. The outer
 * constructor reads each top-level value with org.json opt accessors, so missing keys give 0 or
 * null instead of throwing, and the inner classes parse their own sub-objects. Widgets and items
 * are each kept twice, in a list in array order and in a map by name or key. Any exception during
 * parsing is printed, and fields assigned before it keep their values.
 */
package app.config.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.base.impl.transport.log.Logger;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public  class SiteConfig{

    public int columns;
    public int rows;
    public Insets padding;
    public Insets margin;
    public WidgetList widgetList;
    public List<Item> items;
    public String simpleName;
    public HashMap<String,Item> itemsByName;

    public WidgetList getWidgetList() {
        return widgetList;
    }

    public int getColumns() {
        return columns;
    }

    public Insets getPadding() {
        return padding;
    }

    public int getRows() {
        return rows;
    }

    public Insets getMargin() {
        return margin;
    }

    public SiteConfig(JSONObject json){
    simpleName = SiteConfig.class.getSimpleName();
      // A null input only logs and returns, so items, itemsByName and every other field except
      // simpleName stay null or 0, and callers must check before use.
      if(json ==null){
          Logger.log(simpleName, StringDecoder2.decode(new byte[]{},248));
          return;
      }
        try {
            // optInt yields 0 when the key is absent or its value is not numeric.
            columns = json.optInt(StringDecoder.decode(new byte[]{-40,-80,-33,-88,-9,-102,-5,-125},171));
            rows = json.optInt(StringDecoder.decode(new byte[]{},66));

            // Padding is created only when the key maps to a JSON object and otherwise stays null.
            if(json.optJSONObject(StringDecoder.decode(new byte[]{},31))!=null) {
                padding = new Insets(json.optJSONObject(StringDecoder.decode(new byte[]{},249)));
            }
            if(json.optJSONObject(StringDecoder.decode(new byte[]{},181))!=null) {
                margin = new Insets(json.optJSONObject(StringDecoder2.decode(new byte[]{},172)));
            }
            else{
                Logger.log(simpleName, StringDecoder2.decode(new byte[]{},203));
            }
            if(json.optJSONArray(StringDecoder2.decode(new byte[]{},115))!=null){
                widgetList = new WidgetList(json.optJSONArray(StringDecoder2.decode(new byte[]{},229)));
            }
            JSONArray itemArray = json.optJSONArray(StringDecoder2.decode(new byte[]{},251));
            // Both collections are created before the loop, so they are empty rather than null
            // when the array is absent or empty.
            items = new ArrayList<>();
            itemsByName = new HashMap<>();
            if(itemArray!=null && itemArray.length()>0){
                for(int i=0;i<itemArray.length();i++){
                    // getJSONObject throws on a non-object element, and the catch then ends
                    // parsing with only the earlier items kept.
                    JSONObject object = itemArray.getJSONObject(i);
                    Item item = new Item(object);
                    // A repeated key replaces the map entry while the list keeps both, so keys
                    // "a", "a" give two list entries and one map entry for the second.
                    itemsByName.put(Item.getKey(item),item);
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public class WidgetList{
        public List<Widget> widgets;
        public HashMap<String,Widget> widgetsByName;
        /**
         * Items come only from the array passed in, which the outer constructor checks for null
         * first; a failing element stops the loop and keeps the widgets already added.
         */
        public WidgetList(JSONArray array){
            widgets = new ArrayList<>();
            widgetsByName = new HashMap<>();
            try {
                for(int i=0;i<array.length();i++){
                        JSONObject object = array.getJSONObject(i);
                        Widget w = new Widget(object);
                        widgets.add(w);
                        // optString returns an empty string for a missing name, so all unnamed
                        // widgets share one map entry, the last one read.
                        widgetsByName.put(w.name,w);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    public class Insets{
        public int top;
        public int left;
        public int bottom;
        public int right;
        /**
         * Each side defaults to 0 when its key is missing.
         */
        public Insets(JSONObject json){
         top = json.optInt(StringDecoder2.decode(new byte[]{},62));
         left = json.optInt(StringDecoder.decode(new byte[]{},100));
         json.optInt(StringDecoder2.decode(new byte[]{},118));
         bottom = json.optInt(StringDecoder2.decode(new byte[]{},37));
         right = json.optInt(StringDecoder2.decode(new byte[]{},224));
         json.optInt(StringDecoder.decode(new byte[]{},115));
        }
    }
    public class Widget{
        public String name;
        public int width;
        public int height;
        public int offsetY;
        public int offsetX;
        public Widget(JSONObject json){
            name = json.optString(StringDecoder.decode(new byte[]{},178));
            json.optInt(StringDecoder2.decode(new byte[]{},172));
            json.optInt(StringDecoder.decode(new byte[]{},241));
            json.optInt(StringDecoder.decode(new byte[]{},172));
            width =json.optInt(StringDecoder.decode(new byte[]{},94));
            height = json.optInt(StringDecoder.decode(new byte[]{},24));
            offsetX= json.optInt(StringDecoder2.decode(new byte[]{},214));
            offsetY=json.optInt(StringDecoder2.decode(new byte[]{},253));
        }

    }
    public class Item{
        public String key;
        public int priority;
        public int sortIndex;
        public  int level;
        public int weight;
        public  Item(JSONObject item){
             key = item.optString(StringDecoder2.decode(new byte[]{},109));
             // Priority defaults to -1 rather than 0, so an absent priority differs from an
             // explicit 0.
             priority = item.optInt(StringDecoder.decode(new byte[]{},99),-1);
             sortIndex = item.optInt(StringDecoder2.decode(new byte[]{},82));
             level = item.optInt(StringDecoder2.decode(new byte[]{},236));
             weight = item.optInt(StringDecoder2.decode(new byte[]{},202));
        }
        /**
         * Supplies the map key for itemsByName, which is an empty string when the JSON had no key.
         */
        public static String getKey(Item item){return item.key;}
    }

}
