/*
 * Reads an XML stream once in the constructor and keeps the text of every entry element that has a
 * key attribute. Entries are matched by tag name at any depth, and the values are then served by
 * key.
 */
package app.config.loader;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** Key-value settings read from XML: {@code <entry key="k">value</entry>} elements under one root. */
public class XmlKeyValueParser {

    /**
     * Document order is kept; a repeated key overwrites the earlier value but keeps its first
     * position.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public XmlKeyValueParser(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "entry".equals(parser.getName())) {
                String key = parser.getAttributeValue(null, "key");
                // nextText requires the entry to hold only text; a nested element makes it throw
                // XmlPullParserException, which ends construction.
                String value = parser.nextText();
                // Entries without a key attribute are skipped, and values are stored trimmed, so
                // "<entry key="a"> 1 </entry>" stores "1".
                if (key != null) {
                    values.put(key, value.trim());
                }
            }
        }
    }

    /**
     * The default is returned only for keys that are absent; a stored empty string is returned as
     * it is.
     */
    public String getValueOrDefault(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    @Override
    public String toString() {
        return "XmlKeyValueParser" + values;
    }
}
