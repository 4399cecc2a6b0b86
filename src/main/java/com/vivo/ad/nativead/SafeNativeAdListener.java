/*
 * Wraps another NativeAdListener and forwards each of its four callbacks inside a try/catch. Any
 * exception from the wrapped listener is logged as a warning with its message. It therefore never
 * reaches the ad code that fired the callback.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;
import app.base.impl.transport.log.Logger;

import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SafeNativeAdListener implements NativeAdListener{

    /**
     * This field is not null-checked. A null listener makes every forward throw
     * NullPointerException, which the catch then logs.
     */
    private NativeAdListener mListener;

    public static final String TAG = null;

    public  SafeNativeAdListener(NativeAdListener adListener){
        mListener = adListener;
    }
    @Override
    public void onADLoaded(List<NativeResponse> nativeADDataList) {
        try{
            mListener.onADLoaded(nativeADDataList);
        }catch(Throwable e){
            // Catching Throwable also swallows Errors. Joining "" with a null message yields the
            // text "null", so Logger always receives a string.
            Logger.w(StringDecoder2.decode(new byte[]{}, 72), ""+e.getMessage());
        }
    }

    @Override
    public void onNoAD(AdError error) {
        try{
            mListener.onNoAD(error);
        }catch(Throwable e){
            // Same pattern as onADLoaded, with its own tag produced by StringDecoder.
            Logger.w(StringDecoder.decode(new byte[]{}, 19), ""+e.getMessage());
        }
    }

    @Override
    public void onAdShow(NativeResponse nativeADData) {
        try{
            mListener.onAdShow(nativeADData);
        }catch(Throwable e){
            Logger.w(StringDecoder.decode(new byte[]{}, 252), ""+e.getMessage());
        }
    }

    @Override
    public void onClick(NativeResponse nativeADData) {
        try{
            mListener.onClick(nativeADData);
        }catch(Throwable e){
            // Click failures are logged the same way, so a faulty click handler cannot break the
            // click reporting path.
            Logger.w(StringDecoder2.decode(new byte[]{}, 83), ""+e.getMessage());
        }
    }
}
