/*
 * Holds a touch point as raw and local x/y, with an area code and a store parameter. Only x and y
 * are read back.
 */
package com.vivo.mobilead.unified.base.view.dialog.coordinate;

public class CoordinateInfo {
    private final int rawX, rawY, x, y;
    private final int area;
    private final String storeParam;

    public CoordinateInfo(int rawX, int rawY, int x, int y) {
        // The short form sets area to -1 and storeParam to null.
        this(rawX, rawY, x, y, -1, null);
    }

    public CoordinateInfo(int rawX, int rawY, int x, int y, int area, String storeParam) {
        this.rawX = rawX;
        this.rawY = rawY;
        this.x = x;
        this.y = y;
        this.area = area;
        this.storeParam = storeParam;
    }

    public int getX() { return x; }
    public int getY() { return y; }
}
