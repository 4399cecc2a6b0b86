/*
 * Keeps one shared registry of social agents and routes app calls to them by integer type. init()
 * reads agent class names from XML config snippets, loads each class by reflection and adds an
 * agent to the list only when its init callback runs, then picks a default type from a bundled XML
 * asset. Activity lifecycle events go to every registered agent, and activityOnCreate triggers
 * init first, so agents only exist after a first onCreate. Most user actions look up the agent
 * inside a Runnable given to HandlerUtils.post3. A separate app id string is held with a queue of
 * callbacks waiting for it.
 */
package com.torletor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torletor.agent.api.SocialAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import sdk.core.base.platform.proxy.SdkProxy;
import ad.report.DictionaryCache;
import app.base.impl.transport.log.Logger;
import ad.report.AssetLoader;
import ad.report.HandlerUtils;
import sdk.core.callback.WxConfigCallback;
import sdk.core.callback.ResultCallback;
import sdk.core.callback.AgentResult;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SocialManager {
    /**
     * Filled only from each agent's init-complete Runnable, so its order is the order those
     * callbacks ran, not the config order; lookups and lifecycle forwarding see only agents
     * already added.
     */
    private List<SocialAgent> agents = new ArrayList<>();
    private boolean initialized = false;
    private static SocialManager instance = null;
    /**
     * Static and shared by all instances; cleared at the start of each loadAgentConfig and then
     * filled with one class name per config snippet that has the wanted child element.
     */
    private static final List<String> pendingAgentNames = new ArrayList<String>() {

    };

    /**
     * Stays 0 until init runs, so getDefaultAgent called earlier looks up type 0.
     */
    private int defaultAgentType = 0;

    /**
     * Created lazily by the first registerWxConfigCallback call; holds callbacks that arrived
     * before the app id was set.
     */
    private CopyOnWriteArrayList<WxConfigCallback> wxCallbacks;
    /**
     * Volatile so a value set on one thread is seen by registerWxConfigCallback on another.
     */
    private volatile String wxAppid;

    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * An empty or null app id means not yet known, so the callback is queued; once a non-empty id
     * is set, later callbacks get it at once and are never queued.
     */
    public void registerWxConfigCallback(WxConfigCallback callback) {
        if (wxCallbacks == null) {
            wxCallbacks = new CopyOnWriteArrayList<>();
        }

        // The list is created before this null check, so even a null callback leaves a non-null
        // list behind.
        if (callback == null) {
            return;
        }
        if(!TextUtils.isEmpty(wxAppid)){
            callback.onResult(wxAppid);
            return;
        }

        wxCallbacks.add(callback);
    }

    /**
     * Each queued callback fires at most once: it receives the current app id and is then removed.
     */
    private void notifyWxCallbacks() {
        synchronized (SocialManager.class){
            // Nothing was registered before setWxAppid, so only a warning is logged; later
            // registrations are answered directly.
            if (wxCallbacks == null || wxCallbacks.size() == 0) {
                Logger.w(StringDecoder.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 140));
                return;
            }

            // CopyOnWriteArrayList iterates over a snapshot, which is why removing the current
            // callback inside this loop does not throw ConcurrentModificationException.
            for (WxConfigCallback callback : wxCallbacks) {
                callback.onResult(wxAppid);
                wxCallbacks.remove(callback);
            }
        }
    }

    /**
     * Notifies with whatever value is passed, so setting an empty id still drains the queue,
     * handing each callback that empty value.
     */
    public void setWxAppid(String appid) {
        wxAppid = appid;
        notifyWxCallbacks();
    }

    /**
     * Linear search; with two agents of the same type the one added first wins, and null means no
     * agent of that type has finished init.
     */
    public SocialAgent getAgent(int type) {
        for (SocialAgent agent : agents) {
            if (agent.getType() == type) {
                return agent;
            }
        }

        return null;
    }

    /**
     * Needs a non-null context; with null it returns before clearing pendingAgentNames, so names
     * from an earlier run remain.
     */
    private void loadAgentConfig(Context context) {
        Logger.d(StringDecoder2.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 194));
        if (context == null) return;

        pendingAgentNames.clear();

        try {
            try {
                // The asset name is resolved through DictionaryCache for this context before
                // AssetLoader is asked for the snippets.
                String configResolved = DictionaryCache.getInstance(context).translate(StringDecoder2.decode(new byte[]{}, 183));
                Logger.d(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 11) + configResolved);

                List<String> configSnippets = AssetLoader.load(context, "", configResolved);

                Logger.d(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 226) + configSnippets);
                // An empty or null result leaves pendingAgentNames empty, so init loads no agents.
                if (configSnippets == null || configSnippets.size() == 0) {
                    Logger.d(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 98));
                    return;
                }

                // Each snippet is a complete XML document in its own right and is parsed on its
                // own with a fresh DocumentBuilder.
                for (String configSnippet : configSnippets) {
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new ByteArrayInputStream(configSnippet.getBytes()));
                    Element element = document.getDocumentElement();

                    if (element != null) {
                        Logger.d(StringDecoder.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 209));
                        // getElementsByTagName searches all descendants of the root, and item(0)
                        // takes the first match or null when there is none.
                        Element childElement = (Element) element.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 215)).item(0);

                        if (childElement != null) {
                            // Contributes at most one class name per snippet; a snippet without
                            // the element adds nothing.
                            pendingAgentNames.add(childElement.getTextContent());
                            Logger.d(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 136) +
                                    childElement.getTextContent());
                        }
                    }
                }
            } catch (IOException e) {
                // The try wraps the whole loop, so an I/O or parse error in one snippet skips all
                // later snippets while names already added are kept.
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // Any other Throwable is logged and rethrown, so it propagates out of init with
            // initialized already true.
            Logger.d(StringDecoder2.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 166));
            throw t;
        }
        Logger.d(StringDecoder2.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 190));
    }

    // Instantiates the named agent class and registers it once its init completes.
    private void loadAgent(String pendingAgentName) {

        String message = StringDecoder.decode(new byte[]{}, 172) + pendingAgentName;
        Logger.d(StringDecoder.decode(new byte[]{}, 44), message);

        // The log line above runs before this null check, so a null name still gets logged.
        if (pendingAgentName == null) return;


        Class<?> clazz = SocialAgent.class;
        ClassLoader loader = getClass().getClassLoader();

        try {
            // Uses this class's own loader, so the agent class must be visible to it.
            Class<?> socialClass = loader.loadClass(pendingAgentName);

            // Names of classes that do not implement SocialAgent are silently skipped.
            if (clazz.isAssignableFrom(socialClass)) {
                // newInstance needs an accessible no-argument constructor; any failure here, like
                // a missing class, lands in the empty catch and the agent is simply absent.
                final SocialAgent agent = (SocialAgent) socialClass.newInstance();


                Logger.d(StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 241));

                // The agent is registered only if it calls this Runnable; an agent that never does
                // is never reachable through getAgent.
                agent.init(SdkProxy.getInstance().getContext(), new Runnable() {

                    @Override
                    public void run() {

                        final String message = StringDecoder.decode(new byte[]{}, 125) + pendingAgentName;
                        Logger.d(StringDecoder.decode(new byte[]{}, 124), message);

                        agents.add(agent);

                    }
                });
            }
        } catch (Exception e) {
        }
    }


    /**
     * Runs once per manager: the flag is set before any loading, so a failing load is not retried
     * on the next call.
     */
    public void init() {
        synchronized (this) {
            if (!initialized) {

                initialized = true;

                loadAgentConfig(SdkProxy.getInstance().getContext());

                // Loads agents in config order, but each joins the list only when its own init
                // callback runs.
                for (String pendingAgentName : pendingAgentNames) {

                    loadAgent(pendingAgentName);
                }


                // The default agent type is read from a bundled asset; it stays 1 if that fails.
                try {
                    defaultAgentType = 1;
                    InputStream is = SdkProxy.getInstance().getContext().getAssets().open(StringDecoder2.decode(new byte[]{}, 195));
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
                    Element element = document.getDocumentElement();
                    if (element != null) {
                        Element sdkEle = (Element) element.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 226)).item(0);
                        if (sdkEle != null) {
                            String sdkName = sdkEle.getTextContent();
                            // Matching ignores case; the four accepted names map to types 1 to 4,
                            // so a name matching the third gives 3, while an unmatched name or a
                            // missing element leaves 1.
                            if (sdkName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 63)))
                                defaultAgentType = 1;
                            else if (sdkName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 6)))
                                defaultAgentType = 2;
                            else if (sdkName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 175)))
                                defaultAgentType = 3;
                            else if (sdkName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 92)))
                                defaultAgentType = 4;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Forwarding only reaches agents already registered.
     */
    public void activityOnNewIntent(Activity activity, Intent intent) {

        for (SocialAgent agent : agents) {

            agent.onNewIntent(activity, intent);
        }
    }

    /**
     * init comes first so the first onCreate loads the configuration; agents whose init completes
     * later miss this onCreate.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (SocialAgent agent : agents) {

            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {

        for (SocialAgent agent : agents) {

            agent.onDestroy(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialAgent agent : agents) {

            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialAgent agent : agents) {

            agent.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialAgent agent : agents) {

            agent.onPause(activity);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialAgent agent : agents) {

            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialAgent agent : agents) {

            agent.onStart(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode,
                                         int resultCode, Intent data) {
        for (SocialAgent agent : agents) {

            agent.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SocialAgent agent : agents) {

            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialAgent agent : agents) {

            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * Resolves the agent when the posted Runnable runs, not at call time; a missing agent means
     * nothing happens.
     */
    public void login(final int agentType) {
        HandlerUtils.post3(new Runnable() {

            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(new ResultCallback() {
                        @Override
                        public void onResult(AgentResult result) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();

                            result.complete(hashMap);
                            throw null;
                        }
                    });
                }
            }
        });
    }

    /**
     * When no agent matches, the callback still fires, with null, so callers must handle a null
     * result.
     */
    public void updateUserInfo(final int agentType,
                               final ResultCallback callback) {
        HandlerUtils.post3(new Runnable() {

            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Same lookup as the other overloads, with the caller's callback passed straight through; a
     * missing agent yields onResult(null).
     */
    public void login(final int agentType, final ResultCallback callback) {
        HandlerUtils.post3(new Runnable() {

            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread; an unregistered type reports false instead of
     * failing.
     */
    public boolean isLogined(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }

        return false;
    }

    /**
     * False both when the agent reports it is not inited and when no agent of this type is
     * registered yet.
     */
    public boolean isInited(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }

        return false;
    }

    /**
     * Returns the agent's own answer, or false when the type has no registered agent.
     */
    public boolean isSupportSocialAgent(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupport();
        }

        return false;
    }

    /**
     * Runs on the caller's thread, unlike login; with no matching agent the request is dropped
     * silently.
     */
    public void askPeopleForSomething(int requestCode, String[] items, String title, String message,
                                      int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(requestCode, items, title, message, new ResultCallback() {
                @Override
                public void onResult(AgentResult result) {
                    result.complete(new HashMap<>());
                    throw null;
                }
            });
        }
    }


    /**
     * Synchronous and a silent no-op when the type is not registered.
     */
    public void launchMiniProgram(int agentType, String userName, String path) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(userName, path);
        }
    }


    /**
     * The map is passed to the agent as given; nothing is stored here.
     */
    public void setUserInfo(int agentType, HashMap<String, String> data) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(data);
        }
    }

    public void login(final int agentType, final int mode) {
        HandlerUtils.post3(new Runnable() {

            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(mode, new ResultCallback() {
                        @Override
                        public void onResult(AgentResult result) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();

                            result.complete(hashMap);
                            throw null;
                        }
                    });
                }
            }
        });
    }

    public void logout(final int agentType) {
        HandlerUtils.post3(new Runnable() {

            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * Mode 0 selects the single-argument updateUserInfo overload; any other mode, negative
     * included, uses the overload that also receives the mode.
     */
    public void updateUserInfo(final int agentType, final int mode) {

        HandlerUtils.post3(new Runnable() {

            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    if (mode == 0) {
                        agent.updateUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(AgentResult result) {
                                HashMap<String, String> hashMap = new HashMap<String, String>();

                                result.complete(hashMap);
                                throw null;
                            }
                        });
                    } else {
                        agent.updateUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(AgentResult result) {
                                HashMap<String, String> hashMap = new HashMap<String, String>();

                                result.complete(hashMap);
                                throw null;
                            }
                        }, mode);
                    }
                }
            }
        });
    }

    /**
     * Returns null when no agent matches or the agent has no user info.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            AgentResult userInfo = agent.getUserInfo();
            if (userInfo != null) {
                userInfo.complete(new HashMap<>());
                throw null;
            }
        }
        return null;
    }

    /**
     * Returns null when no agent matches or the agent has no login result.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            AgentResult loginResult = agent.getLoginResult();
            if (loginResult != null) {
                loginResult.complete(new HashMap<>());
                throw null;
            }
        }
        return null;
    }

    /**
     * Uses the type chosen in init, 1 to 4, or 0 before init has run.
     */
    public SocialAgent getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * Returns at once; the check, lookup and share call all run later inside the posted Runnable.
     */
    public void share(HashMap<String, String> data) {
        final HashMap<String, String> params = data;
        HandlerUtils.post3(new Runnable() {

            @Override
            public void run() {
                // A null map or a missing key makes the share a no-op.
                if (params != null && params.get(StringDecoder.decode(new byte[]{}, 80)) != null) {
                    // The type value must be a decimal integer such as "2", giving getAgent(2); a
                    // non-numeric value makes Integer.parseInt throw inside the posted Runnable.
                    SocialAgent agent = getInstance()
                            .getAgent(Integer.parseInt(params.get(StringDecoder2.decode(new byte[]{}, 246))));
                    if (agent != null) {
                        agent.share(params, new ResultCallback() {
                            @Override
                            public void onResult(AgentResult result) {
                                if (result != null) {
                                    result.fail();
                                    throw null;
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public void invite(HashMap<String, String> data) {
        final HashMap<String, String> params = data;
        HandlerUtils.post3(new Runnable() {

            @Override
            public void run() {
                // Without the key, or with a null map, no agent is looked up and nothing is sent.
                if (params != null && params.get(StringDecoder2.decode(new byte[]{}, 235)) != null) {
                    SocialAgent agent = getInstance()
                            .getAgent(Integer.parseInt(params.get(StringDecoder2.decode(new byte[]{}, 144))));
                    if (agent != null) {
                        agent.invite(params, new ResultCallback() {
                            @Override
                            public void onResult(AgentResult result) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Evaluated synchronously, so a non-numeric type makes Integer.parseInt throw on the caller's
     * thread; a null map, missing key or unregistered type give false.
     */
    public Boolean inviteEnable(HashMap<String, String> data) {
        if (data != null && data.get(StringDecoder.decode(new byte[]{}, 228)) != null) {
            SocialAgent agent = getInstance()
                    .getAgent(Integer.parseInt(data.get(StringDecoder2.decode(new byte[]{}, 207))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }

        return false;
    }

    public void openWxCustomer(final String corpid, final String kfUrl,
                               final ResultCallback callback) {
        HandlerUtils.post3(new Runnable() {

            @Override
            public void run() {
                // Always uses agent type 1, whatever the default type is; if none is registered
                // the callback gets null.
                SocialAgent agent = getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(corpid, kfUrl, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Lookup and call happen on the posted Runnable; an unknown type does nothing.
     */
    public void openApplication(final int agentType) {
        HandlerUtils.post3(new Runnable() {

            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    public void launchPage(int agentType, String pageUrl, String packName) {
        // Only type 3 is handled; every other type returns without doing anything.
        if (agentType == 3) {
            try {
                // getPackageInfo throws when the package is absent, which sends control to the
                // catch branch before the first activity is started.
                SdkProxy.getInstance().getContext().getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{}, 230), 0);
                SdkProxy.getInstance().getContext().startActivity(new Intent(StringDecoder.decode(new byte[]{}, 60),
                        Uri.parse(StringDecoder.decode(new byte[]{}, 92) + pageUrl)));
            } catch (Exception e) {
                // Also reached if the first startActivity throws; this fallback builds its Uri
                // from packName instead of pageUrl.
                SdkProxy.getInstance().getContext().startActivity(new Intent(StringDecoder.decode(new byte[]{}, 55),
                        Uri.parse(StringDecoder2.decode(new byte[]{}, 169) + packName)));
            }
        }
    }
}
