package sdk.core.common.base.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** A table of services: for each service interface, its implementations by index. */
public interface RegistryProvider {
    HashMap<Class, SparseArray<Object>> getRegistry();
}
