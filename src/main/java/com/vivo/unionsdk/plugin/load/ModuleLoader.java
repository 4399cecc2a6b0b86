/*
 * Turns string entries of a map into PluginEntry objects and starts them. Each key with the
 * decoded prefix names a class, which is loaded reflectively through its no-argument constructor
 * and registered with ComponentRegistry. Registration order follows the map's key iteration order.
 */
package com.vivo.unionsdk.plugin.load;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ModuleLoader {

    public static void loadModules(Context context, Map<String, String> map) {
        for (String k : map.keySet()) {
            if (!TextUtils.isEmpty(k) && k.startsWith(StringDecoder2.decode(new byte[0], 115))) {
                String plugin = map.get(k);
                if (!TextUtils.isEmpty(plugin)) {
                    try {
                        // A missing class, a missing or inaccessible no-argument constructor, or a
                        // class that is not a PluginEntry is caught below, so one bad entry does
                        // not block the rest.
                        PluginEntry entry = (PluginEntry) Class.forName(plugin).newInstance();
                        ComponentRegistry.getInstance().register(entry);
                    } catch (Exception e) {
                        LOG.e(StringDecoder.decode(new byte[0], 112), StringDecoder2.decode(new byte[0], 115) + plugin + StringDecoder2.decode(new byte[0], 131), e);
                        StabilityMonitor.getInstance().report(e, false);
                    }
                }
            }
        }
        // This start runs even when the map gave nothing, and it also restarts entries registered
        // by earlier calls.
        ComponentRegistry.getInstance().start(context);
    }
}
