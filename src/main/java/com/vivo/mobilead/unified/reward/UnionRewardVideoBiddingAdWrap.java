/*
 * Runs one bidding round for a rewarded video slot across several ad networks and hands the
 * winning network's wrapper to the caller. loadAd needs a VIVO position, collects SDK tokens from
 * the TT, GDT and KS networks whose package checks pass, sends the request, and schedules the
 * shared filter task with a timeout. onSuccess turns each returned item into a per-network wrapper
 * keyed by media source and wires every wrapper to that task, which reports back through
 * filterCallback. The winner is kept in adWrap, and price, win/loss notices, show and destroy all
 * delegate to it, doing nothing or returning defaults until it exists.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class UnionRewardVideoBiddingAdWrap extends BaseRewardVideoAdWrap {
    /**
     * Built once per instance with this request's reqId. Each bid wrapper gets it as its extend
     * callback, and it is run on a worker thread after the request is sent.
     */
    private BiddingFilterTask filterTask;
    /**
     * Position units keyed by media source. A source with no unit is never asked for a token and
     * never gets a wrapper.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Wrappers created in onSuccess, keyed by response source type. A second item with the same
     * source replaces the earlier entry.
     */
    private SparseArray<ThirdRewardVideoAdWrap> adWraps;
    /**
     * The winning wrapper, set only in onAdReady. While it is null, getPrice returns -3,
     * getPriceLevel returns an empty string, and show, notices and destroy skip it.
     */
    private ThirdRewardVideoAdWrap adWrap;

    public UnionRewardVideoBiddingAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        super(context, adParams);
        this.rewardVideoAdListener = listener;
        this.positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * Returns null for an unknown source, a source without a position unit, or a network whose
     * package check fails. KS also needs portrait orientation. Only the VIVO wrapper carries the
     * caller's floor price and WxAppId; the others get just their own position id.
     */
    private ThirdRewardVideoAdWrap getBiddingThirdAd(int mediaSource) {
        if (mediaSource == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (positionUnit != null) {
                AdParams vivoAdParams = new AdParams.Builder(positionUnit.posId)
                        .setFloorPrice(adParams.getFloorPrice())
                        .setWxAppid(adParams.getWxAppId())
                        .build();
                return new VivoThirdRewardVideoAdWrap(context, vivoAdParams);
            }
        } else if (mediaSource == ParserField.MediaSource.TT.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttRewardCheck() && unit != null) {
                AdParams tRewardVideoAdParams = new AdParams.Builder(unit.posId)
                        .build();
                return new TTThirdRewardVideoAdWrap(context, tRewardVideoAdParams);
            }
        } else if (mediaSource == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtRewardCheck() && unit != null) {
                AdParams gdtAdParams = new AdParams.Builder(unit.posId)
                        .build();
                return new GDTThirdRewardVideoAdWrap(context, gdtAdParams);
            }
        } else if (mediaSource == ParserField.MediaSource.KS.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.KS);
            // Orientation is checked here but not in loadAd, so in landscape a KS token is still
            // sent while any KS bid is dropped.
            if (PackageCheckUtil.ksRewardCheck() && unit != null &&
                    DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                AdParams gdtAdParams = new AdParams.Builder(unit.posId)
                        .build();
                return new KsThirdRewardVideoAdWrap(context, gdtAdParams);
            }
        }
        return null;
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer type) {
            // Assigned even when no wrapper exists for type, so an unknown winner leaves adWrap
            // null.
            adWrap = adWraps.get(type);
            if (adWrap != null) {
                // token holds whatever onReport last stored, passed on to the winner before it is
                // announced.
                adWrap.setToken(token);
                // Detaches the winner from the filter task so its later results go to the
                // listeners set on the next lines.
                adWrap.setExtendCallback(null);
                adWrap.setRewardVideoAdListener(rewardVideoAdListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // VIVO and KS report caching straight through the media listener; every other
                // network goes through its own notifyCahce.
                if (adWrap instanceof VivoThirdRewardVideoAdWrap
                        || adWrap instanceof KsThirdRewardVideoAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                // The last-request time is updated only when a winner is announced, not on
                // failure.
                RequestLimit.from().setLastRequestTime(System.currentTimeMillis());
                showToast();
            }
            // Runs whether or not a wrapper was found; onFailed passes null instead of a type.
            Utils.destroyNewUnusedWraps(type, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(code, msg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token in a report does not overwrite one already stored.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 144), data.result,
                    String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, true);
        }
    };

    @Override
    public void loadAd() {
        // The whole request runs through ThreadUtils.commonExecute instead of on the calling
        // thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                PositionUnit unit = positionUnits.get(ParserField.MediaSource.VIVO);
                // Without a usable VIVO position the caller gets CONFIG_ERROR, and neither the
                // request nor the filter task is started.
                if (unit == null || TextUtils.isEmpty(unit.posId)) {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.CONFIG_ERROR, StringDecoder.decode(new byte[]{}, 93)));
                    }
                    return;
                }
                HashMap<String, String> bidMap = new HashMap<>();
                // Records which sources take part, always starting with VIVO, with a separator
                // appended before each extra source.
                StringBuilder builder = new StringBuilder();
                builder.append(ParserField.MediaSource.VIVO);
                PositionUnit ttUnit = positionUnits.get(ParserField.MediaSource.TT);
                // Each network adds its tokens only when its package check passes and it has a
                // unit. With putAll, a later network's duplicate key overwrites an earlier one.
                if (PackageCheckUtil.ttRewardCheck() && ttUnit != null) {
                    bidMap.putAll(TTAdManagerHolder.getSdkToken(ttUnit.posId, 7));
                    builder.append(StringDecoder2.decode(new byte[]{}, 95));
                    builder.append(ParserField.MediaSource.TT);
                }
                PositionUnit gdtUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtRewardCheck() && gdtUnit != null) {
                    bidMap.putAll(GDTAdManagerHolder.getSdkToken(gdtUnit.posId));
                    builder.append(StringDecoder2.decode(new byte[]{}, 189));
                    builder.append(ParserField.MediaSource.GDT);
                }
                PositionUnit ksUnit = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksRewardCheck() && ksUnit != null) {
                    bidMap.putAll(KSAdManagerHolder.getSdkToken(ksUnit.posId));
                    builder.append(StringDecoder.decode(new byte[]{}, 160));
                    builder.append(ParserField.MediaSource.KS);
                }

                // bidMap carries the collected third-party tokens with the request.
                loadAd(2, 1, -1, false, bidMap);
                // The filter task is scheduled with a timeout taken from PositionHelper.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5));
                ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 25),
                        builder.toString(), reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public int getPrice() {
        if (adWrap == null) {
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> list, long renderTimeoutMills) {
        // An empty list, or a null first item, fails with NO_AD before anything is reported or
        // wired.
        if (list.size() == 0 || list.get(0) == null) {
            onFailed(new AdError(ClientAdErrorCode.NO_AD, StringDecoder.decode(new byte[]{}, 219), reqId, null, null));
            return;
        }
        reportResponseSuccess(list);
        // The callback and the expected count are set before any wrapper starts, because
        // handleBidResponse reports to the task. The count is the full list size even if some
        // items yield no wrapper: three items with KS dropped in landscape give a count of 3 but
        // two wrappers.
        this.filterTask.setCallback(filterCallback);
        this.filterTask.setRequestCount(list.size());
        for (int i = 0; i < list.size(); i++) {
            ADItemData adItemData = list.get(i);
            int responseSourceType = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
            ThirdRewardVideoAdWrap wrap = getBiddingThirdAd(responseSourceType);
            if (wrap != null) {
                // Remembers which list index each source's bid came from.
                filterTask.setBiddingSourceIndex(responseSourceType, i);
                adWraps.put(responseSourceType, wrap);
                wrap.setExtendCallback(this.filterTask);
                wrap.setPuuid(adParams.getPositionId());
                wrap.setReqId(reqId);
                wrap.handleBidResponse(adItemData, renderTimeoutMills);
            }
        }

        // Fails with NO_AD when no item produced a wrapper, for example when every source's
        // package check failed.
        if (adWraps.size() == 0) {
            onFailed(new AdError(ClientAdErrorCode.NO_AD, StringDecoder.decode(new byte[]{}, 29), reqId, null, null));
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(winPrice, lossReason);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the map without destroying its entries; only the winner is destroyed here.
        if (adWraps != null) {
            adWraps.clear();
        }

        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (adWrap != null) {
            try {
                adWrap.showAd(activity);
            } catch (Exception e) {
                RequestLimit.from().setPlaying(false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.UNION_VIDEO_ERROR, StringDecoder.decode(new byte[]{}, 42)));
                }
            }
        }
    }


    /**
     * Only VIVO, TT and GDT winners show a test toast; a KS winner shows none.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }
}
