/*
 * Holds a button's animation value and color, read once from a JSON object in the constructor and
 * then exposed read-only through getters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;

public class ButtonStyle implements Serializable {
    
    private int btnAnim;
    private String btnColor;
    public ButtonStyle(JSONObject jsonObject){
        // The animation lookup passes -1 as its default argument, while the color lookup passes
        // none.
        btnAnim = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 66), jsonObject, -1);
        btnColor = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 54), jsonObject);
    }

    public int getBtnAnim() {
        return btnAnim;
    }

    public String getBtnColor() {
        return btnColor;
    }
}
