// Stand-in for the template engine's view cache (a repackaged VirtualView, not served): keeps the attributes of a template's views that are bound to data (${...}) instead of literal.
package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

public class ViewCache {
    private final List<Object[]> mItems = new ArrayList<>();

    /** A data-bound attribute of {@code view}: its number, its expression and its value type (0 int, 1 float, 2 string). */
    public void put(ViewBase view, int key, String expression, int valueType) {
        mItems.add(new Object[]{view, key, expression, valueType});
    }
}
