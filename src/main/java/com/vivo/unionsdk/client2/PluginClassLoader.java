/*
 * Dex class loader for plugin code: classes load from the plugin path with sdkLoader as the
 * constructor parent. Classes whose names start with a fixed prefix go straight to a separately
 * set delegate loader, and names that normal lookup cannot load are retried in that delegate.
 */
package com.vivo.unionsdk.client2;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import codec.text.bytes.util.support.StringDecoder2;

public class PluginClassLoader extends DexClassLoader {

    /**
     * The delegate is separate from the constructor parent and stays null until setParentLoader is
     * called.
     */
    private ClassLoader parentLoader;

    public PluginClassLoader(String pluginPath, String dexOptDir, String libraryPath, ClassLoader sdkLoader) {
        super(pluginPath, dexOptDir, libraryPath, sdkLoader);
    }

    public void setParentLoader(ClassLoader delegate) {
        parentLoader = delegate;
    }

    @Override
    public Class<?> loadClass(String className, boolean resolve)
            throws ClassNotFoundException {
        // A prefix match skips the plugin dex entirely, so both sides share one Class object even
        // if the plugin also contains that class.
        if (parentLoader != null && !TextUtils.isEmpty(className) && className.startsWith(StringDecoder2.decode(new byte[] {}, 137))) {
            return parentLoader.loadClass(className);
        }
        try {
            // Standard lookup asks sdkLoader first, then the plugin dex.
            return super.loadClass(className, resolve);
        } catch (Throwable e) {
            String message = StringDecoder2.decode(new byte[] {}, 194) + className;
            LOG.d(StringDecoder2.decode(new byte[] {}, 101), message);
            return parentLoader.loadClass(className);
        }
    }
}
