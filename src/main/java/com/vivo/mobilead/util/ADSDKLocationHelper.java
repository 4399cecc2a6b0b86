/*
 * Reads the device's last known position once and serves it later as a longitude/latitude string
 * through a single shared instance. init must run first: it checks location permission, asks the
 * LocationManager for enabled providers, and stores one provider's last fix in mLocation.
 * getLocationInfo then reads that stored fix, reporting zeros for both coordinates until a fix has
 * been stored.
 */
package com.vivo.mobilead.util;

import app.base.impl.transport.log.Logger;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ADSDKLocationHelper {
    private static final String TAG = null;
    private ADSDKLocationHelper() { }
    private Location mLocation;
    /**
     * The holder class is initialised on the first call here, so the instance is created lazily
     * and only once by JVM class loading.
     */
    public static ADSDKLocationHelper getInstance() {
        return ADSDKLocationHelperVivoAdManager.INSTANCE;
    }

    /**
     * vivoAdManager 容器
     */
    public static class ADSDKLocationHelperVivoAdManager {
        private static final ADSDKLocationHelper INSTANCE = new ADSDKLocationHelper();

        private ADSDKLocationHelperVivoAdManager() {
        }
    }

    private double getLatitude() {
        double latitude = 0;
        // A missing fix yields 0, which cannot be told apart from a real coordinate of 0.
        if (mLocation != null) {
            latitude = mLocation.getLatitude();
        }
        return latitude;
    }

    private double getLongitude() {
        double longitude = 0;
        if (mLocation != null) {
            longitude = mLocation.getLongitude();
        }
        return longitude;
    }

    public String getLocationInfo() {
        // Longitude comes first, then a decoded separator, then latitude, so with no fix both
        // numbers are 0.0.
        return getLongitude() + StringDecoder.decode(new byte[0], 225) + getLatitude();
    }

    public void init(Context context) {
        try {
            LocationManager locationManager;
            List<String> providers;
            // 0 is the granted result, so this returns only when neither of the two permissions is
            // held.
            if (context != null && context.checkSelfPermission(StringDecoder.decode(new byte[0], 64)) != 0 && context.checkSelfPermission(StringDecoder.decode(new byte[0], 254)) != 0) {
                return;
            }
            locationManager = (LocationManager) context.getSystemService(StringDecoder2.decode(new byte[0], 169));
            if (locationManager == null) {
                return;
            }
            // true limits the list to providers that are currently enabled.
            providers = locationManager.getProviders(true);
            if (providers != null && !providers.isEmpty()) {
                // The first provider is preferred; if neither is enabled, mLocation keeps its
                // previous value.
                if (providers.contains(StringDecoder2.decode(new byte[0], 230))) {
                    this.mLocation = locationManager.getLastKnownLocation(StringDecoder2.decode(new byte[0], 230));
                } else if (providers.contains(StringDecoder.decode(new byte[0], 137))) {
                    this.mLocation = locationManager.getLastKnownLocation(StringDecoder.decode(new byte[0], 137));
                }
            }
        } catch (Exception e) {
            Logger.w(StringDecoder2.decode(new byte[0], 85), "" + e.getMessage());
        }
    }
}
