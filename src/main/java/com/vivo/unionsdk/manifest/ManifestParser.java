/*
 * Reads an XML description from a stream with an Android pull parser and collects its entries into
 * a ManifestConfig: activity, removed-activity and plain component entries, intent filters with
 * their actions, categories and data, meta-data pairs, and lists of disabled names, values and
 * items. The loop visits every parse event, but only start tags are acted on. Two locals carry
 * state between tags: the most recent component and the most recent intent filter. Later child
 * tags attach to these, so the document's element order matters. Failures end the parse early, and
 * the partly filled config is still returned.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ManifestParser {
    /**
     * Returns null only when the stream is null. Otherwise it returns a config, even after a parse
     * error, and it always closes the stream.
     */
    public static ManifestConfig parse(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ManifestConfig manifestConfig = new ManifestConfig();
        try {
            XmlPullParser newPullParser = Xml.newPullParser();
            newPullParser.setInput(inputStream, StringDecoder2.decode(new byte[0], 153));
            int eventType = newPullParser.getEventType();
            // Holds the element that later intent-filter tags attach to. It is replaced by each
            // activity, component, meta-data or plain component tag, and stays null until the
            // first of these.
            Component component = null;
            // Receives the action, category and data tags. While it is still null, any of those
            // tags throws, and the parse stops in the catch below.
            IntentFilter intentFilter = null;
            // 1 = END_DOCUMENT, 2 = START_TAG
            while (1 != eventType) {
                // Before the first start tag the parser reports no name, so every equals check
                // below is false and nothing is recorded.
                String name = newPullParser.getName();
                if (eventType == 2) {
                    if (StringDecoder2.decode(new byte[0], 102).equals(name)) {
                        String attributeValue = newPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 159));
                        if (!TextUtils.isEmpty(attributeValue)) {
                            // A placeholder token in the name is swapped for this app's package
                            // name, so one description can serve any host package.
                            attributeValue = attributeValue.replace(StringDecoder2.decode(new byte[0], 82), context.getPackageName());
                        }
                        ActivityComponent activityComponent = new ActivityComponent(attributeValue);
                        component = activityComponent;
                        // Helpers.stringToBoolean is given true as its second argument. The
                        // activity goes to the disabled list when that yields false; otherwise it
                        // is registered and its theme is resolved.
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 105)), true)) {
                            manifestConfig.addDisabledActivity(activityComponent);
                        } else {
                            manifestConfig.addActivity(activityComponent);
                            // resolve the resource named after the last separator to its identifier
                            String themeValue = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[0], 147));
                            int identifier = 0;
                            if (!TextUtils.isEmpty(themeValue)) {
                                // If the separator is absent, lastIndexOf gives -1, so the
                                // substring starts at 0 and the whole value is used. A value
                                // ending in the separator yields an empty string, and the
                                // identifier stays 0.
                                String substring = themeValue.substring(themeValue.lastIndexOf(StringDecoder.decode(new byte[0], 29)) + 1, themeValue.length());
                                if (!TextUtils.isEmpty(substring)) {
                                    identifier = context.getResources().getIdentifier(substring, StringDecoder2.decode(new byte[0], 223), StringDecoder.decode(new byte[0], 144));
                                }
                            }
                            // Zero is stored when no theme attribute is present or the name cannot
                            // be resolved, since Resources.getIdentifier also returns 0 for
                            // unknown names.
                            activityComponent.setTheme(identifier);
                        }
                    } else if (StringDecoder2.decode(new byte[0], 117).equals(name)) {
                        String attributeValue2 = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[0], 138));
                        ActivityComponent activityComponent = new ActivityComponent(attributeValue2);
                        // This entry is recorded only in the removed list, and only when the flag
                        // yields false. Either way it becomes the current component, so filters
                        // that follow attach to it.
                        component = activityComponent;
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 163)), true)) {
                            manifestConfig.addRemovedActivity(activityComponent);
                        }
                    } else if (StringDecoder.decode(new byte[0], 97).equals(name)) {
                        String attributeValue3 = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[0], 120));
                        // This is a plain Component, not an ActivityComponent. A filter tag
                        // directly after it fails the cast on the filter branch and ends parsing.
                        component = new Component(attributeValue3);
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[0], 47)), true)) {
                            manifestConfig.addDisabledComponent(component);
                        }
                    } else if (StringDecoder2.decode(new byte[0], 30).equals(name)) {
                        IntentFilter newFilter = new IntentFilter();
                        ((ActivityComponent) component).addIntentFilter(newFilter);
                        intentFilter = newFilter;
                    } else if (StringDecoder2.decode(new byte[0], 121).equals(name)) {
                        intentFilter.addAction(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[0], 248)));
                    } else if (StringDecoder2.decode(new byte[0], 138).equals(name)) {
                        intentFilter.addCategory(newPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 97)));
                    } else if (StringDecoder2.decode(new byte[0], 222).equals(name)) {
                        String attributeValue6 = newPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 231));
                        if (!TextUtils.isEmpty(attributeValue6)) {
                            // The same package-name placeholder swap is applied to the data
                            // scheme.
                            intentFilter.addDataScheme(attributeValue6.replace(StringDecoder2.decode(new byte[0], 32), context.getPackageName()));
                        }
                        String authority = newPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 193));
                        if (!TextUtils.isEmpty(authority)) {
                            // A null port makes the authority match any port.
                            intentFilter.addDataAuthority(authority, null);
                        }
                        String path = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[0], 181));
                        if (!TextUtils.isEmpty(path)) {
                            // Zero is PatternMatcher.PATTERN_LITERAL, so the path must match
                            // exactly.
                            intentFilter.addDataPath(path, 0);
                        }
                    } else if (StringDecoder2.decode(new byte[0], 137).equals(name)) {
                        String attributeValue7 = newPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 101));
                        Component newComponent = new Component(attributeValue7);
                        manifestConfig.addComponent(newComponent);
                        component = newComponent;
                    } else if (StringDecoder.decode(new byte[0], 25).equals(name)) {
                        String attributeValue8 = newPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 76));
                        String attributeValue9 = newPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 255));
                        // For one specific meta-data name, the value read from the document is
                        // discarded and a fixed constant is stored instead.
                        if (StringDecoder.decode(new byte[0], 177).equals(attributeValue8)) {
                            attributeValue9 = StringDecoder2.decode(new byte[0], 140);
                        }
                        MetaDataItem metaDataItem = new MetaDataItem(attributeValue8, attributeValue9);
                        manifestConfig.addMetaData(metaDataItem);
                        // The meta-data item becomes the current component. A filter tag right
                        // after it would fail the ActivityComponent cast.
                        component = metaDataItem;
                    } else if (StringDecoder2.decode(new byte[0], 44).equals(name)) {
                        // These three branches only record a string when their flag yields false.
                        // They leave the current component and filter unchanged.
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 195)), true)) {
                            manifestConfig.addDisabledName(newPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 48)));
                        }
                    } else if (StringDecoder2.decode(new byte[0], 139).equals(name)) {
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[0], 76)), true)) {
                            manifestConfig.addDisabledValue(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[0], 109)));
                        }
                    } else if (StringDecoder.decode(new byte[0], 60).equals(name)) {
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[0], 244)), true)) {
                            manifestConfig.addDisabledItem(newPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 127)));
                        }
                    }
                }
                // The parser advances on every event, including end tags and text, so the loop
                // always progresses toward END_DOCUMENT.
                eventType = newPullParser.next();
            }
        } catch (Exception e) {
            // Any failure, such as a malformed document, a bad cast or a null filter, is only
            // logged. Entries added before the failure stay in the returned config.
            LOG.d(StringDecoder2.decode(new byte[0], 38), StringDecoder.decode(new byte[0], 108), e);
        } finally {
            try {
                // Closing runs after both success and failure, and an error while closing is
                // ignored so it cannot replace the result.
                inputStream.close();
            } catch (IOException unused) {
            }
        }
        return manifestConfig;
    }
}
