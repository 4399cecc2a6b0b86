/*
 * Builds a ConfigData from one JSON object, then checks the max size, the item list, the lookup by
 * name and the absent limits.
 */
package app.config.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigDataTest {

    @Test
    public void itemsAreReadAndFoundByName() throws Exception {
        // each field stands under the name its reader asks for
        JSONObject json = new JSONObject().put("#000234", 9)
                .put("#000048", new JSONArray()
                        .put(new JSONObject().put("#000060", "sword").put("#000047", 5))
                        .put(new JSONObject().put("#000060", "shield")));
        ConfigData data = new ConfigData(json);
        assertEquals(9, data.getMaxSize());
        assertEquals(2, data.items.size());
        assertEquals(5, data.itemsByName.get("sword").price);
        // The shield item has no price field, so its price falls back to -1.
        assertEquals(-1, data.itemsByName.get("shield").price);
        // The JSON carries no limits field, so getLimits gives null.
        assertNull(data.getLimits());
    }
}
