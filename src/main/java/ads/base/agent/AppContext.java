package ads.base.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.manager.core.AppContextHolder;

/** The ad layer's view of the application and the activity in front; it keeps them in AppContextHolder. */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static AppContext instance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return AppContextHolder.getInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        return AppContextHolder.getInstance().getActivity();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
        AppContextHolder.init(application);
    }

    public void activityOnCreate(Activity activity) {
        AppContextHolder.getInstance().onActivityCreated(activity, null);
    }

    public void activityOnResume(Activity activity) {
        AppContextHolder.getInstance().onActivityCreated(activity, null);
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        AppContextHolder.getInstance().onActivityDestroyed(activity);
    }
}
