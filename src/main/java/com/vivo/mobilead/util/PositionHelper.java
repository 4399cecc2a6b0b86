package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.parser.ParserField;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The ad sources of a position and the union load's time-out, from the strategy ("positions": position id ->
 * [{sourceType, posId, priority, showFactor}], "timeouts": ad type -> ms). A position that the strategy does not
 * name is served by the vivo source alone, under its own id.
 */
public final class PositionHelper {

    /** Time-out of a union load, in ms, where the strategy names none. */
    private static final long UNION_TIMEOUT = 5000L;

    private PositionHelper() {
    }

    public static HashMap<Integer, PositionUnit> getPositionUnits(String positionId) {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        if (TextUtils.isEmpty(positionId)) {
            return units;
        }
        JSONObject positions = StrategyManager.getInstance().getStrategy().getJson().optJSONObject("positions");
        JSONArray sources = positions == null ? null : positions.optJSONArray(positionId);
        if (sources == null) {
            units.put(ParserField.MediaSource.VIVO, new PositionUnit(positionId, ParserField.MediaSource.VIVO, 1, 1f));
            return units;
        }
        for (int i = 0; i < sources.length(); i++) {
            JSONObject source = sources.optJSONObject(i);
            if (source != null) {
                int type = source.optInt("sourceType");
                units.put(type, new PositionUnit(source.optString("posId", positionId), type,
                        source.optInt("priority", 1), (float) source.optDouble("showFactor", 1)));
            }
        }
        return units;
    }

    public static Long getTimeout(int adType) {
        JSONObject timeouts = StrategyManager.getInstance().getStrategy().getJson().optJSONObject("timeouts");
        return timeouts == null ? UNION_TIMEOUT : timeouts.optLong(String.valueOf(adType), UNION_TIMEOUT);
    }

    /** The test-mode notes per source: none outside test mode. */
    public static HashMap<Integer, String> getToast() {
        return new HashMap<>();
    }
}
