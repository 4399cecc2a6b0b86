/*
 * Downloads the resource at the given URL and hands the response stream to MaterialHelper to store
 * as an action-button file keyed by that URL, returning the Boolean result of that call.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Map;

import codec.text.bytes.util.support.StringDecoder2;

public class ActiveButtonStyleRequest extends Request<Boolean> {
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 248);

    private static byte [] LOCK = new byte[]{};
    private String mUrl;

    public ActiveButtonStyleRequest(String url,DataLoadListener loadListener) {
        super(1, url, loadListener);
        mUrl = url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Boolean parseNetworkResponse(DataLoadResponse response){
        // LOCK is static, so stores from every instance of this request run one at a time.
        synchronized (LOCK) {
            return MaterialHelper.from().putActionButtonFile(mUrl, response.mInputStream);
        }
    }


}
