/*
 * Checks at runtime that the host app's packaged components, meta-data and resources agree with a
 * configuration read from an asset. doTask loads the asset bytes, parses them with ManifestParser
 * into a ManifestConfig, builds the app's PackageComponents with ApkComponentParser, then runs a
 * fixed series of checks that each append text to the shared problems list. The finally block
 * closes the stream and calls reportProblems, which logs the collected list and throws
 * IllegalArgumentException when it holds anything. An early return that records a problem
 * therefore still makes the task fail. The checks do not read one another's results, so their
 * order only sets the order of the messages.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.PackageComponents;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ManifestCheckTask extends SafetyTask {
    /**
     * Holds the application context taken from the constructor argument, not the argument itself;
     * every asset, resource and package lookup below goes through it.
     */
    private Context context;
    /**
     * Accumulator shared by every check; nothing clears it, so a second doTask on the same
     * instance would also report the first run's entries.
     */
    private ArrayList<String> problems = new ArrayList<>();

    public ManifestCheckTask(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Joins every problem with a decoded separator, logs the result at info level, then throws
     * when at least one problem exists.
     */
    private void reportProblems() {
        StringBuilder build = new StringBuilder();
        Iterator<String> it = problems.iterator();
        while (it.hasNext()) {
            build.append(it.next() + StringDecoder.decode(new byte[]{}, 207));
        }
        // An empty builder means no problems, so a placeholder text is logged in place of an empty
        // list.
        if (TextUtils.isEmpty(build.toString())) {
            build.append(StringDecoder.decode(new byte[]{}, 196));
        }
        String msg = StringDecoder2.decode(new byte[]{}, 46) + build.toString() + StringDecoder2.decode(new byte[]{}, 220);
        LOG.i(StringDecoder.decode(new byte[]{}, 237), msg);
        // Tests the list rather than the builder because the placeholder has already made the
        // builder non-empty.
        if (!problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 63) + build.toString() + StringDecoder2.decode(new byte[]{}, 6));
        }
    }

    /**
     * Does nothing when the config lists no meta-data. If the app has no meta-data Bundle at all,
     * every configured name is reported with the same message and the method returns. Otherwise a
     * key whose value is missing or empty is reported, and a value is compared only when the
     * config gives one. Example: config "" with actual "abc" passes; config "x" with actual "y" is
     * a mismatch.
     */
    private void checkMetaData(ManifestConfig mConfig, PackageComponents pInfo) {
        ArrayList<MetaDataItem> dataList = mConfig.getMetaDataList();
        Bundle metaData = pInfo.getMetaData();
        if (!dataList.isEmpty()) {
            if (metaData == null) {
                Iterator it = dataList.iterator();
                while (it.hasNext()) {
                    MetaDataItem item = (MetaDataItem) it.next();
                    problems.add(StringDecoder2.decode(new byte[]{}, 114) + item.getName());
                }
                return;
            }
            for (MetaDataItem item2 : dataList) {
                String key2 = item2.getName();
                String configValue2 = item2.getValue();
                // Bundle.getString yields null for a key that is absent or not stored as a String,
                // so, for example, integer meta-data counts as missing here.
                String realValue2 = metaData.getString(key2);
                if (TextUtils.isEmpty(realValue2)) {
                    problems.add(StringDecoder.decode(new byte[]{}, 230) + key2);
                } else if (!TextUtils.isEmpty(configValue2) && !configValue2.equals(realValue2)) {
                    problems.add(StringDecoder2.decode(new byte[]{}, 133) + key2);
                }
            }
        }
    }

    /**
     * Every required entry name must have a non-null value in the request map, otherwise that name
     * is reported.
     */
    private void checkRequiredEntries(ManifestConfig mConfig, PackageComponents pInfo) {
        Map<String, Component> requestMap = pInfo.getRequestMap();
        Iterator it = mConfig.getRequiredEntries().iterator();
        while (it.hasNext()) {
            Component item = (Component) it.next();
            String name = item.getName();
            if (requestMap.get(name) == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 138) + name);
            }
        }
    }

    /**
     * Looks forbidden names up in the entry map; any name found there is a problem.
     */
    private void checkForbiddenEntries(ManifestConfig mConfig, PackageComponents pInfo) {
        Map<String, ActivityComponent> requestMap = pInfo.getEntryMap();
        Iterator it = mConfig.getForbiddenEntries().iterator();
        while (it.hasNext()) {
            ActivityComponent item = (ActivityComponent) it.next();
            String name = item.getName();
            if (requestMap.get(name) != null) {
                problems.add(StringDecoder.decode(new byte[]{}, 169) + name);
            }
        }
    }

    /**
     * Same rule for services: a forbidden name present in the service map is reported.
     */
    private void checkForbiddenServices(ManifestConfig mConfig, PackageComponents pInfo) {
        Map<String, Component> servicesMap = pInfo.getServiceMap();
        Iterator it = mConfig.getForbiddenServices().iterator();
        while (it.hasNext()) {
            Component item = (Component) it.next();
            String name = item.getName();
            if (servicesMap.get(name) != null) {
                problems.add(StringDecoder.decode(new byte[]{}, 132) + name);
            }
        }
    }

    @Override
    public void doTask() {
        InputStream is = null;
        try {
            // An open failure is only logged here; the resulting null stream is recorded as a
            // problem just below.
            try {
                is = context.getAssets().open(StringDecoder.decode(new byte[]{}, 92));
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 155), e);
            }
            if (is == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 64));
                return;
            }
            byte[] data = null;
            try {
                data = readStream(is);
            } catch (IOException e2) {
                LOG.e(StringDecoder.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 67), e2);
            }
            // A read failure logs and returns without adding a problem, so reportProblems throws
            // in this case only if problems already held entries.
            if (data == null) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 255));
                return;
            }
            // Parses from the in-memory copy; the asset stream itself is closed in the finally
            // block.
            ManifestConfig mConfig = ManifestParser.parse(context, new ByteArrayInputStream(data));
            if (mConfig == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 86));
                return;
            }
            PackageComponents pInfo = ApkComponentParser.buildPackageInfo(context);
            if (pInfo == null) {
                problems.add(StringDecoder2.decode(new byte[]{}, 93));
                return;
            }
            checkIntentFilters(mConfig, pInfo);
            checkForbiddenServices(mConfig, pInfo);
            checkForbiddenEntries(mConfig, pInfo);
            checkRequiredEntries(mConfig, pInfo);
            checkMetaData(mConfig, pInfo);
            checkOutwardConfig();
            checkResourceNames(mConfig);
        } finally {
            // Runs before reportProblems, so the stream is closed before that method can throw.
            FileUtils.closeQuietly(is);
            reportProblems();
        }
    }

    /**
     * For each required activity, at most one problem is recorded: missing from the activity map,
     * a theme that differs by the != comparison, or otherwise whatever compareFilterLists finds in
     * its intent filters. A forbidden activity is reported whenever its name is present in the
     * same map.
     */
    private void checkIntentFilters(ManifestConfig mConfig, PackageComponents pInfo) {
        ArrayList<ActivityComponent> needDefList = mConfig.getRequiredActivities();
        ArrayList<ActivityComponent> needNoDefList = mConfig.getForbiddenActivities();
        Map<String, ActivityComponent> requestMap = pInfo.getActivityMap();
        Iterator<ActivityComponent> it = needDefList.iterator();
        while (it.hasNext()) {
            ActivityComponent item = it.next();
            String name = item.getName();
            ActivityComponent requestItem = requestMap.get(name);
            if (requestItem == null) {
                problems.add(StringDecoder2.decode(new byte[]{}, 138) + name);
            } else if (item.getTheme() != requestItem.getTheme()) {
                problems.add(StringDecoder.decode(new byte[]{}, 114) + name);
            } else {
                compareFilterLists(item.getIntentFilters(), requestItem.getIntentFilters(), name);
            }
        }
        Iterator<ActivityComponent> it2 = needNoDefList.iterator();
        while (it2.hasNext()) {
            ActivityComponent item2 = it2.next();
            String name2 = item2.getName();
            if (requestMap.get(name2) != null) {
                problems.add(StringDecoder.decode(new byte[]{}, 248) + name2);
            }
        }
    }

    /**
     * Runs only when MiitHelper.isOutward() is true. It reads an asset, then walks three nested
     * levels in which each level's value is itself a JSON string that is parsed again. Malformed
     * JSON is logged but not recorded as a problem. An IOException adds a problem only if the open
     * failed. Any other throwable is rethrown after the stream is closed.
     */
    private void checkOutwardConfig() {
        InputStream is = null;
        if (MiitHelper.isOutward()) {
            try {
                is = context.getAssets().open(StringDecoder2.decode(new byte[]{}, 20));
                if (is == null) {
                    problems.add(StringDecoder2.decode(new byte[]{}, 27));
                    if (is != null) {
                        try {
                            is.close();
                            return;
                        } catch (IOException ioe) {
                            // ignored
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    // InputStreamReader uses the platform default charset here.
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    // readLine drops line terminators, so the lines are concatenated with nothing
                    // between them before parsing.
                    while (true) {
                        String line = br.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line);
                    }
                    // valid only when all three nested values are present and the innermost one is not the default
                    boolean valid = false;
                    String value = JsonParser.getString(new JSONObject(sb.toString()), StringDecoder.decode(new byte[]{}, 240));
                    if (!TextUtils.isEmpty(value)) {
                        String value2 = JsonParser.getString(new JSONObject(value), StringDecoder2.decode(new byte[]{}, 122));
                        if (!TextUtils.isEmpty(value2)) {
                            String value3 = JsonParser.getString(new JSONObject(value2), StringDecoder2.decode(new byte[]{}, 103));
                            if (!TextUtils.isEmpty(value3) && !value3.equals(StringDecoder2.decode(new byte[]{}, 111))) {
                                valid = true;
                            }
                        }
                    }
                    if (!valid) {
                        problems.add(StringDecoder2.decode(new byte[]{}, 144));
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ioe2) {
                            // ignored
                        }
                    }
                }
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 222), e);
                // A null stream at this point means open threw, which is the case recorded as a
                // problem; read errors after a successful open are only logged.
                if (is == null) {
                    problems.add(StringDecoder.decode(new byte[]{}, 35));
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ioe3) {
                        // ignored
                    }
                }
            } catch (JSONException e2) {
                // Malformed JSON at any of the three levels lands here and records nothing in
                // problems.
                LOG.e(StringDecoder2.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 29), e2);
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ioe4) {
                        // ignored
                    }
                }
            } catch (Throwable th) {
                // Closes the stream before rethrowing so that errors outside IOException and
                // JSONException do not leave it open.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ioe5) {
                        // ignored
                    }
                }
                throw th;
            }
        }
    }

    /**
     * Both working lists start as copies; each config filter is tested against every requested
     * filter, and every requested filter it matches leaves notExistList while a matched config
     * filter leaves extraList. Anything left on either list gives one problem for the activity.
     * Example: config [A, B] and requested [A'] where A matches A' leave extraList [B] and
     * notExistList empty, so a problem is added. Two empty lists add none.
     */
    private void compareFilterLists(ArrayList<IntentFilter> configList, ArrayList<IntentFilter> requestedList, String activity) {
        ArrayList<IntentFilter> notExistList = new ArrayList<>();
        ArrayList<IntentFilter> extraList = new ArrayList<>();
        int configSize = configList.size();
        int requestedSize = requestedList.size();
        // When one side is empty, the whole other side counts as unmatched without any comparison.
        if (configSize == 0) {
            notExistList.addAll(requestedList);
        } else if (requestedSize == 0) {
            extraList.addAll(configList);
        } else {
            extraList.addAll(configList);
            notExistList.addAll(requestedList);
            for (int i = 0; i < configSize; i++) {
                IntentFilter config = configList.get(i);
                boolean isFound = false;
                for (int j = 0; j < requestedSize; j++) {
                    IntentFilter requested = requestedList.get(j);
                    if (matchFilters(config, requested)) {
                        isFound = true;
                        notExistList.remove(requested);
                    }
                }
                if (isFound) {
                    extraList.remove(config);
                }
            }
        }
        if (notExistList.size() > 0 || extraList.size() > 0) {
            problems.add(StringDecoder.decode(new byte[]{}, 228) + activity);
        }
    }

    /**
     * All five parts must match; the || chain stops at the first part that differs.
     */
    private boolean matchFilters(IntentFilter config, IntentFilter requested) {
        if (!matchFilterPart(config, requested, 0) || !matchFilterPart(config, requested, 1) || !matchFilterPart(config, requested, 2) || !matchFilterPart(config, requested, 3) || !matchFilterPart(config, requested, 4)) {
            return false;
        }
        return true;
    }

    // part: 0 actions, 1 categories, 2 data schemes, 3 data authority hosts, 4 data paths
    private boolean matchFilterPart(IntentFilter config, IntentFilter requested, int part) {
        // A part outside 0 to 4 leaves both counts at 0, so the method returns true for it.
        int count = 0;
        int rCount = 0;
        if (part == 0) {
            count = config.countActions();
            rCount = requested.countActions();
        } else if (part == 1) {
            count = config.countCategories();
            rCount = requested.countCategories();
        } else if (part == 2) {
            count = config.countDataSchemes();
            rCount = requested.countDataSchemes();
        } else if (part == 3) {
            count = config.countDataAuthorities();
            rCount = requested.countDataAuthorities();
        } else if (part == 4) {
            count = config.countDataPaths();
            rCount = requested.countDataPaths();
        }
        // Equal counts plus each config value being found somewhere in the requested values is the
        // whole test. Example: config actions [a, a] against requested [a, b] has count 2 on both
        // sides, and every config value is found, so the part matches.
        if (count != rCount) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            // The config value is refetched inside the inner loop; this still works because equal
            // counts mean the inner loop runs whenever the outer one does.
            String configValue = null;
            boolean exist = false;
            for (int j = 0; j < rCount; j++) {
                String rValue = null;
                if (part == 0) {
                    configValue = config.getAction(i);
                    rValue = requested.getAction(j);
                } else if (part == 1) {
                    configValue = config.getCategory(i);
                    rValue = requested.getCategory(j);
                } else if (part == 2) {
                    configValue = config.getDataScheme(i);
                    rValue = requested.getDataScheme(j);
                } else if (part == 3) {
                    // Only the host of each authority is compared, so ports do not affect the
                    // match; for paths only the path string is compared, not its pattern type.
                    configValue = config.getDataAuthority(i).getHost();
                    rValue = requested.getDataAuthority(j).getHost();
                } else if (part == 4) {
                    configValue = config.getDataPath(i).getPath();
                    rValue = requested.getDataPath(j).getPath();
                }
                if (configValue.equals(rValue)) {
                    exist = true;
                }
            }
            if (!exist) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1. It leaves the stream open, so
     * the caller must close it.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int count = is.read(buffer);
            if (count == -1) {
                return out.toByteArray();
            }
            out.write(buffer, 0, count);
        }
    }

    /**
     * The presence of a configured resource name is the problem here: for each layout, drawable or
     * string name, getIdentifier looks it up by decoded type in the app's own package. A result
     * above 0 means the resource exists and is reported, while 0 means no such resource.
     */
    private void checkResourceNames(ManifestConfig mConfig) {
        ArrayList<String> mLayoutList = mConfig.getLayoutList();
        ArrayList<String> mDrawableList = mConfig.getDrawableList();
        ArrayList<String> mStringList = mConfig.getStringList();
        Iterator<String> it = mLayoutList.iterator();
        while (it.hasNext()) {
            String layoutItem = it.next();
            if (this.context.getResources().getIdentifier(layoutItem, StringDecoder.decode(new byte[]{}, 237), this.context.getPackageName()) > 0) {
                problems.add(StringDecoder2.decode(new byte[]{}, 240) + layoutItem);
            }
        }
        Iterator<String> it2 = mDrawableList.iterator();
        while (it2.hasNext()) {
            String drawableItem = it2.next();
            if (this.context.getResources().getIdentifier(drawableItem, StringDecoder.decode(new byte[]{}, 47), this.context.getPackageName()) > 0) {
                problems.add(StringDecoder.decode(new byte[]{}, 236) + drawableItem);
            }
        }
        Iterator<String> it3 = mStringList.iterator();
        while (it3.hasNext()) {
            String stringItem = it3.next();
            if (this.context.getResources().getIdentifier(stringItem, StringDecoder.decode(new byte[]{}, 183), this.context.getPackageName()) > 0) {
                problems.add(StringDecoder.decode(new byte[]{}, 91) + stringItem);
            }
        }
    }
}
