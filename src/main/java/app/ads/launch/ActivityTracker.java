/*
 * Implements LogApi by forwarding each logging, tag-check and string-compare call to static
 * members of StringDecoder2. init sets up and starts StringDecoder2, creates the SplashAdLoader
 * kept in writer, and registers an AdStateManager callback that reacts when a splash ad turns on.
 * writer stays null until init runs.
 */
package app.ads.launch;

import ad.report.ConfigReader2;
import com.razerdp.annotations.modules.ServiceImpl;

import app.ui.view.callback.menu.event.LogApi;
import app.listener.IndexListener;
import app.base.impl.transport.log.Logger;
import app.ads.core.splash.state.AdState;
import app.ads.core.splash.state.AdStateManager;
import app.ads.core.splash.state.AdType;
import codec.text.bytes.util.support.StringDecoder;

@ServiceImpl
public class ActivityTracker implements LogApi
{
    /**
     * Assigned in init before the callback is registered, so the callback can read it through
     * getWriter.
     */
    public SplashAdLoader writer;

    public ActivityTracker()
    {
    }

    @Override
    public void logSimple(int level, String message)
    {

        StringDecoder2.logMessage(level, message);
    }

    @Override
    public void logWithTag(int level, String tag, String message)
    {
        StringDecoder2.log(null,level, tag, message);
    }

    @Override
    public boolean isEnabled()
    {
        return StringDecoder2.enabled;
    }

    @Override
    public boolean shouldLog(boolean force, String tag, String message)
    {
        return StringDecoder2.checkShouldLog(force, tag, message);
    }

    @Override
    public int compare(String message, String query)
    {
        return StringDecoder2.compareStrings(message,query);
    }

    @Override
    public void init()
    {
        StringDecoder2.setup();
        StringDecoder2.start();
        writer = new SplashAdLoader();
        // Only the pair TYPE_SPLASH with STATE_ON is acted on; any other type or state is ignored.
        AdStateManager.getBuilder().setCallback(
                new AdStateManager.Callback() {
                    @Override
                    public void onResult(AdType decoder, AdState handler) {
                        if ((decoder == AdType.TYPE_SPLASH) && (handler == AdState.STATE_ON)) {
                            // The loader begins only when the configuration value read for one key
                            // equals the expected string.
                            if (ConfigReader2.readConfig(null, StringDecoder.decode(new byte[]{},253)).equals(StringDecoder.decode(new byte[]{},3))) {
                                getWriter(ActivityTracker.this).begin();
                            }
                            // Logged on every splash-on event, whether or not the loader began;
                            // the message depends on the enabled flag.
                            Logger.log(
                                    SplashAdLoader.cachedValue,
                                    StringDecoder2.enabled ? StringDecoder.decode(new byte[]{},203) : StringDecoder.decode(new byte[]{},12));
                        }
                    }
                });
        // Separate from the callback, so the loader can begin here at startup and again on a later
        // splash event.
        if (StringDecoder2.enabled)
        {
            writer.begin();
        }
    }

    public static SplashAdLoader getWriter(ActivityTracker activityTracker) {
        return activityTracker.writer;
    }

    @Override
    public boolean checkTag(String key)
    {
        return StringDecoder2.checkTagAllowed(key);
    }

    @Override
    public void logEntry(IndexListener listener,int util, String message1, String message2)
    {
        // The listener is added first, then the message is logged with a null first argument, as
        // in logWithTag.
        StringDecoder2.addListener(listener);
        StringDecoder2.log(null,util, message1, message2);
    }
}
