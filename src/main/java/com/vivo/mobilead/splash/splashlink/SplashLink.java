/*
 * Collects values for one splash ad in a shared map under string keys and reports them once, as
 * nested JSON, after a fixed delay. delayRunTask creates the map and schedules SplashLinkTask.
 * Until that task runs, putLink records values; afterwards the map is dropped and later puts are
 * ignored. toLinkString reads the map into four sections, and the load section holds two
 * sub-objects. Each output field name is splitKey applied to a decoded name. The task key, fetch
 * timeout and ad data are read when the task runs, so their setters must be called before then.
 */
package com.vivo.mobilead.splash.splashlink;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SplashLink {

    /**
     * Used only as the scheduling delay in delayRunTask; the value works out to 10000.
     */
    public static final long DEFAULTTIME = 10 * 1000L;

    /**
     * Null before delayRunTask and again after the report runs, so it is non-null only while
     * values are being collected.
     */
    private ConcurrentHashMap<String, Object> links;

    /**
     * Identifies this instance to SplashLinkManager so the finished task can remove it.
     */
    public String taskKey;

    public int fetchTimeout;

    public ADItemData adItemData;

    // Keeps the part after the separator when there is one.
    private String splitKey(String key){
        // split takes a regular expression. For a<sep>b<sep>c it yields three parts and only b is
        // kept, while a key without the separator comes back unchanged.
        String[] strings = key.split(StringDecoder2.decode(new byte[]{}, 197));
        if (strings != null && strings.length > 1) {
            key = strings[1];
        }
        return key;
    }

    /**
     * Builds the data sub-object nested in the load section. Each field takes its value from
     * links, and the lookup under StringDecoder 152 feeds two of its fields.
     */
    private JSONObject structureDataLoadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // With no map there is nothing to read, so an empty object is returned instead of failing.
        if (links == null) {
            return jsonObject;
        }
        // A key absent from links reads as null, and org.json's put with a null value removes the
        // field, so unrecorded steps are simply missing from the output.
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 186)), links.get(StringDecoder.decode(new byte[]{}, 111)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 165)), links.get(StringDecoder.decode(new byte[]{}, 61)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 138)), links.get(StringDecoder.decode(new byte[]{}, 152)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 174)), links.get(StringDecoder2.decode(new byte[]{}, 123)));
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 33)), links.get(StringDecoder2.decode(new byte[]{}, 25)));
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 242)), links.get(StringDecoder.decode(new byte[]{}, 152)));
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 196)), links.get(StringDecoder2.decode(new byte[]{}, 221)));
        return jsonObject;
    }

    private JSONObject structureInitJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 206)), links.get(StringDecoder.decode(new byte[]{}, 89)));
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 45)), links.get(StringDecoder2.decode(new byte[]{}, 232)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 225)), links.get(StringDecoder2.decode(new byte[]{}, 249)));
        return jsonObject;
    }

    /**
     * Builds the load section from four recorded values plus the sdk and data sub-objects, which
     * read the same map.
     */
    private JSONObject structureLoadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 249)), links.get(StringDecoder2.decode(new byte[]{}, 237)));
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 139)), links.get(StringDecoder.decode(new byte[]{}, 48)));
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 194)), links.get(StringDecoder.decode(new byte[]{}, 35)));
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 68)), links.get(StringDecoder2.decode(new byte[]{}, 20)));
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 220)), structureSdkLoadJson());
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 185)), structureDataLoadJson());
        return jsonObject;
    }

    /**
     * The second value here reuses the lookup that feeds two fields of the data sub-object.
     */
    private JSONObject structureSdkLoadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 181)), links.get(StringDecoder.decode(new byte[]{}, 94)));
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 175)), links.get(StringDecoder.decode(new byte[]{}, 152)));
        return jsonObject;
    }

    /**
     * Builds the show section from eight recorded values; the third reuses a lookup that also
     * feeds the data sub-object's first field.
     */
    private JSONObject structureShowJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 100)), links.get(StringDecoder2.decode(new byte[]{}, 229)));
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 42)), links.get(StringDecoder2.decode(new byte[]{}, 186)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 229)), links.get(StringDecoder.decode(new byte[]{}, 111)));
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 147)), links.get(StringDecoder.decode(new byte[]{}, 42)));
        jsonObject.put(splitKey(StringDecoder2.decode(new byte[]{}, 155)), links.get(StringDecoder.decode(new byte[]{}, 222)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 145)), links.get(StringDecoder.decode(new byte[]{}, 24)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 143)), links.get(StringDecoder.decode(new byte[]{}, 185)));
        jsonObject.put(splitKey(StringDecoder.decode(new byte[]{}, 227)), links.get(StringDecoder2.decode(new byte[]{}, 245)));
        return jsonObject;
    }

    /**
     * Only a call made while no map exists starts collection. Repeat calls are ignored until the
     * report has cleared the map, after which a new call starts a fresh cycle.
     */
    public void delayRunTask() {
        if (links == null) {
            links = new ConcurrentHashMap<>();
            // The map exists before scheduling, so putLink calls made right after this return are
            // kept.
            WorkerThread.runOnWorkerThread(new SplashLinkTask(), DEFAULTTIME);
        }
    }

    /**
     * Sends the report, unregisters this link, then ends collection, so the report is built before
     * the map is discarded.
     */
    public class SplashLinkTask extends SafeRunnable {
        @Override
        public void safelyRun() {
            ReportUtil.reportSplashAdLink(StringDecoder.decode(new byte[]{}, 188), toLinkString(), fetchTimeout, adItemData);
            SplashLinkManager.getInstance().removeTask(taskKey);
            // After this, putLink calls do nothing and toLinkString returns an empty string.
            if (links != null) {
                links.clear();
                links = null;
            }
        }
    }

    /**
     * Values are dropped silently outside collection. ConcurrentHashMap throws
     * NullPointerException on a null key or value, and a repeated key overwrites the earlier
     * value.
     */
    public void putLink(String key, Object value) {
        // Reading the field once means the task nulling it between the check and the put cannot
        // cause a NullPointerException.
        ConcurrentHashMap<String, Object> links = this.links;
        if (links != null) {
            links.put(key, value);
        }
    }

    public void setFetchTimeout(int fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }

    public void setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    /**
     * Returns the nested report as a JSON string, or an empty string when collection is not
     * active.
     */
    public String toLinkString() {
        JSONObject jsonObject = new JSONObject();
        ConcurrentHashMap<String, Object> links = this.links;
        if (links == null) {
            return "";
        }
        try {
            jsonObject.put(LinkConstant.START, links.get(LinkConstant.START));
            jsonObject.put(LinkConstant.INIT, structureInitJson());
            jsonObject.put(LinkConstant.LOAD, structureLoadJson());
            jsonObject.put(LinkConstant.SHOW, structureShowJson());
        } catch (Exception e) {
            return "";
        }
        return jsonObject.toString();
    }
}
