package sdk.core.common.base.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** A table of service implementations: for each service type, its implementations by index. */
public interface RegistryProvider {
    HashMap<Class, SparseArray<Object>> getRegistry();
}
