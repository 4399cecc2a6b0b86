/*
 * Keeps a single ordered list of PluginEntry objects and starts them together. register appends
 * without checking for duplicates, so an entry registered twice is started twice. start calls each
 * entry in registration order, and a Throwable from one entry is logged and reported but does not
 * stop the others.
 */
package com.vivo.unionsdk.plugin.load;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ComponentRegistry {
    private List<PluginEntry> plugins = new ArrayList<PluginEntry>();

    // Lazily created singleton holder.
    public static class Holder {
        /**
         * The nested holder class is only initialised on first access, which creates the one
         * instance lazily with no explicit locking.
         */
        private static final ComponentRegistry instance = new ComponentRegistry();

        public static ComponentRegistry getInstance() {
            return instance;
        }
    }

    public static ComponentRegistry getInstance() {
        return Holder.getInstance();
    }

    public List<PluginEntry> getPlugins() {
        // This is the live list, so changes made by callers affect what start iterates.
        return this.plugins;
    }

    private ComponentRegistry() {
    }

    public void register(PluginEntry component) {
        this.plugins.add(component);
    }

    public void start(Context context) {
        // start can be called more than once, and each call starts every entry registered so far
        // again.
        for (PluginEntry plugin : this.plugins) {
            try {
                plugin.start(context);
            } catch (Throwable th) {
                LOG.e(StringDecoder2.decode(new byte[0], 156), StringDecoder.decode(new byte[0], 200), th);
                StabilityMonitor.getInstance().report(th, false);
            }
        }
    }
}
