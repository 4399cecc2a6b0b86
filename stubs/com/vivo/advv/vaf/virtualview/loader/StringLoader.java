// Stand-in for the template engine's string table (a repackaged VirtualView, not served): gives each attribute name of a template a number.
package com.vivo.advv.vaf.virtualview.loader;

import java.util.HashMap;
import java.util.Map;

public class StringLoader {
    /** The attributes that every view reads; their numbers are fixed. */
    public static final String[] COMMON = {"name", "action", "actionParam", "visibility", "flag", "autoDL",
            "layoutWidth", "layoutHeight", "background", "text", "textColor", "textSize", "src", "color", "click2"};
    public static final int STR_ID_name = 1;
    public static final int STR_ID_action = 2;
    public static final int STR_ID_actionParam = 3;
    public static final int STR_ID_visibility = 4;
    public static final int STR_ID_flag = 5;
    public static final int STR_ID_autoDL = 6;
    public static final int STR_ID_layoutWidth = 7;
    public static final int STR_ID_layoutHeight = 8;
    public static final int STR_ID_background = 9;
    public static final int STR_ID_text = 10;
    public static final int STR_ID_textColor = 11;
    public static final int STR_ID_textSize = 12;
    public static final int STR_ID_src = 13;
    public static final int STR_ID_color = 14;
    public static final int STR_ID_click2 = 15;

    private final Map<String, Integer> mIds = new HashMap<>();

    public StringLoader() {
        for (String name : COMMON) {
            getStringId(name, true);
        }
    }

    /** The number of {@code str}; an unknown string gets a new one when {@code create} is set, else 0. */
    public synchronized int getStringId(String str, boolean create) {
        Integer id = mIds.get(str);
        if (id == null) {
            if (!create || str == null) {
                return 0;
            }
            id = mIds.size() + 1;
            mIds.put(str, id);
        }
        return id;
    }
}
