/*
 * Keeps a clock corrected by a network time server. syncTime runs on a background executor and
 * tries each host from the comma-separated ntp_servers setting in order, passing 30000 as the
 * limit. It stops at the first success and records the monotonic clock plus the device wall time
 * adjusted by the reported offset. getNow advances that record by the monotonic time elapsed
 * since, or uses the device wall clock before any sync.
 */
package ad.report;

import app.base.impl.transport.log.Logger;
import app.task.BackgroundExecutor;
import codec.text.bytes.util.support.StringDecoder;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Date;

/**
 * Keeps the current time as reported by a time server.
 */
public class NtpTimeSync {
    public static String TAG = "DNTimeUtils";

    public static NtpTimeSync instance;
    public long syncTimeMillis;
    public long syncElapsedRealtime;
    public String[] serverHosts = TextUtils.split(ConfigReader2.readConfig(null, "ntp_servers"), ",");

    public boolean synced = false;

    public static NtpTimeSync getInstance() {
        if (instance == null) {
            instance = new NtpTimeSync();
        }
        return instance;
    }

    public long elapsedRealtime() {
        return (SystemClock.elapsedRealtime());
    }

    public Date getNow() {
        long nowElapsed = SystemClock.elapsedRealtime();
        // Zero means no sync yet, and the expression then reduces to System.currentTimeMillis().
        if (syncElapsedRealtime == 0) {
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + nowElapsed);
        } else {
            // Example: a sync at elapsed 10000 with time T, read at elapsed 15000, gives T + 5000,
            // whatever changes the device wall clock since.
            return new Date(nowElapsed - syncElapsedRealtime + syncTimeMillis);
        }
    }

    public void syncTime() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdItem udpTime = new AdItem();
                for (String server : serverHosts) {
                    if (udpTime.requestTime(server, 30000)) {
                        long now = (udpTime.getNtpTime() + SystemClock.elapsedRealtime()
                                - udpTime.getNtpTimeReference()) / 1000;
                        Logger.log(TAG, StringDecoder.decode(new byte[]{}, 33) + now);
                        syncElapsedRealtime = SystemClock.elapsedRealtime();
                        syncTimeMillis = System.currentTimeMillis() + udpTime.getOffset();

                        synced = true;
                        break;
                    }
                }
            }
        });
    }


}
