/*
 * Base type for an initialization step that receives the Application and returns a boolean.
 */
package app.cache.events;

import android.app.Application;

public abstract class AppInitializer {
    public abstract boolean init(Application application);
}
