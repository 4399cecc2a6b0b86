package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;

/**
 * The ad sources of a position and the union load's time-out. With no per-position strategy from the server
 * in this build, a position is served by the vivo source alone, under its own id.
 */
public final class PositionHelper {

    /** Time-out of a union load, in ms. */
    private static final long UNION_TIMEOUT = 5000L;

    private PositionHelper() {
    }

    public static HashMap<Integer, PositionUnit> getPositionUnits(String positionId) {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        if (!TextUtils.isEmpty(positionId)) {
            units.put(ParserField.MediaSource.VIVO, new PositionUnit(positionId, ParserField.MediaSource.VIVO, 1, 1f));
        }
        return units;
    }

    public static Long getTimeout(int adType) {
        return UNION_TIMEOUT;
    }

    /** The test-mode notes per source: none outside test mode. */
    public static HashMap<Integer, String> getToast() {
        return new HashMap<>();
    }
}
