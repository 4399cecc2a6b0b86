/*
 * Checks HttpUtils' URL helpers. defineReplace gets a URL whose five query values are macro words
 * from the decoders, along with a time, float coordinates, a shake button and a jump value, and
 * must replace each macro. processUrl must leave an unsignable URL as it is, and makeSign must
 * then return an empty signature.
 */
package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.ShakeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void clickAndShakeMacrosOfATrackingUrlAreReplaced() {
        // each macro stands in the URL as the decoder's word for it
        String url = "http://localhost/t?down=" + StringDecoder2.decode(new byte[]{}, 163)
                + "&ux=" + StringDecoder.decode(new byte[]{}, 136)
                + "&rdy=" + StringDecoder2.decode(new byte[]{}, 223)
                + "&shake=" + StringDecoder2.decode(new byte[]{}, 244)
                + "&jump=" + StringDecoder.decode(new byte[]{}, 184);
        ActiveButton shakeButton = new ActiveButton();
        // With type 5 on the shake button, the shake macro becomes true in the expected URL.
        shakeButton.setType(5);
        // From the expected URL: 1234 fills down, the float 30 fills ux as 30.0, 66 fills rdy as
        // 66.0, and "j7" fills jump.
        String replaced = HttpUtils.defineReplace(url, 1234L, 0, 1f, 2f, 30f, 4f, 5f, 66f, 7f, 8f,
                new ShakeData(shakeButton), "j7");
        assertEquals("http://localhost/t?down=1234&ux=30.0&rdy=66.0&shake=true&jump=j7", replaced);
    }

    @Test
    public void aUrlThatCannotBeSignedIsSentAsItIs() {
        // the digest's name is a hidden word here, so no signature can be made
        String url = "http://localhost/report?a=1";
        assertEquals(url, HttpUtils.processUrl(url));
        // makeSign returns an empty string here, not null, since isEmpty is called on the result.
        assertTrue(HttpUtils.makeSign(url, "k", "s").isEmpty());
    }
}
