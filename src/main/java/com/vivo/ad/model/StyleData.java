/*
 * Holds an ad's style settings, read once from a JSON object. The constructor keeps the raw JSON
 * text and reads each field through JsonParserUtil. Each lookup key comes from a StringDecoder or
 * StringDecoder2 call. After construction the caller sets the orientation, the direction-match
 * flag and the load-success flag. getUrl and getViewType pick the portrait or landscape value by
 * the orientation stored at call time, so setStyleDirection must come first when landscape values
 * are wanted.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * · 样式数据
 */
public class StyleData implements Serializable {
    /**
     * Orientation codes that mStyleDirection is compared against; any other stored value makes
     * getUrl and getViewType return an empty string.
     */
    public final static int PORTRAIT = 1;
    public final static int LANDSCAPE = 2;

    public StyleData(JSONObject json) {
        // Keeps the whole input as text so getStr can return the JSON exactly as it was parsed.
        mStr = json.toString();

        mStyleId = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 151), json);
        mTemplateId = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 39), json);

        mPUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 78), json);
        mLUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 54), json);

        // 0L is passed as the fallback, so a missing wait time reads as zero.
        mWaitStyleTime = JsonParserUtil.getLong(StringDecoder2.decode(new byte[]{}, 250), json, 0L);

        mLViewType = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 238), json);
        mPViewType = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 58), json);

        mDynamicConfigValue = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 225), json);

        showStyleType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 206), json, 0);

        h5WidgetUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 8), json);

        // Unlike showStyleType, which falls back to 0, the widget appear time falls back to 5.
        widgetAppearTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 3), json, 5);
    }

    private String mStyleId;
    private String mStr; // 原始 json 字符串
    private String mTemplateId;

    private String mPUrl; //p 组件url
    private String mLUrl; //l 组件url

    private long mWaitStyleTime;

    private String mLViewType;
    private String mPViewType;

    /**
     * The empty-string initializer is overwritten by whatever JsonParserUtil returns in the
     * constructor.
     */
    private String mDynamicConfigValue = "";

    private int showStyleType;

    private String h5WidgetUrl;

    private int widgetAppearTime;

    /**
     * Only setLoadSuccess changes this flag; nothing in this class sets it after a load.
     */
    private boolean mLoadSuccess = false;

    public String getH5WidgetUrl() {
        return h5WidgetUrl;
    }

    public int getWidgetAppearTime() {
        return widgetAppearTime;
    }

    public String getDynamicConfigValue() {
        return mDynamicConfigValue;
    }


    public long getWaitStyleTime() {
        return mWaitStyleTime;
    }

    public String getLViewType() {
        return mLViewType;
    }

    public String getPViewType() {
        return mPViewType;
    }

    public int getShowStyleType() {
        // 固定为 1，忽略解析出的值
        showStyleType = 1;
        return 1;
    }

    public String getStyleId() {
        return mStyleId;
    }

    public String getStr() {
        return mStr;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public String getPUrl() {
        return mPUrl;
    }

    public String getLUrl() {
        return mLUrl;
    }

    public boolean isLandscapeStyleDirection() {
        return mStyleDirection == LANDSCAPE;
    }

    public boolean isPortraitStyleDirection() {
        return mStyleDirection == PORTRAIT;
    }

    /**
     * Starts as portrait, so before any setStyleDirection call getUrl returns mPUrl and
     * getViewType returns mPViewType.
     */
    private int mStyleDirection = PORTRAIT;

    public int getStyleDirection() {
        return mStyleDirection;
    }

    /**
     * The value is not range-checked. Storing 3, for example, makes both isPortraitStyleDirection
     * and isLandscapeStyleDirection false.
     */
    public void setStyleDirection(int styleDirection) {
        this.mStyleDirection = styleDirection;
    }

    public boolean isDirectionMatch() {
        return mDirectionMatch;
    }

    /**
     * 样式方向是否一致
     */
    public void setDirectionMatch(boolean directionMatch) {
        this.mDirectionMatch = directionMatch;
    }

    public String getUrl() {
        // Example: after setStyleDirection(2), the portrait test fails and the landscape branch
        // returns mLUrl. After setStyleDirection(3), neither branch matches and "" is returned.
        if (mStyleDirection == PORTRAIT) {
            return mPUrl;
        } else if (mStyleDirection == LANDSCAPE) {
            return mLUrl;
        }
        return "";
    }

    public String getViewType() {
        // Uses the same orientation choice as getUrl, so the URL and view type always come from
        // the same side.
        if (mStyleDirection == PORTRAIT) {
            return mPViewType;
        } else if (mStyleDirection == LANDSCAPE) {
            return mLViewType;
        }
        return "";
    }



    /**
     * Starts true, so a style counts as matching until setDirectionMatch(false) is called.
     */
    private boolean mDirectionMatch = true;

    public boolean isLoadSuccess() {
        return mLoadSuccess;
    }
    public void setLoadSuccess(boolean loadSuccess) {
        this.mLoadSuccess = loadSuccess;
    }

}
