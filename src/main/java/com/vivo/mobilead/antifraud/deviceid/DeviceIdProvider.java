/*
 * Gathers a device identifier from several storage places and writes one value back to some of
 * them. A lazily created singleton holds six IdSource objects that init builds from an id and a
 * key; until init runs they are null. Each source extends LockedSource, which guards reads with a
 * bounded read lock and writes with an exclusive write lock. LockedSource then delegates to a
 * SharedPreferences-backed or an external-storage-file-backed subclass. getCombinedId returns the
 * first non-empty value among three preference sources, fillInfo copies every source's value into
 * a ResultCallback, and persistValue writes one value to the named-preference and
 * external-directory sources.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.util.IoUtils;
import com.vivo.mobilead.antifraud.util.StringUtils;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class DeviceIdProvider {

    private static DeviceIdProvider instance;
    private IdSource namedPrefsSource;
    private IdSource externalDirSource;
    /**
     * Shared fallback returned by most empty or failing paths, including those in the nested
     * classes; it is assigned once in the static block.
     */
    private static String emptyValue;
    private IdSource storageDirSource;
    private IdSource packageSource;
    private IdSource settingsSource;
    private IdSource fileListSource;

    static {
        emptyValue =  "";
    }

    private DeviceIdProvider() {
    }

    /**
     * Creates the instance lazily, checking once outside and once inside the class lock, so only
     * the first callers synchronize.
     */
    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Tries each source in list order and returns the first non-empty value. A source that throws
     * is skipped rather than ending the scan, and if every source is empty or fails, the shared
     * empty value comes back. Example: a returns "", b throws, c returns "x" gives "x".
     */
    private static String firstNonEmptyValue(List<IdSource> sources) {
        for (IdSource source : sources) {
            try {
                String value = source.readId();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                return value;
            } catch (Throwable th) {
            }
        }
        return emptyValue;
    }

    /**
     * Reads all six sources, so init must have run first. Each value is whatever that source
     * returns, including the empty value after a read-lock timeout. The combined id comes last and
     * reads three of the sources a second time.
     */
    public final void fillInfo(ResultCallback info) {
        info.setNamedPrefsId(this.namedPrefsSource.readId());
        info.setExternalDirId(this.externalDirSource.readId());
        info.setSettingsId(this.settingsSource.readId());
        info.setFileListId(this.fileListSource.readId());
        info.setPackageId(this.packageSource.readId());
        info.setStorageDirId(this.storageDirSource.readId());
        info.setCombinedId(getCombinedId());
    }


    /**
     * Only the named-preference and external-directory sources receive the value, and a null field
     * is skipped. LockedSource.writeId drops an empty value, so persisting "" changes nothing.
     */
    public final void persistValue(String value) {
        if (namedPrefsSource != null) {
            this.namedPrefsSource.writeId(value);
        }
        if (externalDirSource != null) {
            this.externalDirSource.writeId(value);
        }
    }

    /**
     * key names the preference source and becomes the write prefix of the external-directory
     * source, while id is appended to file names. If a constructor throws, the exception is
     * swallowed: fields assigned before it keep their new values and later ones keep their
     * previous values. Calling it again replaces every source.
     */
    public final synchronized void init(String id, String key) {
        try {
            this.namedPrefsSource = new NamedPrefsSource(key);
            this.externalDirSource = new ExternalDirSource(key, id);
            this.settingsSource = new SettingsIdSource((byte) 0);
            this.fileListSource = new FileListSource();
            this.packageSource = new PackageScopedSource((byte) 0);
            this.storageDirSource = new StorageDirSource(id);
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns the empty value before init; otherwise it returns the first existing candidate
     * file's content under the external storage root.
     */
    public final synchronized String getExternalDirId() {
        if (externalDirSource == null) {
            return emptyValue;
        }
        return this.externalDirSource.readId();
    }

    /**
     * Priority is named preferences, then the package-scoped preference, then the settings
     * preference, and only non-null sources are tried. Exceptions from load are already swallowed
     * inside readId. Example: named prefs "" and package-scoped "abc" gives "abc", and settings is
     * never read.
     */
    public final synchronized String getCombinedId() {
        List<IdSource> orderedSources = new ArrayList<>();
        if (namedPrefsSource != null) {
            orderedSources.add(namedPrefsSource);
        }
        if (packageSource != null) {
            orderedSources.add(packageSource);
        }
        if (settingsSource != null) {
            orderedSources.add(settingsSource);
        }
        for (IdSource source : orderedSources) {
            String value = source.readId();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return emptyValue;
    }

    /**
     * Returns the empty value before init; otherwise it returns the named-preference entry.
     */
    public final synchronized String getNamedPrefsId() {
        if (namedPrefsSource == null) {
            return emptyValue;
        }
        return this.namedPrefsSource.readId();
    }

    /**
     * Preference source whose file name and key are fixed strings built once when the class loads.
     */
    public static final class PrefsIdSource extends PrefsBackedSource {
        private static final String prefsName;
        private static final String prefsKey;

        static {
            prefsName = StringUtils.fromInvertedHex(StringDecoder2.decode(new byte[] {}, 100));
            prefsKey = StringUtils.fromInvertedHex(StringDecoder.decode(new byte[] {}, 96));
        }

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getKeyName() {
            return prefsKey;
        }
    }

    /**
     * Preference source whose file name and key are rebuilt on every call; the byte constructor
     * argument is ignored.
     */
    public static final class SettingsIdSource extends PrefsBackedSource {
        private SettingsIdSource() {
        }

        public SettingsIdSource(byte b) {
            this();
        }

        @Override
        public final String getPrefsName() {
            return StringUtils.fromInvertedHex(StringDecoder2.decode(new byte[] {}, 107));
        }

        @Override
        public final String getKeyName() {
            return StringUtils.fromInvertedHex(StringDecoder.decode(new byte[] {}, 69));
        }
    }

    /**
     * File source with a single candidate path, relative to the external storage root that
     * FileBackedSource prepends.
     */
    public static final class FileListSource extends FileBackedSource {
        private List<String> filePaths;
        private static final String entryName = StringUtils.fromInvertedHex(StringDecoder2.decode(new byte[] {}, 137));

        public FileListSource() {
            filePaths = new ArrayList<>();
            this.filePaths.add(FileListSource.entryName);
        }

        @Override
        public final List<String> getFilePaths() {
            return this.filePaths;
        }
    }

    /**
     * Preference source whose file name, also used as the key, is a hash of the app's package name
     * plus a fixed suffix, so it differs per app.
     */
    public static final class PackageScopedSource extends PrefsBackedSource {
        private static final String suffix;

        static {
            suffix = StringUtils.fromInvertedHex(StringDecoder.decode(new byte[] {}, 107));
        }

        private PackageScopedSource() {
        }

        public PackageScopedSource(byte b) {
            this();
        }

        /**
         * Returns null without an app context. load then returns "" and store does nothing, since
         * both check the name with TextUtils.isEmpty.
         */
        @Override
        public final String getPrefsName() {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return IoUtils.hashString(context.getPackageName() + PackageScopedSource.suffix);
        }

        @Override
        public final String getKeyName() {
            return getPrefsName();
        }

        /**
         * A missing or empty stored value becomes "". Otherwise the stored text and the preference
         * name are passed to SMSDK.xx6, and its result is returned.
         */
        @Override
        public final String load() {
            String value = super.load();
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return SMSDK.xx6(value, getPrefsName());
        }
    }

    /**
     * File source that looks for one file name, the fixed base name followed by the id, under each
     * of five storage roots.
     */
    public static final class StorageDirSource extends FileBackedSource {
        private static final String[] storageRoots;
        private static final String fileBaseName;
        private String fileNameWithId;
        private List<String> candidatePaths;

        static {
            storageRoots = new String[] {"", StringUtils.fromInvertedHex(StringDecoder2.decode(new byte[] {}, 128)),
                    StringUtils.fromInvertedHex(StringDecoder.decode(new byte[] {}, 125)),
                    StringUtils.fromInvertedHex(StringDecoder.decode(new byte[] {}, 165)),
                    StringUtils.fromInvertedHex(StringDecoder2.decode(new byte[] {}, 241))};
            fileBaseName = StringUtils.fromInvertedHex(StringDecoder2.decode(new byte[] {}, 188));
        }

        /**
         * Each path is root plus separator plus name. The first root is empty, which places that
         * candidate directly under the external storage root once FileBackedSource prefixes it.
         */
        public StorageDirSource(String idValue) {
            this.fileNameWithId = fileBaseName + idValue;
            this.candidatePaths = new ArrayList<>();
            String[] roots = storageRoots;
            // The bound 5 matches the five entries of storageRoots, so changing the array length
            // requires changing this loop too.
            for (int i = 0; i < 5; i++) {
                candidatePaths.add(roots[i] + File.separator + this.fileNameWithId);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return this.candidatePaths;
        }

        /**
         * Reads the first existing candidate file. An empty or missing result yields the empty
         * value; otherwise the content and the file name with id are passed to SMSDK.xx6.
         */
        @Override
        public final String load() {
            String value = super.load();
            if (TextUtils.isEmpty(value)) {
                return emptyValue;
            }
            return SMSDK.xx6(value, this.fileNameWithId);
        }
    }

    /**
     * Preference source whose file and key share one hashed name derived from the key given to
     * init and the package name.
     */
    public static final class NamedPrefsSource extends PrefsBackedSource {
        private String derivedName;

        /**
         * Without an app context, or if hashing throws, derivedName stays null. load then returns
         * null and store skips writing, so this source simply reads as empty.
         */
        public NamedPrefsSource(String idKey) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return;
            }
            try {
                this.derivedName = IoUtils
                        .hashString(idKey + StringDecoder2.decode(new byte[] {}, 24) + context.getPackageName());
            } catch (Exception e) {
            }
        }

        @Override
        public final String getPrefsName() {
            return this.derivedName;
        }

        @Override
        public final String getKeyName() {
            return this.derivedName;
        }
    }

    /**
     * File source whose writes carry the key as a prefix and are encoded before storing; reads
     * return the stored encoded text as is.
     */
    public static final class ExternalDirSource extends FileBackedSource {
        private static final String[] roots;
        private static final String baseName;
        private String basePath;
        private List<String> candidatePaths;

        static {
            roots = new String[] {};
            baseName = StringUtils.fromInvertedHex(StringDecoder2.decode(new byte[] {}, 206));
        }

        /**
         * path is kept as the prefix used by writeId. idValue is appended to the base file name,
         * and one candidate path is built per entry of roots.
         */
        public ExternalDirSource(String path, String idValue) {
            this.basePath = path;
            String fileName = baseName + idValue;
            this.candidatePaths = new ArrayList<>();
            String[] roots = ExternalDirSource.roots;
            for (int i = 0; i < roots.length; i++) {
                candidatePaths.add(roots[i] + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return this.candidatePaths;
        }

        /**
         * Joins the prefix, a fixed separator string and the value, encodes the bytes (platform
         * default charset) with IoUtils.encodeBytes, and stores the result through
         * LockedSource.writeId under the write lock. An IOException from encoding drops the write
         * silently.
         */
        @Override
        public final void writeId(String value) {
            try {
                String encoded = basePath + StringDecoder2.decode(new byte[] {}, 39) + value;
                super.writeId(IoUtils.encodeBytes(encoded.getBytes()));
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Keeps the value in plain files under the external storage root; subclasses supply the
     * relative paths through getFilePaths.
     */
    public static abstract class FileBackedSource extends LockedSource {
        private FileBackedSource() {
        }

        public FileBackedSource(byte b) {
            this();
        }

        private static String externalStorageRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getFilePaths();

        /**
         * Write-once per path: an existing file is left untouched, so a new value only reaches
         * paths that do not exist yet. Nothing is written when IoUtils.isAllowed rejects the check
         * or the feature key is in the disabled set.
         */
        @Override
        public final void store(String value) {
            String root;
            Iterator it;
            File file;
            FileWriter writer;
            try {
                if (!IoUtils.isAllowed(StringDecoder.decode(new byte[] {}, 32))) {
                    return;
                }
                Set disabledFeatures = VivoAntiFraud.option.getDisabledKeys();
                if (disabledFeatures != null && disabledFeatures
                        .contains(StringUtils.fromInvertedHex(StringDecoder.decode(new byte[] {}, 170)))) {
                    return;
                }
                // With no paths there is nothing to write.
                List<String> paths = getFilePaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }
                root = Environment.getExternalStorageDirectory().getAbsolutePath();
                it = paths.iterator();
                while (it.hasNext()) {
                    String path = (String) it.next();

                    File file2 = new File(root + File.separator + path);
                    try {
                        if (file2.exists()) {
                            continue;
                        }
                        // Parent directories are created first. The mkdirs result is not checked,
                        // so a failure surfaces as an exception from FileWriter, is caught below,
                        // and the loop moves on to the next path.
                        file = file2.getParentFile();
                        file.mkdirs();
                        // written to a temporary file first, then renamed into place
                        file = new File(file2.getPath()
                                + StringDecoder2.decode(new byte[] {}, 120));
                        // An empty value throws inside the per-path try, so it is caught and the
                        // loop continues. LockedSource.writeId already filters empty values before
                        // reaching here.
                        if (!StringUtils.isEmpty(value)) {
                            writer = null;
                            try {
                                writer = new FileWriter(file);
                                writer.write(value);
                            } catch (Throwable th) {
                                if (writer != null) {
                                    writer.close();
                                }
                                throw th;
                            }
                            // The writer is closed before the rename so the content is complete on
                            // disk. The renameTo result is ignored, which leaves the temporary
                            // file behind if the rename fails.
                            writer.close();
                            file.renameTo(file2);
                        } else {
                            throw new IOException(StringDecoder2.decode(new byte[] {79, 70, 69, 57,
                                    87, 72, 103, 88, 90, 85, 85, 110, 88, 105, 112, 80, 80, 66, 120, 53, 70, 71, 81,
                                    81, 97, 81, 61, 61, 10}, 94));
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Returns the content of the first existing candidate file, trying paths in list order. It
         * returns null when IoUtils.isAllowed rejects the check or there are no paths, and "" when
         * the feature key is disabled. It returns the empty value when no file exists or an outer
         * exception occurs. Callers test with TextUtils.isEmpty, so all three count as no id.
         */
        @Override
        public String load() {
            try {
                if (!IoUtils.isAllowed(StringDecoder2.decode(new byte[] { 84, 121, 70, 70, 78, 49, 103, 120, 86,
                        88, 115, 76, 98, 104, 120, 120, 71, 71, 115, 89, 99, 82, 53, 119, 88, 103, 120, 74,
                        67, 69, 119, 84, 86, 103, 53, 97, 72, 48, 48, 68, 81, 103, 53, 82, 65, 108, 89, 90, 83,
                        119, 112, 78, 67, 65, 61, 61, 10 }, 46))) {
                    return null;
                }
                Set disabledFeatures = VivoAntiFraud.option.getDisabledKeys();
                String str = StringUtils
                        .fromInvertedHex(StringDecoder.decode(new byte[] {}, 240));
                if (disabledFeatures != null) {
                    if (disabledFeatures.contains(str)) {
                        return "";
                    }
                }
                List<String> paths = getFilePaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                Iterator it = paths.iterator();

                while (it.hasNext()) {
                    File file = new File(root + File.separator + ((String) it.next()));

                    try {
                        // A read failure on one file is swallowed, and the loop continues with the
                        // next candidate.
                        if (file.exists()) {
                            return IoUtils.readFile(file);
                        }
                        continue;
                    } catch (Exception ignored) {
                    }
                }

            } catch (Exception e) {
                return emptyValue;
            }
            return emptyValue;
        }
    }

    /**
     * Keeps the value in a private SharedPreferences file; subclasses supply the file name and the
     * key.
     */
    public static abstract class PrefsBackedSource extends LockedSource {
        private PrefsBackedSource() {
        }

        public PrefsBackedSource(byte b) {
            this();
        }

        public abstract String getPrefsName();

        /**
         * Writes only when both names are non-empty and a context exists. apply() updates the
         * in-memory preferences at once and the disk asynchronously, so a later load in the same
         * process already sees the value.
         */
        @Override
        public final void store(String value) {
            try {
                String prefsName = getPrefsName();
                String keyName = getKeyName();
                if (!TextUtils.isEmpty(prefsName) && !TextUtils.isEmpty(keyName)) {
                    SharedPreferences prefs = openPrefs(prefsName);
                    if (prefs == null) {
                        return;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(keyName, value);
                    editor.apply();
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Returns null without an application context in AppContextHolder. MODE_PRIVATE restricts
         * the file to this app.
         */
        private static SharedPreferences openPrefs(String prefsName) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        public abstract String getKeyName();

        /**
         * Returns null when a name is empty or no context exists, and "" when the key is absent.
         * It returns the empty value if reading throws, for example when the key holds a
         * non-string value and getString throws ClassCastException.
         */
        @Override
        public String load() {
            try {
                String prefsName = getPrefsName();
                String keyName = getKeyName();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(keyName)) {
                    return null;
                }
                SharedPreferences prefs = openPrefs(prefsName);
                if (prefs == null) {
                    return null;
                }
                return prefs.getString(keyName, "");
            } catch (Exception e) {
                return emptyValue;
            }
        }
    }

    /**
     * Wraps load and store in a fair read-write lock per instance, so reads may overlap while a
     * write runs alone.
     */
    public static abstract class LockedSource implements IdSource {
        private ReadWriteLock lock;

        private LockedSource() {
            this.lock = new ReentrantReadWriteLock(true);
        }

        public LockedSource(byte b) {
            this();
        }

        public abstract void store(String value);

        /**
         * Waits at most 50 ms for the read lock. If a write holds it longer, or the wait is
         * interrupted, the empty value is returned instead of blocking. The lock is released in
         * finally even when load throws.
         */
        @Override
        public final String readId() {
            try {
                if (this.lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return load();
                    } finally {
                        this.lock.readLock().unlock();
                    }
                }
            } catch (Exception ignored) {
            }
            return emptyValue;
        }

        public abstract String load();

        /**
         * Ignores null or empty values, then waits without a time limit for the exclusive write
         * lock. Exceptions from store are swallowed, and the lock is released in finally.
         */
        @Override
        public void writeId(String value) {
            if (TextUtils.isEmpty(value)) {
                return;
            }
            try {
                this.lock.writeLock().lock();
                store(value);
            } catch (Exception ignored) {
            } finally {
                this.lock.writeLock().unlock();
            }
        }
    }

    /**
     * Contract shared by every source: readId returns the stored id, or an empty or null value
     * when there is none, and writeId stores one.
     */
    public interface IdSource {
        String readId();

        void writeId(String str);
    }
}
