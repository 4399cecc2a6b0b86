/*
 * Picks a device-ID lookup strategy from the device manufacturer and reads the ID through it,
 * returning an empty string when no strategy applies. The constructor lowercases
 * Build.MANUFACTURER and tests it against a fixed series of decoded markers. The first marker
 * found as a substring selects one BaseStringFetcher subclass, which is stored in source.
 * getDeviceId then delegates to that source with a fixed timeout. A separate static helper reads
 * five integer extras from a sticky broadcast through the application context held by
 * AppContextHolder.
 */
package com.vivo.mobilead.antifraud.device.fetch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class DeviceIdFetcher
{
    /**
     * Kept so createSource can build a source later; null when the no-argument constructor is
     * used.
     */
    private Context context;

    /**
     * The strategy chosen at construction; null means getDeviceId short-circuits to an empty
     * string.
     */
    private BaseStringFetcher source;

    // 内部默认超时时间
    private static final long TIMEOUT_MS = 150;

    /**
     * 参数一：上下文
     */
    public DeviceIdFetcher(Context context)
    {
        // Stored before selection so it is available even when no manufacturer marker matches.
        this.context = context;

        // 按厂商选择取值方式
        BaseStringFetcher fetcher;
        if (context != null)
        {
            // Lowercasing makes every marker test case-insensitive on the device side, so the
            // decoded markers only match if they are lowercase.
            String manu = Build.MANUFACTURER.toLowerCase();
            // Tests run in this fixed order and the first substring hit wins, so a manufacturer
            // string containing two markers gets the earlier strategy; reordering the branches
            // changes which source such devices use.
            if (manu.contains(StringDecoder.decode(new byte[] {}, 30)))
            {
                fetcher = new ProviderStringFetcher(context);
            }
            else if (manu.contains(StringDecoder2.decode(new byte[] {}, 2)))
            {
                fetcher = new ServiceStringFetcher(context);
            }
            else if (manu.contains(StringDecoder.decode(new byte[] {}, 244)))
            {
                fetcher = new ThirdVendorIdSource(context);
            }
            else if (manu.contains(StringDecoder.decode(new byte[] {}, 39)))
            {
                fetcher = new FourthVendorIdSource(context);
            }
            else if (manu.contains(StringDecoder2.decode(new byte[] {}, 9)))
            {
                fetcher = new FifthVendorIdSource(context);
            }
            else if (manu.contains(StringDecoder.decode(new byte[] {}, 113)))
            {
                fetcher = new SixthVendorIdSource(context);
            }
            else if (manu.contains(StringDecoder.decode(new byte[] {}, 213)))
            {
                fetcher = new SeventhVendorIdSource(context);
            }
            else if (manu.contains(StringDecoder2.decode(new byte[] {}, 236)))
            {
                fetcher = new EighthVendorIdSource(context);
            }
            else if (manu.contains(StringDecoder2.decode(new byte[] {}, 91)))
            {
                fetcher = new ProviderDeviceIdSource(context);
            }
            else if (manu.contains(StringDecoder.decode(new byte[] {}, 220)))
            {
                fetcher = new ReflectionDeviceIdSource(context);
            }
            else if (manu.contains(StringDecoder2.decode(new byte[] {}, 197)))
            {
                fetcher = new ServiceDeviceIdSource(context);
            }
            else
            {
                // An unrecognised manufacturer leaves no source, and getDeviceId then returns an
                // empty string rather than failing.
                fetcher = null;
            }
        }
        else
        {
            fetcher = null;
        }
        source = fetcher;
    }

    /**
     * Leaves both context and source null, so getDeviceId on this instance always returns an empty
     * string.
     */
    public DeviceIdFetcher()
    {}

    /**
     * Applies the same kind of manufacturer-to-source selection as the constructor but returns the
     * result instead of storing it; null for a null context or when no marker is contained in the
     * manufacturer string.
     */
    private BaseStringFetcher createSource()
    {
        if (context == null)
        {
            return null;
        }
        String manu = Build.MANUFACTURER.toLowerCase();
        if (manu.contains(StringDecoder2.decode(new byte[] {}, 181)))
        {
            return new ProviderStringFetcher(context);

        }

        if (manu.contains(StringDecoder.decode(new byte[] {}, 129)))
        {
            return new ServiceStringFetcher(context);

        }

        if (manu.contains(StringDecoder.decode(new byte[] {}, 19)))
        {
            return new ThirdVendorIdSource(context);

        }
        if (manu.contains(StringDecoder2.decode(new byte[] {}, 5)))
        {
            return new FourthVendorIdSource(context);

        }
        if (manu.contains(StringDecoder.decode(new byte[] {}, 38)))
        {
            return new FifthVendorIdSource(context);
        }

        if (manu.contains(StringDecoder.decode(new byte[] {}, 61)))
        {
            return new SixthVendorIdSource(context);

        }

        if (manu.contains(StringDecoder2.decode(new byte[] {}, 112)))
        {
            return new SeventhVendorIdSource(context);

        }

        if (manu.contains(StringDecoder2.decode(new byte[] {}, 20)))
        {
            return new EighthVendorIdSource(context);

        }

        if (manu.contains(StringDecoder.decode(new byte[] {}, 176)))
        {
            return new ProviderDeviceIdSource(context);

        }

        if (manu.contains(StringDecoder2.decode(new byte[] {}, 193)))
        {
            return new ReflectionDeviceIdSource(context);

        }

        if (manu.contains(StringDecoder.decode(new byte[] {}, 168)))
        {
            return new ServiceDeviceIdSource(context);

        }

        return null;
    }

    /**
     * 读取粘性广播中的整型附加值
     */
    public static Map<String, Integer> getStickyIntentExtras()
    {
        // Returned as is on every early exit, so callers get an empty map rather than null when no
        // data is available.
        Map<String, Integer> resMap = new HashMap<String, Integer>();
        Context context = AppContextHolder.application;
        if (context == null)
        {
            return resMap;
        }
        try
        {

            String action = StringDecoder2.decode(new byte[] {}, 123);
            IntentFilter intentFilter = new IntentFilter(action);
            // Passing a null receiver returns the current sticky Intent for the action without
            // registering anything, so no unregister call is needed; it is null when no such
            // broadcast has been sent.
            Intent stickyIntent = context.registerReceiver(null, intentFilter);
            if (stickyIntent == null)
            {
                return resMap;
            }

            String firstKey = StringDecoder2.decode(new byte[] {}, 101);
            int first = stickyIntent.getIntExtra(firstKey, 0);

            String secondKey = StringDecoder2.decode(new byte[] {}, 71);
            int second = stickyIntent.getIntExtra(secondKey, 0);

            String thirdKey = StringDecoder2.decode(new byte[] {}, 47);
            // Unlike the other four extras, this one defaults to 100 when the Intent lacks it.
            int third = stickyIntent.getIntExtra(thirdKey, 100);

            String fourthKey = StringDecoder.decode(new byte[] {}, 122);
            int fourth = stickyIntent.getIntExtra(fourthKey, 0);

            String fifthKey = StringDecoder2.decode(new byte[] {}, 151);
            int fifth = stickyIntent.getIntExtra(fifthKey, 0);
            // All five puts happen only after every read succeeds, so an exception thrown while
            // reading leaves the map empty.
            resMap.put(StringDecoder.decode(new byte[] {}, 19), first);
            resMap.put(StringDecoder.decode(new byte[] {}, 164), second);
            resMap.put(StringDecoder2.decode(new byte[] {}, 238), third);
            resMap.put(StringDecoder.decode(new byte[] {}, 213), fourth);
            resMap.put(StringDecoder2.decode(new byte[] {}, 180), fifth);
        }
        catch (Exception e)
        {

        }
        // Any exception is swallowed, so this method never throws and returns whatever the map
        // holds at that point.
        return resMap;

    }

    public final String getDeviceId()
    {
        // A null source comes from a null context, an unmatched manufacturer or the no-argument
        // constructor.
        if (source == null)
        {
            return "";
        }
        // The value, including an empty or null result, is whatever the selected source returns
        // for the 150 timeout.
        return source.getDeviceId(TIMEOUT_MS);
    }
}
