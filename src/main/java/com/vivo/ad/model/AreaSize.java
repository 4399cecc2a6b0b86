/*
 * Describes a rectangular area by position and size, with an optional scale factor that the
 * converted getters apply. The JSON constructor fills position and size only and leaves modules at
 * 0. Converted values therefore equal the raw ones until setModules is called. isUsable tells
 * whether all four raw values are set.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 区域参数信息
 */
public class AreaSize implements Serializable {
    private static final long serialVersionUID = -3049667683052040491L;
    private float posX = -1;//横向坐标
    private float posY = -1;//纵向坐标
    private float width = -1;//宽度 -1无效
    private float height = -1;//高度 -1无效
    /**
     * Small values switch scaling off in the converted getters: 0.01 or less for position and
     * width, and below 0.01 for height. For example, modules 2 with posX 10 gives a converted X of
     * 20.
     */
    private float modules = 0;//缩放系数

    public AreaSize(JSONObject json) {
        posX = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 146), json, -1);
        posY = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 3), json, -1);
        width = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 39), json, -1);
        height = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 181), json, -1);
    }

    /**
     * Leaves every field at its declared default, so isUsable stays false until position and size
     * are all set to non-negative values.
     */
    public AreaSize() {

    }

    public void setHeight(float _height) {
        height = _height;
    }

    public void setModules(float _modules) {
        modules = _modules;
    }

    public void setPosX(float _posX) {
        posX = _posX;
    }

    public void setPosY(float _posY) {
        posY = _posY;
    }

    public void setWidth(float _width) {
        width = _width;
    }

    public float getHeight() {
        return height;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getWidth() {
        return width;
    }

    /**
     * 按照缩放系数转换的坐标
     *
     * @return 横坐标
     */
    public float getConvertedPosX() {
        if (modules <= 0.01) {
            return posX;
        }
        return posX * modules;
    }

    /**
     * 按照缩放系数转换的坐标
     *
     * @return 纵坐标坐标
     */
    public float getConvertedPosY() {
        if (modules <= 0.01) {
            return posY;
        }
        return posY * modules;
    }

    /**
     * 按照缩放系数转换的宽度
     *
     * @return 宽度
     */
    public float getConvertedWidth() {
        if (modules <= 0.01) {
            return width;
        }
        return width * modules;
    }

    /**
     * 按照缩放系数转换的高度
     *
     * @return 高度
     */
    public float getConvertedHeight() {
        if (modules < 0.01) {
            return height;
        }
        return height * modules;
    }

    /**
     * 该区域参数是否可用
     */
    public boolean isUsable() {
        // False if any of the four is still -1 or is otherwise negative. Zero counts as usable,
        // and modules is not checked.
        return !(posX < 0) && !(posY < 0) && !(height < 0) && !(width < 0);

    }
}
