package ads.base.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.manager.core.AppContextHolder;
import ads.base.sdk.agent.AdPlugin;
import adsdk.core.ad.request.AdSpec;
import app.sdk.ads.nativead.NativeAd2;
import embedded.ad.EmbeddedAdManager;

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

    // The ad positions that the game loaded, with their hosts, the network plug-in that the host
    // hands in, and the embedded ad views.
    private final SparseArray<AdRequest> requests = new SparseArray<>();
    private final Map<AdRequest, WebHost> hosts = new HashMap<>();
    private final EmbeddedAdManager embeddedAdManager = new EmbeddedAdManager();
    private AdPlugin plugin;

    private FrameLayout adContainer;

    /** The host's ad container over the activity in front (the splash shows in it); its names are hidden, so one serves all. */
    public synchronized ViewGroup getContext(String key) {
        Activity activity = getCurrentActivity();
        if (adContainer == null || adContainer.getContext() != activity) {
            adContainer = new FrameLayout(activity);
            activity.addContentView(adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return adContainer;
    }

    public void setPlugin(AdPlugin plugin) {
        this.plugin = plugin;
    }

    public EmbeddedAdManager getEmbeddedAdManager() {
        return embeddedAdManager;
    }

    /** Registers the position of the spec, shown into the given host. */
    public synchronized void attachView(AdSpec spec, WebHost host) {
        AdRequest request = spec.getRequest();
        requests.put(request.getId(), request);
        hosts.put(request, host);
    }

    /** Puts an ad view over the activity in front. */
    public void showView(View view, String tag) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.addContentView(view, view.getLayoutParams() != null ? view.getLayoutParams()
                    : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public synchronized AdRequest findRequestById(int id) {
        return requests.get(id);
    }

    /** The registered requests of a chain of ids ("1,2"), or null when none is registered. */
    public List<AdRequest> getRequests(String idChain) {
        List<AdRequest> found = new ArrayList<>();
        for (String id : idChain.split(",")) {
            try {
                AdRequest request = findRequestById(Integer.parseInt(id.trim()));
                if (request != null) {
                    found.add(request);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return found.isEmpty() ? null : found;
    }

    public synchronized List<AdRequest> findRequestsByGroup(String groupKey) {
        List<AdRequest> found = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            if (groupKey != null && groupKey.equals(requests.valueAt(i).getGroupKey())) {
                found.add(requests.valueAt(i));
            }
        }
        return found;
    }

    /** The host that the request's position was loaded with, else the activity in front. */
    public synchronized WebHost findHost(AdRequest request) {
        WebHost host = hosts.get(request);
        return host != null ? host : new WebHost() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void attachView(View view, String tag) {
                showView(view, tag);
            }
        };
    }

    public WebHost getHost(AdRequest request) {
        return findHost(request);
    }

    /** The native ad that the network serves for the request, or null. */
    public NativeAd2 getNativeData(AdRequest request) {
        return plugin == null ? null : plugin.getNativeAd(request);
    }

    /** Shows the native ad that the network serves for the request embedded in the host; no ad fails the request. */
    public void scheduleRequest(AdRequest request, WebHost host) {
        NativeAd2 data = getNativeData(request);
        if (data == null) {
            request.fail("no_fill", request.getName());
            return;
        }
        AdController.obtainInstance().notifyNativeLoaded(request);
        embeddedAdManager.putNativeData(request.getId(), data);
        if (!embeddedAdManager.openEmbeddedAd(data, host)) {
            request.fail("show", request.getName());
        }
    }

    /** Hands the request to the network plug-in to load. */
    public void forward(AdRequest request) {
        if (plugin != null) {
            plugin.loadAD(request);
        }
    }
}
