/*
 * Resolves string configuration values for a package by asking a SharedPreferences-backed source
 * first and then a JSON-file-backed source, returning the first non-empty value or the caller's
 * default. The singleton needs init(Context) before lookups; until then every lookup returns the
 * default. The preference source first imports a JSON file from a directory into
 * SharedPreferences, but only when the file name's prefix matches the CRC32 of its content and
 * differs from the checksum stored earlier. Both sources share readFile and parseConfig, which
 * turn a JSON object holding an array of key/value items into a map.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ConfigManager {
    private Context context;
    /**
     * Per-package list of sources, created lazily in getValueFor and kept for the life of the
     * singleton, so each source's cache and one-time import carry over across lookups.
     */
    private Map<String, List<Source>> sourcesByPackage;
    private static ConfigManager instance;
    private static final String TAG = StringDecoder.decode(new byte[]{}, 31);
    private static final String fileSuffix = StringDecoder.decode(new byte[]{}, 57);
    private static final String prefsKeyPrefix = StringDecoder2.decode(new byte[]{}, 40);
    private static final String configDir = StringDecoder.decode(new byte[]{}, 198);
    private static final String configFileName = StringDecoder.decode(new byte[]{}, 197);
    private static final String importPrefix = StringDecoder2.decode(new byte[]{}, 190);
    private static final String prefsName = StringDecoder2.decode(new byte[]{}, 58);
    private static final String placeholder = null;
    private static final String dirPathSuffix = StringDecoder.decode(new byte[]{}, 33);

    /**
     * Reads values from a JSON file whose path is a fixed prefix plus the package name, parsed
     * once and kept in memory.
     */
    public class JsonFileSource extends BaseSource implements Source {
        public JsonFileSource(String packageName) {
            super(packageName);
        }

        private Map<String, String> cache;

        /**
         * The cache is set before reading, so a missing or unparsable file leaves an empty map and
         * is never retried; later lookups then get "" from this source.
         */
        private void load() {
            if (cache == null) {
                cache = new HashMap<>();
                File file = new File(StringDecoder.decode(new byte[]{}, 123) + packageName);
                byte[] data = readFile(file);
                if (data == null) {
                    Log.e(TAG, StringDecoder.decode(new byte[]{}, 132));
                    return;
                }
                try {
                    Map<String, String> config = parseConfig(data);
                    if (config != null) {
                        cache.putAll(config);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Once load has run, the non-null cache makes this report true even if the file was
         * absent, and get then answers with "".
         */
        @Override
        public boolean isAvailable() {
            if (cache != null) {
                return true;
            }
            File file = new File(StringDecoder.decode(new byte[]{}, 156) + packageName);
            return file.exists();
        }

        @Override
        public String get(String key) {
            load();
            String value = cache.get(key);
            // Absent or empty entries come back as "", which findFirstValue treats as not found.
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    /**
     * Serves values from SharedPreferences after a one-time import of a checksummed JSON file into
     * them.
     */
    public class PreferenceSource extends BaseSource implements Source {
        private boolean loaded;
        private Map<String, ?> prefsCache;

        public PreferenceSource(String packageName) {
            super(packageName);
            loaded = false;
        }

        /**
         * Marked loaded before any work, so this runs at most once per instance and a failed
         * import is not retried; getValueFor never builds a second instance for a package it has
         * already seen.
         */
        private void importConfig() {
            if (loaded)
                return;
            loaded = true;
            File targetFile = null;
            File imports = new File(StringDecoder.decode(new byte[]{}, 43));
            if (imports.exists()) {
                // Keeps only files whose path ends with the package name; when several match, the
                // first listed is used, and listFiles gives no ordering guarantee.
                File[] childs = imports.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        if (file == null)
                            return false;
                        String path = file.getPath();
                        if (TextUtils.isEmpty(path))
                            return false;
                        return path.endsWith(packageName);
                    }
                });
                if (childs != null && childs.length > 0) {
                    targetFile = childs[0];
                }
            }
            if (targetFile == null || !targetFile.exists())
                return;
            String fileName = targetFile.getName();
            int index = fileName.lastIndexOf(packageName);
            // The import file name is checksum text followed by the package name; index 0 means
            // there is no checksum prefix, so the file is ignored.
            if (index <= 0)
                return;
            try {
                SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 56), Context.MODE_PRIVATE);
                // For a name made of checksum text C followed by the package name, crcStr is C.
                String crcStr = fileName.substring(0, index);
                String spCrc = prefs.getString(StringDecoder2.decode(new byte[]{}, 189) + packageName, "");
                // A stored checksum equal to the prefix means this exact file was imported before,
                // so reading and rewriting are skipped.
                if (spCrc.equals(crcStr)) {
                    Log.i(TAG, StringDecoder2.decode(new byte[]{}, 31));
                    return;
                }
                byte[] buff = readFile(targetFile);
                if (buff == null) {
                    Log.e(TAG, StringDecoder2.decode(new byte[]{}, 153));
                    return;
                }
                // The file name prefix must match the CRC32 of the file's content
                CRC32 crc32 = new CRC32();
                crc32.update(buff);
                String computedCrc = String.format(StringDecoder2.decode(new byte[]{}, 2), crc32.getValue());
                if (!crcStr.equals(computedCrc)) {
                    Log.e(TAG, StringDecoder2.decode(new byte[]{}, 195));
                    return;
                }
                Map<String, String> config = parseConfig(buff);
                // All entries are written through one editor and committed together; a null or
                // empty map writes nothing, not even the checksum.
                if (config != null && config.size() > 0) {
                    SharedPreferences.Editor e = prefs.edit();
                    e.putString(StringDecoder2.decode(new byte[]{}, 40) + packageName, computedCrc);
                    Iterator<Map.Entry<String, String>> iter = config.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, String> entry = iter.next();
                        e.putString(entry.getKey(), entry.getValue());
                    }
                    if (!e.commit()) {
                        Log.e(TAG, StringDecoder2.decode(new byte[]{}, 24));
                        return;
                    }
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, 36), e);
                return;
            }
        }

        /**
         * Always true; running the import here ensures it happens before the first get that
         * findFirstValue makes.
         */
        @Override
        public boolean isAvailable() {
            importConfig();
            return true;
        }

        @Override
        public String get(String key) {
            SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 138), Context.MODE_PRIVATE);
            // A snapshot of all preferences is taken on the first get and never refreshed, so
            // later changes to that preferences file are not seen by this instance.
            if (prefsCache == null)
                prefsCache = prefs.getAll();
            Object value = prefsCache.get(key);
            if (value == null)
                return "";
            // Non-string preference values such as ints or booleans are treated as missing and
            // yield "".
            if (value instanceof String)
                return (String) value;
            return "";
        }
    }

    public interface Source {

        boolean isAvailable();

        String get(String key);
    }

    /**
     * Holds the package name shared by both sources; as inner classes, the sources reach the
     * manager's context and helpers.
     */
    public abstract class BaseSource implements Source {
        public String packageName;

        public BaseSource(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Lazily creates the singleton, checking again inside a class-level lock so concurrent first
     * calls build only one instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private ConfigManager() {

    }

    public void init(Context context) {
        if (context == null) {
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 148));
            return;
        }
        // Keeps the application context rather than the given one, so the singleton does not hold
        // on to a short-lived context such as an activity.
        this.context = context.getApplicationContext();
    }


    /**
     * Passes a fixed string as the package argument rather than null.
     */
    public String getValue(String name, String defaultValue) {
        return getValueFor(name, defaultValue, StringDecoder.decode(new byte[]{}, 123));
    }

    /**
     * Synchronized, so the lazy map and the sources, which have no locking of their own, are used
     * by one thread at a time.
     */
    public synchronized String getValueFor(String name, String defaultValue, String forPkg) {
        if (context == null) {
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 206));
            return defaultValue;
        }
        if (TextUtils.isEmpty(name)) {
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 158));
            return defaultValue;
        }
        String targetPkg;
        // A null package falls back to the app's own package name.
        if (forPkg != null) {
            targetPkg = forPkg;
        } else {
            targetPkg = context.getPackageName();
        }
        if (sourcesByPackage == null) {
            sourcesByPackage = new HashMap<>();
        }
        Log.d(TAG, StringDecoder.decode(new byte[]{}, 102) + sourcesByPackage.size());
        List<Source> sources = sourcesByPackage.get(targetPkg);
        // Order matters: preferences are consulted before the JSON file, so an imported value wins
        // over the file's.
        if (sources == null) {
            sources = new ArrayList<>();
            sources.add(new PreferenceSource(targetPkg));
            sources.add(new JsonFileSource(targetPkg));
            sourcesByPackage.put(targetPkg, sources);
        }
        String value = findFirstValue(name, sources);
        // If preferences lack the key and the JSON file maps it to "5", "5" is returned; if
        // neither has it, findFirstValue gives "" and defaultValue is returned.
        if (TextUtils.isEmpty(value) || "".equals(value)) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Skips unavailable sources and empty answers, stopping at the first non-empty value; returns
     * "" rather than null when nothing is found.
     */
    private String findFirstValue(String name, List<Source> sources) {
        String value = null;
        Iterator<Source> iter = sources.iterator();
        while (iter.hasNext()) {
            Source s = iter.next();
            if (!s.isAvailable())
                continue;
            value = s.get(name);
            if (TextUtils.isEmpty(value))
                continue;
            break;
        }
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * Reads the whole file in 1024-byte chunks; any failure, such as a missing file, is logged and
     * becomes null, which callers treat as no data.
     */
    private byte[] readFile(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            byte[] buff = new byte[1024];

            int len;
            bos = new ByteArrayOutputStream(1024);
            while ((len = fis.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 171), e);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the bytes with a named charset, trims, and parses a JSON object; a root without the
     * checked key yields null, otherwise each array item's two string fields become one map entry.
     */
    private Map<String, String> parseConfig(byte[] data) throws UnsupportedEncodingException, JSONException {
        String json = new String(data, StringDecoder.decode(new byte[]{}, 7)).trim();
        JSONObject root = new JSONObject(json);
        if (!root.has(StringDecoder2.decode(new byte[]{}, 212))) {
            return null;
        }
        JSONArray array = root.getJSONArray(StringDecoder2.decode(new byte[]{}, 139));
        Map<String, String> map = new HashMap<String, String>();
        // Three items where one has an empty value give a map of two entries; an item lacking
        // either field makes getString throw and fails the whole parse, which both callers catch.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String key = item.getString(StringDecoder.decode(new byte[]{}, 21));
            String value = item.getString(StringDecoder.decode(new byte[]{}, 57));
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                continue;
            // A repeated key overwrites the earlier item's value.
            map.put(key, value);
        }
        return map;
    }
}
