/*
 * Wraps the base reward video show call so that an exception thrown while showing is turned into a
 * failure callback rather than reaching the caller.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;

import codec.text.bytes.util.support.StringDecoder2;

public class RewardVideoAdWrap extends BaseRewardVideoAdWrap{


    public RewardVideoAdWrap(Context ctx, AdParams adParams, UnifiedVivoRewardVideoAdListener listener){
        super(ctx,adParams);
        rewardVideoAdListener = listener;
    }

    @Override
    public void showAd(Activity activity) {
        try{
            super.showAd(activity);
        }catch (Exception e){
            // Resets the shared playing flag, since no video is playing after the show has failed.
            RequestLimit.from().setPlaying(false);
            // The listener comes straight from the constructor and may be null, so the failure is
            // reported only when one was given.
            if (rewardVideoAdListener!=null){
                rewardVideoAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.VIVO_VIDEO_ERROR, StringDecoder2.decode(new byte[]{}, 250)));
            }
        }
    }

}
