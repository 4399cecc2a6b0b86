/*
 * Reacts to network-change broadcasts. The first time PrivacyHelper reports a connect type other
 * than 0, it asks ReportManager to unregister the reporter network listener and then to begin
 * retrying reports.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.PrivacyHelper;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ReporterNetChangerReceiver extends BroadcastReceiver {

    private static final String TAG = null;
    /**
     * Set once the retry has started, so later broadcasts to this same instance only log a
     * warning. The flag belongs to the instance, not the class.
     */
    private boolean mHasDeal = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.i(StringDecoder.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 234));

        if(mHasDeal){
            Logger.w(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 44));
            return;
        }
        // A connect type of 0 leaves the flag unset, so the next broadcast checks again.
        if (PrivacyHelper.from().getVivoConnectType() != 0) {
            Logger.i(StringDecoder.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 90));
            mHasDeal = true;
            ReportManager.getInstance().unRegisterReporterNetworkChangeListener();
            ReportManager.getInstance().beginToRetryReporter();
        }
    }

}
