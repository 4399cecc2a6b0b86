/*
 * Checks where XmlConfigParser reads a named XML file from. It uses the copy shipped in the
 * assets, a file of that name in the app's private files when one exists, and nothing when neither
 * exists.
 */
package app.dialog.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class XmlConfigParserTest {

    @Test
    public void theAppsOwnFileComesBeforeTheShippedAsset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XmlConfigParser shipped = new XmlConfigParser();
        shipped.parseXml(app, "channel_config.xml");
        assertTrue(shipped.getContent().contains("<config>"));

        String own = "<?xml version=\"1.0\"?><config><entry key=\"k\">v</entry></config>";
        // Writing a file of the same name into the app's private files makes parseXml return that
        // file's text exactly, in place of the asset's.
        try (FileOutputStream out = app.openFileOutput("channel_config.xml", Context.MODE_PRIVATE)) {
            out.write(own.getBytes("UTF-8"));
        }
        XmlConfigParser updated = new XmlConfigParser();
        updated.parseXml(app, "channel_config.xml");
        assertEquals(own, updated.getContent());

        XmlConfigParser missing = new XmlConfigParser();
        // With neither a file nor an asset of that name, getContent stays null.
        missing.parseXml(app, "none.xml");
        assertNull(missing.getContent());
    }
}
