// Stand-in for the template engine's view manager (a repackaged VirtualView, not served): builds a template's views by type and converts rp sizes.
package com.vivo.advv.vaf.framework;

import android.util.SparseArray;

import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class ViewManager {
    private static final double RP_SCREEN_WIDTH = 750.0;
    private final VafContext mContext;
    private final SparseArray<ViewBase.IBuilder> mBuilders = new SparseArray<>();
    private final ViewCache mViewCache = new ViewCache();

    public ViewManager(VafContext context) {
        this.mContext = context;
        registerBuilder(Layout.Builder.VIEW_ID, new Layout.Builder());
        registerBuilder(NativeText.Builder.VIEW_ID, new NativeText.Builder());
        registerBuilder(NativeImage.Builder.VIEW_ID, new NativeImage.Builder());
        registerBuilder(NativeLine.Builder.VIEW_ID, new NativeLine.Builder());
    }

    public int rp2px(double rpValue) {
        int screenWidth = mContext.forViewConstruction().getResources().getDisplayMetrics().widthPixels;
        return (int) (rpValue * screenWidth / RP_SCREEN_WIDTH + 0.5);
    }

    /** Adds a view type (such as a project's own widget) that templates may use. */
    public void registerBuilder(int viewId, ViewBase.IBuilder builder) {
        mBuilders.put(viewId, builder);
    }

    /** Builds a template into a container: {"type": view id, "attrs": {name: value}, "children": [...]}. */
    public Container getContainer(JSONObject template) {
        Container container = new Container(mContext.forViewConstruction());
        container.setVirtualView(getView(template));
        return container;
    }

    /**
     * Builds one view of a template and its children. A number is an int or float value, a string ending in
     * "rp" an rp size, any other string a string value.
     */
    public ViewBase getView(JSONObject node) {
        ViewBase.IBuilder builder = mBuilders.get(node.optInt("type"));
        if (builder == null) {
            throw new IllegalArgumentException("unknown view type " + node.optInt("type"));
        }
        StringLoader strings = mContext.getStringLoader();
        JSONObject attrs = node.optJSONObject("attrs");
        attrs = attrs == null ? new JSONObject() : attrs;
        for (Iterator<String> it = attrs.keys(); it.hasNext(); ) {
            strings.getStringId(it.next(), true);
        }
        ViewBase view = builder.build(mContext, mViewCache);
        for (Iterator<String> it = attrs.keys(); it.hasNext(); ) {
            String name = it.next();
            int key = strings.getStringId(name, false);
            Object value = attrs.opt(name);
            if (value instanceof Integer || value instanceof Long) {
                view.setAttribute(key, ((Number) value).intValue());
            } else if (value instanceof Number) {
                view.setAttribute(key, ((Number) value).floatValue());
            } else if (String.valueOf(value).matches("-?[0-9.]+rp")) {
                String rp = String.valueOf(value);
                view.setRPAttribute(key, Float.parseFloat(rp.substring(0, rp.length() - 2)));
            } else {
                view.setAttribute(key, String.valueOf(value));
            }
        }
        view.onParseValueFinished(1f);
        JSONArray children = node.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            ((Layout) view).addView(getView(children.optJSONObject(i)));
        }
        return view;
    }
}
