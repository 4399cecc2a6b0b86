/*
 * Reads an XML text from the app's private files or, failing that, from its assets, and
 * pull-parses it into two results. Plain tags become a name-to-text map, and block elements become
 * Entry records. parseXml must run before the lookups find anything. It keeps the raw text in
 * content and appends to entries and attributes without clearing them, so parsing twice
 * accumulates both.
 */
package app.dialog.service;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class XmlConfigParser {

    /**
     * Fields whose child tag is absent keep their defaults: 0 for id and group, empty strings for
     * text and value, and 0 for weight.
     */
    public static class Entry {
        public int id;
        public int group;
        public String text = "";
        public String value = "";
        public float weight = 0f;

        public String getText() {
            return text;
        }

        public int getGroup() {
            return group;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        /**
         * Joins the fields in the fixed order id, group, text, value, weight, with decoded
         * separator strings between them.
         */
        public String describe() {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder2.decode(new byte[]{}, 219));
            builder.append(id);
            builder.append(StringDecoder.decode(new byte[]{}, 1));
            builder.append(group);
            builder.append(StringDecoder2.decode(new byte[]{}, 237));
            builder.append(text);
            builder.append(StringDecoder.decode(new byte[]{}, 201));
            builder.append(value);
            builder.append(StringDecoder.decode(new byte[]{}, 114));
            builder.append(weight);
            builder.append(StringDecoder2.decode(new byte[]{}, 247));
            return builder.toString();
        }
    }

    /**
     * A repeated tag name overwrites the earlier value.
     */
    public HashMap<String, String> attributes = new HashMap<>();
    public List<Entry> entries = new ArrayList<Entry>();

    /**
     * Set as soon as the text is read, so it holds the raw text even when parsing then fails.
     */
    public String content = null;

    public String getContent() {
        return content;
    }

    /**
     * Returns null rather than an empty list when nothing matches.
     */
    public List<Entry> findAllById(int id) {
        List<Entry> found = null;
        for (Entry e : entries) {
            if (e != null && e.getId() == id) {
                if (found == null) {
                    found = new ArrayList<>();
                }
                found.add(e);
            }
        }
        return found;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public Entry findById(int id) {
        for (Entry entry : entries) {
            if (entry != null && entry.getId() == id) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The private file is tried first, and any IOException there falls back to the asset of the
     * same name. Null is returned only when both fail. Each branch sizes its buffer from
     * available() and fills it with a single read.
     */
    public final String readFileOrAsset(Context context, String filename) {
        try {
            FileInputStream in = context.openFileInput(filename);
            int len = in.available();
            byte[] buffer = new byte[len];
            in.read(buffer);
            in.close();
            return new String(buffer);
        } catch (IOException e) {
            try {
                InputStream in = context.getAssets().open(filename);
                int len = in.available();
                byte[] buffer = new byte[len];
                in.read(buffer);
                in.close();
                return new String(buffer);
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }

    public Entry findByIdAndGroup(int id, int group) {
        for (Entry entry : entries) {
            if (entry != null && entry.getId() == id && entry.getGroup() == group) {
                return entry;
            }
        }
        return null;
    }

    public void parseXml(Context context, String filename) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            String xmlData = readFileOrAsset(context, filename);
            if (xmlData == null) return;

            content = xmlData;

            parser.setInput(new StringReader(xmlData));

            int type = parser.getEventType();

            while (type != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    type = parser.next();
                    continue;
                }
                String tag = parser.getName();
                // After this call, type holds the event that follows the start tag, and the
                // branches below inspect that event.
                type = parser.next();

                // Tags with this decoded name are skipped, and the loop resumes on the event after
                // them.
                if (StringDecoder.decode(new byte[]{}, 3).equals(tag)) {
                    continue;
                }

                if (StringDecoder2.decode(new byte[]{}, 213).equals(tag)) {
                    // child tags fill one entry until the closing tag of the block
                    Entry currentEntry = null;
                    while (type != XmlPullParser.END_DOCUMENT) {
                        if (type == XmlPullParser.START_TAG) {
                            String field = parser.getName();
                            // When the event after a child is not text, it is not examined again,
                            // because the loop advances once more at its end.
                            if (parser.next() == XmlPullParser.TEXT) {
                                String text = parser.getText();
                                if (text != null) {
                                    text = text.trim();
                                    if (currentEntry == null) {
                                        currentEntry = new Entry();
                                    }
                                    // Unknown child names are ignored, and a repeated name
                                    // overwrites the earlier value. A non-numeric id, group or
                                    // weight throws and ends the whole parse, keeping whatever was
                                    // added so far.
                                    if (StringDecoder.decode(new byte[]{}, 190).equals(field)) {
                                        currentEntry.setId(Integer.parseInt(text));
                                    } else if (StringDecoder.decode(new byte[]{}, 74).equals(field)) {
                                        currentEntry.setGroup(Integer.parseInt(text));
                                    } else if (StringDecoder.decode(new byte[]{}, 40).equals(field)) {
                                        currentEntry.setText(text);
                                    } else if (StringDecoder2.decode(new byte[]{}, 214).equals(field)) {
                                        currentEntry.setValue(text);
                                    } else if (StringDecoder.decode(new byte[]{}, 107).equals(field)) {
                                        currentEntry.setWeight(Float.parseFloat(text));
                                    }
                                }
                            }
                        } else if (type == XmlPullParser.END_TAG
                                && StringDecoder.decode(new byte[]{}, 175).equals(parser.getName())) {
                            // The entry is stored only on this closing tag, so a document that
                            // ends inside a block drops that entry.
                            if (currentEntry != null) {
                                entries.add(currentEntry);
                            }
                            break;
                        }
                        type = parser.next();
                    }
                    continue;
                }

                // When whitespace separates a tag from its first child element, that whitespace is
                // the text here, so the tag maps to an empty string.
                if (type == XmlPullParser.TEXT) {
                    String text = parser.getText();
                    if (text != null) {
                        attributes.put(tag, text.trim());
                    }
                }
            }
        } catch (Exception e) {
            // Parse and number-format errors are logged and swallowed here.
            Log.e(StringDecoder2.decode(new byte[]{}, 160), e.toString());
        }
    }

    public int entryCount() {
        return entries.size();
    }
}
