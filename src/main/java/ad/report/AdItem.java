/*
 * Queries a time server once over UDP and works out the local clock's offset from it. requestTime
 * sends a 48-byte client packet stamped with local time, measures the round trip with
 * elapsedRealtime, reads the server's three timestamps, and stores the offset, the server time and
 * the elapsedRealtime of the answer for the getters. readTime and writeTime convert between Unix
 * milliseconds and NTP's 32.32 fixed-point seconds counted from 1900.
 */
package ad.report;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * A simple SNTP client (RFC 4330): asks a time server over UDP for the time. The host may name a
 * port ("host:port"); port 123 otherwise. After a successful {@link #requestTime(String, int)}:
 * {@link #getNtpTime()} is the server's time in ms at the moment {@link #getNtpTimeReference()}
 * (the elapsedRealtime in ms of that answer), and {@link #getOffset()} is server time less local time, in ms.
 */
public class AdItem {

    private static final int NTP_PORT = 123;
    private static final int PACKET_SIZE = 48;
    /**
     * Seconds from 1900 to 1970: 70 years of 365 days plus 17 leap days is 25567 days, times 86400
     * gives 2208988800.
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private long ntpTime;
    private long ntpTimeReference;
    private long clockOffset;

    public boolean requestTime(String host, int timeoutMs) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        String name = host;
        int port = NTP_PORT;
        int colon = host.lastIndexOf(':');
        // A colon separates a port only when it is the sole colon, as in "time:1234", or follows a
        // closing bracket, as in "[::1]:123"; a bare IPv6 address keeps all its colons and port
        // 123.
        if (colon > 0 && (host.indexOf(':') == colon || host.lastIndexOf(']') == colon - 1)) {
            name = host.substring(0, colon);
            try {
                port = Integer.parseInt(host.substring(colon + 1));
            } catch (NumberFormatException e) {
                return false;
            }
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            byte[] buffer = new byte[PACKET_SIZE];
            buffer[0] = 3 << 3 | 3; // version 3, mode client
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            // The local send time goes at offset 40; the server copies it into its originate field
            // at 24, which is read back below.
            writeTime(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(name), port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The response time comes from the monotonic clock instead of a second wall-clock
            // read, so a wall-clock change during the round trip does not skew it.
            long responseTime = requestTime + (responseTicks - requestTicks);
            long originateTime = readTime(buffer, 24);
            long receiveTime = readTime(buffer, 32);
            long transmitTime = readTime(buffer, 40);
            // The offset averages the two one-way differences. Example: originate 1000, receive
            // 1600, transmit 1610, response 1210 gives (600 + 400) / 2 = 500 ms.
            clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            ntpTime = responseTime + clockOffset;
            ntpTimeReference = responseTicks;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public long getNtpTime() {
        return ntpTime;
    }

    public long getNtpTimeReference() {
        return ntpTimeReference;
    }

    public long getOffset() {
        return clockOffset;
    }

    private static long read32(byte[] b, int offset) {
        return ((b[offset] & 0xFFL) << 24) | ((b[offset + 1] & 0xFFL) << 16)
                | ((b[offset + 2] & 0xFFL) << 8) | (b[offset + 3] & 0xFFL);
    }

    static long readTime(byte[] b, int offset) {
        long seconds = read32(b, offset);
        long fraction = read32(b, offset + 4);
        // The fraction counts 2^32 parts of a second: 0x80000000 is half a second, so it adds 500
        // ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    static void writeTime(byte[] b, int offset, long time) {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        // The millisecond remainder scales to a 32-bit fraction: 500 ms becomes 0x80000000. The
        // loop writes seconds and fraction big-endian, lowest byte last.
        long fraction = (time % 1000L) * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--) {
            b[offset + i] = (byte) seconds;
            seconds >>= 8;
            b[offset + 4 + i] = (byte) fraction;
            fraction >>= 8;
        }
    }
}
