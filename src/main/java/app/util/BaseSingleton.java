/*
 * Keeps one instance per BaseSingleton subclass in a static map, creating each through its
 * no-argument constructor on first request; getInstance is static synchronized, so its lookups and
 * insertions are serialized.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSingleton {
    // Returns the cached instance of the given class, creating it on first use
    public static synchronized <E extends BaseSingleton> BaseSingleton getInstance(Class<E> cls) {
        if (CheckContext.getInstances().containsKey(cls)) {
            return (BaseSingleton) CheckContext.getInstances().get(cls);
        }
        BaseSingleton baseSingleton = null;
        try {
            // If newInstance throws IllegalAccessException or InstantiationException, nothing is
            // stored and null is returned, so a later call tries again.
            baseSingleton = cls.newInstance();
            CheckContext.getInstances().put(cls, baseSingleton);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return baseSingleton;
    }

    public static final class CheckContext {
        public static Map<Class<? extends BaseSingleton>, BaseSingleton> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }
}
