/*
 * Holds the outcome of one HTTP call, namely raw body bytes, status code, URL, message and
 * timestamp, read and written through plain accessors.
 */
package app.base.impl.transport.http;

import codec.text.bytes.util.support.StringDecoder2;

public class Response2 {
    public byte[] data;
    /**
     * Defaults to 500 so an object built without a reply, such as the one returned on a failed
     * GET, reads as a server error.
     */
    public int code = 500;
    public String url = "";
    public String message = "";
    public long timestamp = 0;

    @Override
    public String toString() {
        // Joins message, code, timestamp and url between decoded labels; message and url are
        // closed with a quote and the text ends with a brace.
        return StringDecoder2.decode(new byte[0], 94) + message + '\'' +
                        StringDecoder2.decode(new byte[0], 94) + code +
                        StringDecoder2.decode(new byte[0], 40) + timestamp +
                        StringDecoder2.decode(new byte[0], 159) + url + '\'' +
                        '}';
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setData(byte[] v) {
        this.data = v;
    }

    public void setCode(int v) {
        this.code = v;
    }

    public void setUrl(String v) {
        this.url = v;
    }

    public String getUrl() {
        return this.url;
    }

    public int getCode() {
        return this.code;
    }
}
