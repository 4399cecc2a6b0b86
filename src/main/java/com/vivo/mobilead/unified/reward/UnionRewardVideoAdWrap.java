/*
 * Runs one reward-video request across several ad sources at once and exposes whichever source
 * wins as a single ad. loadAd builds a ThirdRewardVideoAdWrap for each configured and available
 * source, routes each one's load result into a shared FilterTask, and schedules that task on a
 * worker thread with a delay from PositionHelper. The FilterTask then answers through
 * filterCallback with either a winning media source or a failure. Price queries, win and loss
 * notifications, showAd and showToast all act on the adWrap field, which only onAdReady sets. Both
 * callback outcomes hand the collected wraps to Utils.destroyNewUnusedWraps.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class UnionRewardVideoAdWrap extends BaseRewardVideoAdWrap {
    /**
     * Keyed by media source constant, so each source has at most one wrap per load; a second put
     * for the same key replaces the earlier wrap.
     */
    private SparseArray<ThirdRewardVideoAdWrap> adWraps;
    /**
     * The winning wrap, chosen in onAdReady; until then the delegating methods do nothing or
     * return defaults.
     */
    private ThirdRewardVideoAdWrap adWrap;
    /**
     * Unit configuration for this position, looked up once in the constructor; a source missing
     * from it is never requested.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    private FilterTask filterTask;

    public UnionRewardVideoAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        super(context, adParams);
        this.rewardVideoAdListener = rewardVideoAdListener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        // The filter task shares reqId with every child wrap, since loadAd later assigns the same
        // id to each through setReqId.
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    private void showToast() {
        // Only the VIVO, TT and GDT wraps have a test toast; a KS winner shows none.
        if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    @Override
    public int getPrice() {
        // -3 is returned while no source has won.
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return adWrap == null ? "" : adWrap.getPriceLevel();
    }

    @Override
    public void loadAd() {
        StringBuilder mediaSources = new StringBuilder();
        // Only the VIVO child receives the floor price and WX app id; the other sources are built
        // from their posId alone.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                .setFloorPrice(this.adParams.getFloorPrice())
                .setWxAppid(this.adParams.getWxAppId()).build();
            VivoThirdRewardVideoAdWrap adWrap = new VivoThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.VIVO, adWrap);
            // Each source appends its id plus a suffix, and the report after loading drops the
            // last character of the combined string.
            mediaSources.append(ParserField.MediaSource.VIVO + StringDecoder.decode(new byte[]{}, 2));
        }
        // Third-party sources are requested only when their package check passes as well as being
        // configured.
        if (PackageCheckUtil.ttRewardCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId).build();
            TTThirdRewardVideoAdWrap adWrap = new TTThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.TT, adWrap);
            mediaSources.append(ParserField.MediaSource.TT + StringDecoder2.decode(new byte[]{}, 80));
        }
        if (PackageCheckUtil.gdtRewardCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId).build();
            GDTThirdRewardVideoAdWrap adWrap = new GDTThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.GDT, adWrap);
            mediaSources.append(ParserField.MediaSource.GDT + StringDecoder.decode(new byte[]{}, 94));
        }
        if (PackageCheckUtil.ksRewardCheck() && positionUnits.get(ParserField.MediaSource.KS) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId).build();
            KsThirdRewardVideoAdWrap adWrap = new KsThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.KS, adWrap);
            mediaSources.append(ParserField.MediaSource.KS + StringDecoder.decode(new byte[]{}, 150));
        }
        // count is the number of distinct sources added; with VIVO and GDT configured and
        // available it is 2, which the FilterTask is told to expect.
        int count = adWraps.size();
        if (count > 0) {
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(count);
            for (int i = 0; i < count; i++) {
                ThirdRewardVideoAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap != null) {
                    // Each child reports to the filter task rather than to the app, so results are
                    // collected until a winner is chosen.
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
                        // The VIVO wrap is started through a loadAd overload with explicit
                        // arguments, while every other source uses the plain loadAd.
                        adWrap.loadAd(2, 1, -1, false);
                    } else {
                        adWrap.loadAd();
                    }
                }
            }
            // The filter task is scheduled only after every child has begun loading.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(9));
            // Trimming the last character is safe here because count > 0 means at least one source
            // appended its name.
            ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 165), mediaSources.substring(0, mediaSources.length() - 1), reqId, adParams.getPositionId());

        } else {
            // No source could be requested, so the app gets a configuration error and no filter
            // task runs.
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.CONFIG_ERROR, StringDecoder2.decode(new byte[]{}, 215)));
            }
        }
    }

    @Override
    public void sendLossNotification(int losePrice, int lossReason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(losePrice, lossReason);
        }
    }

    @Override
    public void sendWinNotification(int winPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(winPrice);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // A call made before a winner exists is ignored.
        if (adWrap != null) {
            try {
                adWrap.showAd(activity);
            } catch (Exception e) {
                // If the child throws, the shared playing flag is cleared so later shows are not
                // blocked, and the app is told the ad failed.
                RequestLimit.from().setPlaying(false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.UNION_VIDEO_ERROR, StringDecoder.decode(new byte[]{}, 56)));
                }
            }
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer mediaSource) {
            // If no wrap is stored under the reported source, adWrap becomes null and only the
            // cleanup call at the end runs.
            adWrap = adWraps.get(mediaSource);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Detaching the extend callback stops this child's later results from reaching the
                // filter task; from here on it talks straight to the app listeners.
                adWrap.setExtendCallback(null);
                adWrap.setRewardVideoAdListener(rewardVideoAdListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // A KS winner gets the video-cached signal directly through mediaListener, while
                // other wraps raise it themselves through notifyCahce.
                if (adWrap instanceof KsThirdRewardVideoAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                // The moment a winner is ready is stored in the shared RequestLimit.
                RequestLimit.from().setLastRequestTime(System.currentTimeMillis());
                showToast();
            }
            // Runs even when no wrap matched, handing the winning source and all wraps to the
            // cleanup helper.
            Utils.destroyNewUnusedWraps(mediaSource, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(errorCode, errorMessage));
            }
            // A null source is passed because on failure no wrap won.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }


        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token leaves the previous one in place; a later onAdReady passes the
            // current token to the winning wrap through setToken.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 194), reportData.result, reportData.winSdk + "", reportData.acWinSdk, reportData.adId, reportData.token, reportData.posId, reportData.reqId, reportData.linkErrCode, false);
        }
    };
}
