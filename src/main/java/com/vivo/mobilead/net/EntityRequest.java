/*
 * Builds an ad network request whose parameters are extended with common fields, encrypted and
 * signed, and whose JSON response is decrypted and passed to a BaseParser. getUrl builds the final
 * URL once and caches it in mRequestUrl. For method 1 the parameters go into a URL that is
 * encrypted and signed. For other methods selected entries of mParams are encrypted in place. The
 * encryption outcome is recorded through setCiperSuccess. parseNetworkResponse reads the body,
 * decodes it with the header charset, decrypts and parses it, and reports failures as
 * DataLoadError.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.BaseParser;
import app.base.impl.transport.log.Logger;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.secboxsdk.SecBoxCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class EntityRequest extends Request {

    private String mRequestUrl;

    private static final String TAG = null;

    private BaseParser mBaseParser;

    public HashMap<String, String> mParams;

    public EntityRequest(int method, String url, HashMap<String, String> params, DataLoadListener loadListener, BaseParser baseParser){
        super(method, url, loadListener);
        this.mParams = params;
        this.mBaseParser = baseParser;
        // Encryption starts enabled, and getUrl checks isNeedCiper each time it builds the URL.
        this.setNeedCiper(true);
        // A null map is replaced so the common fields, and the later putAll and remove calls,
        // always have a map to work on.
        if (this.mParams == null){
            this.mParams = new HashMap<>();
        }
        UrlHelpers.appendGreneralInfomation(mParams);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        // The URL is built only once. This matters because the non-method-1 branch mutates
        // mParams, and a second pass would start from already altered parameters.
        if (TextUtils.isEmpty(mRequestUrl)){
            SecBoxCipher vivoCipher = SecBoxCipher.getInstance();
            String requestUrl = super.getUrl();
            boolean isCiperSuccess = true;
            if(getMethod() == 1){
                // parameters go into the URL, which is encrypted and signed
                String result = UrlHelpers.addParams(requestUrl, mParams);
                String encRequestUrl = "";
                if (isNeedCiper()){
                    try {
                        // A fresh random key is generated for each request and used to encrypt the
                        // whole parameterised URL.
                        encRequestUrl = vivoCipher.toSecurityUrl(result, vivoCipher.generateAdvRandomKey());
                    } catch (Throwable e) {
                        // On failure encRequestUrl stays empty and the branch below signs the
                        // plain URL instead.
                        isCiperSuccess = false;
                        Logger.w(StringDecoder2.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 202)+e.getMessage());
                    }
                }
                String signedUrl = null;
                if (isNeedCiper() && isCiperSuccess){
                    // In the encrypted case the signature covers both the plain and the encrypted
                    // URL and is appended to the encrypted one.
                    String sign = HttpUtils.makeSign(result, false, encRequestUrl, false);
                    signedUrl = HttpUtils.appendQueryParam(encRequestUrl, StringDecoder2.decode(new byte[]{}, 165), sign);
                } else {
                    // Used when encryption is off or has failed: the plain URL is signed and
                    // carries its own signature parameter.
                    String sign = HttpUtils.makeSign(result, true, "", false);
                    signedUrl = HttpUtils.appendQueryParam(result, StringDecoder.decode(new byte[]{}, 19), sign);
                }
                Logger.d(StringDecoder2.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 243)+signedUrl);
                mRequestUrl = signedUrl;
            }else {
                // Here the URL stays bare and the parameters travel in the map, so encryption
                // works on map entries.
                mRequestUrl = requestUrl;
                if (isNeedCiper()){
                    try {
                        byte[] key = vivoCipher.generateAdvRandomKey();
                        // Only the keys from getNeedCiperKeys are encrypted. The encrypted entries
                        // are merged back into mParams, replacing same-named values, and only when
                        // any are returned.
                        Map<String,String> enParams = vivoCipher.toSecurityMap(UrlHelpers.getNeedEncrParams(mParams, UrlHelpers.getNeedCiperKeys()), key);
                        if (enParams!=null && enParams.size()>0){
                            mParams.putAll(enParams);
                        }
                    } catch (Throwable e) {
                        isCiperSuccess = false;
                        // Unlike the method 1 path, this failure is also reported through
                        // ReportManager.
                        ReportManager.getInstance().sendCipherFailure(e);
                        Logger.w(StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 16) +e.getMessage());
                    }
                }
                HttpUtils.processUrl(mRequestUrl, mParams);
                // The removal runs only after successful encryption, so a failed encryption still
                // sends the plain values.
                if (isNeedCiper() && isCiperSuccess){
                    // plain copies of the encrypted parameters are not sent
                    for (String key : UrlHelpers.getNeedCiperKeys()) {
                        mParams.remove(key);
                    }
                }
            }
            setCiperSuccess(isCiperSuccess);
        }
        return mRequestUrl;
    }

    @Override
    public Object parseNetworkResponse(DataLoadResponse response) throws DataLoadError {
        try {
            // If reading the stream throws, the error is only printed and parsing continues on an
            // empty array.
            byte [] bytes = new byte[]{};
            try {
                 bytes = HttpUtils.inputStreamToByteArray(response.mInputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The charset is chosen by parseCharset from the response headers before decryption.
            String entity = new String(bytes, HttpUtils.parseCharset(response.mHeaders, StringDecoder2.decode(new byte[]{}, 241)));
            JSONObject jsonObject;
            try {
                entity = HttpUtils.getDecryptEntity(entity);
                jsonObject = new JSONObject(entity);
                Logger.d(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 58)+entity);
            }catch (JSONException e){
                Logger.e(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 61), e);
                throw new DataLoadError(ClientAdErrorCode.DATA_PARSE_ERROR, StringDecoder2.decode(new byte[]{}, 163));
            } catch (Exception e) {
                Logger.e(StringDecoder.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 113), e);
                throw new DataLoadError(ClientAdErrorCode.DATA_PARSE_EXCEPTION, StringDecoder.decode(new byte[]{}, 72));
            }
            // With no parser the request succeeds with a null result.
            return mBaseParser != null ? mBaseParser.doParseData(jsonObject) : null;
        } catch (UnsupportedEncodingException e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 163), e);
        } catch (JSONException e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 214), e);
        }
        // Reached only after one of the two outer errors has been logged.
        throw new DataLoadError(ClientAdErrorCode.DATA_PARSE_EXCEPTION, StringDecoder.decode(new byte[]{}, 124));
    }
}
