/*
 * Runs a one-shot NTP reply on localhost port 11123 whose clock is SERVER_AHEAD_MS, one hour,
 * ahead. It then checks that NtpTimeSync flags itself synced and that getNow is within 2 s of that
 * offset. The answering thread receives one 48-byte request and sends the same buffer back with
 * its timestamps and header byte rewritten.
 */
package ad.report;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class NtpTimeSyncTest {

    private static final long SERVER_AHEAD_MS = 3_600_000L;

    /** Binds the port of the settings, waiting while another build's test holds it. */
    private static DatagramSocket bind() throws Exception {
        // Makes up to 61 bind attempts, 500 ms apart.
        for (int i = 0; ; i++) {
            try {
                return new DatagramSocket(11123, InetAddress.getByName("localhost"));
            } catch (java.net.BindException e) {
                if (i == 60) throw e;
                Thread.sleep(500);
            }
        }
    }

    @Test
    public void syncTakesTheClockOfTheTimeServerOfTheSettings() throws Exception {
        // a time server on this machine, at the port of the shipped settings, one hour ahead
        try (DatagramSocket server = bind()) {
            Thread answer = new Thread(() -> {
                try {
                    byte[] buf = new byte[48];
                    DatagramPacket request = new DatagramPacket(buf, buf.length);
                    server.receive(request);
                    System.arraycopy(buf, 40, buf, 24, 8); // originate = client's transmit time
                    long now = System.currentTimeMillis() + SERVER_AHEAD_MS;
                    // The receive and transmit times are both set to the shifted now, so the
                    // offset the client computes is one hour plus only the small local delay.
                    AdItem.writeTime(buf, 32, now);
                    AdItem.writeTime(buf, 40, now);
                    // 4 << 3 | 4 is 36: version 4 in bits 3 to 5 and mode 4, a server reply, in
                    // the low three bits of the NTP header.
                    buf[0] = 4 << 3 | 4;
                    server.send(new DatagramPacket(buf, buf.length, request.getSocketAddress()));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            NtpTimeSync sync = NtpTimeSync.getInstance();
            sync.syncTime();
            // Waits at most 10 s for the reply to be sent, then polls up to 100 times, 50 ms
            // apart, for synced to turn true.
            answer.join(10_000);
            for (int i = 0; i < 100 && !sync.synced; i++) {
                Thread.sleep(50);
            }
            assertTrue(sync.synced);
            long ahead = sync.getNow().getTime() - System.currentTimeMillis();
            assertTrue("ahead " + ahead, Math.abs(ahead - SERVER_AHEAD_MS) < 2_000);
        }
    }
}
