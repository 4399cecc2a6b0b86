/*
 * Feeds StrategyParser two answers. One has #000028 set to 1 and a strategy object under #000146,
 * and comes back as a StrategyModel whose JSON holds k = 7. The other has #000028 set to 402 and
 * must throw DataLoadError.
 */
package com.vivo.mobilead.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.net.DataLoadError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrategyParserTest {
    @Test
    public void aGoodAnswerIsKeptAndAFailedOneThrows() throws Exception {
        JSONObject strategy = new JSONObject().put("k", 7);
        StrategyModel model = (StrategyModel) new StrategyParser().parseData(
                new JSONObject().put("#000028", 1).put("#000146", strategy));
        assertEquals(7, model.getJson().getInt("k"));
        try {
            new StrategyParser().parseData(new JSONObject().put("#000028", 402));
            // Reached only if parseData returns normally; any exception other than DataLoadError
            // propagates and fails the test as well.
            fail();
        } catch (DataLoadError expected) {
        }
    }
}
