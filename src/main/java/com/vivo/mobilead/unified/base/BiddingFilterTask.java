/*
 * Gathers load results from several ad sources in a bidding round and picks the winner by bidding
 * rank. Each source reports through onAdLoad, which records a result string and error codes in the
 * shared UnionReportData. When every expected response is in, or the rank-0 source succeeds,
 * onAdLoad cancels the pending WorkerThread run and executes safelyRun at once. safelyRun acts a
 * single time: it chooses the successful source with the lowest rank set by setBiddingSourceIndex,
 * sends the report, then posts onAdReady or onFailed to the UI thread. Ranks and the callback
 * should be set before responses arrive.
 */
package com.vivo.mobilead.unified.base;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BiddingFilterTask extends SafeRunnable implements IExtendCallback {

    private final HashMap<Integer, PositionUnit> gatherPositionUnits;
    private FilterCallback filterCallback;
    private final SparseArray<String> responseResults;
    /**
     * Cleared once safelyRun starts, after which further responses and a late scheduled run are
     * ignored.
     */
    private volatile boolean isIdle = true;
    private final ArrayList<ResponseBean> mResponseBeans = new ArrayList<>();
    private final SparseIntArray mAdIndies;
    /**
     * The error starts as a gather timeout, and each failed response overwrites both message and
     * code, so onFailed reports the latest failure.
     */
    private String errorMsg = StringDecoder2.decode(new byte[]{}, 2);
    private int errorCode = ClientAdErrorCode.GATHER_TIMEOUT;
    private AtomicInteger requestCounter;
    private final UnionReportData reportData;


    /**
     * Replaces the expected-response count, which otherwise equals the number of gathered position
     * units.
     */
    public void setRequestCount(int mCount) {
        requestCounter = new AtomicInteger(mCount);
    }

    public BiddingFilterTask(@NonNull HashMap<Integer, PositionUnit> gatherPositionUnits, String reqId, String posId) {
        mAdIndies = new SparseIntArray();
        this.gatherPositionUnits = gatherPositionUnits;
        responseResults = new SparseArray<>();
        requestCounter = new AtomicInteger(gatherPositionUnits.size());
        reportData = new UnionReportData(posId, reqId);
    }

    /**
     * Walks responses in arrival order. curIndex starts at the list size, so the first success is
     * the default and a later success replaces it only with a smaller rank. Example: ranks A=1 and
     * B=2, with B then A both successful: B is taken first, 2 is not below size 2, then A's 1 is,
     * so A wins. A source with no rank reads as 0 from SparseIntArray and returns at once.
     */
    private int getWinAndSuccessSource() {
        int mWinSdk = -1;
        int curIndex = mResponseBeans.size();
        if (mResponseBeans.size() > 0) {
            for (ResponseBean responseBean : mResponseBeans) {
                if (responseBean.isSuccess()) {
                    int responseSource = responseBean.getMediaSource();
                    if (mWinSdk == -1) {
                        mWinSdk = responseSource;
                    }
                    int sourceIndex = mAdIndies.get(responseSource);
                    if (sourceIndex < curIndex) {
                        curIndex = sourceIndex;
                        mWinSdk = responseSource;
                    }
                    if (sourceIndex == 0) {
                        return responseSource;
                    }
                }
            }
        }
        return mWinSdk;
    }


    @Override
    public void onAdLoad(ResponseBean bean) {
        if (!isIdle) {
            return;
        }
        if (bean.getMediaSource().intValue() == ParserField.MediaSource.VIVO.intValue()) {
            if (!TextUtils.isEmpty(bean.getToken())) {
                reportData.token = bean.getToken();
            }
            reportData.adId = bean.getId();
        }
        String res;
        if (bean.isSuccess()) {
            res = bean.getMediaSource() + StringDecoder.decode(new byte[]{67}, 121) + ParserField.RequestStatus.SUCCESS + StringDecoder2.decode(new byte[]{}, 154);
        } else {
            errorMsg = bean.getError();
            errorCode = bean.getCode();
            res = bean.getMediaSource()
                    + StringDecoder2.decode(new byte[]{}, 143) + ParserField.RequestStatus.FAILED + StringDecoder2.decode(new byte[]{}, 59) + bean.getError();
        }
        // linkErrCode collects every response code in arrival order, joined by a separator.
        if (TextUtils.isEmpty(reportData.linkErrCode)) {
            reportData.linkErrCode = bean.getCode() + "";
        } else {
            reportData.linkErrCode += StringDecoder2.decode(new byte[]{}, 117) + bean.getCode();
        }
        // Keyed by media source, so a repeat response from one source replaces its earlier result
        // string.
        responseResults.put(bean.getMediaSource(), res);
        mResponseBeans.add(bean);
        // A successful rank-0 source cannot be beaten, so the round ends early without waiting for
        // the rest.
        if (requestCounter.decrementAndGet() == 0 ||
                (mAdIndies.get(bean.getMediaSource()) == 0 && bean.isSuccess())) {
            WorkerThread.removeCallbacks(this);
            run();
        }

    }

    @Override
    public void safelyRun() {
        if (!isIdle) {
            return;
        }
        String result;
        isIdle = false;
        int winSdk = mResponseBeans.size() > 0 ? getWinAndSuccessSource() : -1;
        StringBuilder sb = new StringBuilder();
        // Each result is prefixed with a separator, and the first match of a decoded pattern is
        // then removed from the joined text.
        for (int i = 0; i < responseResults.size(); i++) {
            sb.append(StringDecoder2.decode(new byte[]{}, 132)).append(responseResults.valueAt(i));
        }
        result = sb.toString();
        // 修正对应的字符串
        reportData.result = result.replaceFirst(StringDecoder.decode(new byte[]{-125}, 175), "");

        if (winSdk == -1) {
            // The report is sent on the current thread while the result is posted to the UI
            // thread, where filterCallback is checked again because setCallback may change it in
            // between.
            if (filterCallback != null) {
                reportData.acWinSdk = -1;
                filterCallback.onReport(reportData);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (filterCallback != null) {
                            filterCallback.onFailed(errorCode, errorMsg);
                        }
                    }
                });
            }
        } else {
            if (filterCallback != null) {
                reportData.acWinSdk = winSdk;
                reportData.source = winSdk + "";
                filterCallback.onReport(reportData);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (filterCallback != null) {
                            filterCallback.onAdReady(winSdk);
                        }
                    }
                });
            }
        }
    }

    /**
     * Rank 0 marks the expected winner, which is also stored as the report's winSdk.
     */
    public void setBiddingSourceIndex(int winSdK, int index) {
        mAdIndies.put(winSdK, index);
        if (index == 0) {
            reportData.winSdk = winSdK;
        }
    }

    public void setCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }


}
