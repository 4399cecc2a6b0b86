/*
 * Declares only abstract methods and keeps no state, so each call's effect comes wholly from the
 * concrete subclass.
 */
package sdk.core.analytics;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.cache.events.AnalyticsProvider;

/** An analytics provider of the hub that also takes the game's level, item, account and upload calls. */
public abstract class AnalyticsAdapter extends AnalyticsProvider {
    /**
     * Takes String parameters plus one int value per event, unlike the upload methods below, which
     * take Object-valued maps.
     */
    public abstract void eventValue(Context context, String event, HashMap<String, String> params, int value);

    public abstract void setDebugMode(boolean enableDebug);

    public abstract void applicationOnCreate(Application application);

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void setPlayerLevel(int level);

    public abstract void buy(String item, int amount, double price);

    public abstract void use(String item, int amount, double price);

    /**
     * Two overloads: this one gives a virtual-currency amount, the next an item with count and
     * price; both carry an int channel.
     */
    public abstract void bonus(double virtualCurrencyAmount, int channel);

    public abstract void bonus(String item, int amount, double price, int channel);

    /**
     * startLevel, finishLevel and failLevel each take the level as a String; finishLevel's
     * duration is a String too, not a number.
     */
    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String duration);

    public abstract void failLevel(String level, String reason);

    public abstract void profileSignIn(String uid);

    public abstract void profileSignIn(String provider, String uid);

    public abstract void profileSignOff();

    public abstract void trackCustomParameter(String message);

    public abstract void realTimeUpload(String event, HashMap<String, Object> items);

    public abstract void crashUpload(String event, HashMap<String, Object> items);

    public abstract void setOpenGLContext(GL10 gl);

    public abstract void setAccountId(String id);

    public abstract void trackCommonParameter(Map<String, Object> map);
}
