/*
 * Collects load results from several ad sources and picks one to show by configured priority, not
 * by bid rank. The constructor pre-fills a failed entry for every gathered source. onAdLoad
 * overwrites entries as responses come in and updates the shared UnionReportData; when the
 * expected count reaches zero it cancels the pending WorkerThread run and executes safelyRun.
 * safelyRun acts a single time: initWinSdk records the planned winner from configuration alone,
 * and getAcWinSdk picks the actual winner from the responses. The callback then receives the
 * report and either onAdReady or onFailed.
 */
package com.vivo.mobilead.unified.base;

import android.text.TextUtils;
import android.util.SparseArray;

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
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class FilterTask extends SafeRunnable implements IExtendCallback {
    public FilterTask(@NonNull HashMap<Integer, PositionUnit> gatherPositionUnits, String reqId, String posId) {
        this.gatherPositionUnits = gatherPositionUnits;
        this.responseResults = new SparseArray<>();
        this.requestCounter = new AtomicInteger(gatherPositionUnits.size());
        this.reportData = initReport(reqId, posId);
        // Field initializers run before this body, so every source starts with a failed entry
        // using the default error text, and a source that never responds stays failed in the
        // report.
        initResult(gatherPositionUnits);
    }

    private HashMap<Integer, PositionUnit> gatherPositionUnits;
    private FilterCallback filterCallback;
    /**
     * The show order comes from the vivo response, and getAcWinSdk tries these sources first.
     */
    private int[] showPrioritys;
    private SparseArray<String> responseResults;
    private volatile boolean isIdle = true;
    /**
     * Responses in arrival order, used for winner selection and as the last fallback.
     */
    private List<ResponseBean> marks = new ArrayList<>(3);
    private String errorMsg = StringDecoder2.decode(new byte[]{}, 36);
    private int errorCode = ClientAdErrorCode.GATHER_TIMEOUT;
    private AtomicInteger requestCounter;
    private UnionReportData reportData;


    public void setRequestCount(int mCount) {
        this.requestCounter = new AtomicInteger(mCount);
    }

    private UnionReportData initReport(String reqId, String posId) {
        UnionReportData unionReportData = new UnionReportData();
        unionReportData.reqId = reqId;
        unionReportData.posId = posId;
        return unionReportData;
    }

    private void initResult(HashMap<Integer, PositionUnit> gatherPositionUnits) {
        for (Map.Entry<Integer, PositionUnit> entry : gatherPositionUnits.entrySet()) {
            responseResults.put(entry.getKey(), entry.getKey() + StringDecoder.decode(new byte[]{-7}, 195) + ParserField.RequestStatus.FAILED + StringDecoder.decode(new byte[]{19}, 41) + errorMsg);
        }
    }

    @Override
    public void onAdLoad(ResponseBean bean) {
        if (!isIdle) {
            return;
        }
        if (bean.getMediaSource().intValue() == ParserField.MediaSource.VIVO.intValue()) {
            // Only the vivo source supplies the show order, token and ad ID; other sources affect
            // just the result strings and codes.
            showPrioritys = bean.getShowPriority();
            if (!TextUtils.isEmpty(bean.getToken())) {
                reportData.token = bean.getToken();
            }
            reportData.adId = bean.getId();
        }
        String res;
        if (bean.isSuccess()) {
            res = bean.getMediaSource() + StringDecoder2.decode(new byte[]{}, 127) + ParserField.RequestStatus.SUCCESS + StringDecoder.decode(new byte[]{6, 38}, 60);
        } else {
            // Each failure overwrites the stored error, so onFailed reports the most recent one.
            errorMsg = bean.getError();
            errorCode = bean.getCode();
            res = bean.getMediaSource() + StringDecoder.decode(new byte[]{44}, 22) + ParserField.RequestStatus.FAILED + StringDecoder2.decode(new byte[]{}, 58)
                    + bean.getError();
        }
        if (TextUtils.isEmpty(reportData.linkErrCode)) {
            reportData.linkErrCode = bean.getCode() + "";
        } else {
            reportData.linkErrCode += StringDecoder2.decode(new byte[]{}, 18) + bean.getCode();
        }
        responseResults.put(bean.getMediaSource(), res);
        marks.add(bean);
        // Unlike the bidding task there is no early finish: either all expected responses or the
        // scheduled run must come first.
        if (requestCounter.decrementAndGet() == 0) {
            WorkerThread.removeCallbacks(this);
            run();
        }
    }

    @Override
    public void safelyRun() {
        if (!isIdle) {
            return;
        }
        // The flag is set first, so later responses and a second run do nothing; initWinSdk fills
        // reportData.winSdk before the actual winner is chosen.
        isIdle = false;
        // 过滤
        initWinSdk();
        int acWinSdk = getAcWinSdk();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < responseResults.size(); i++) {
            sb.append(StringDecoder2.decode(new byte[]{}, 10)).append(responseResults.valueAt(i));
        }
        reportData.result = sb.toString().replaceFirst(StringDecoder.decode(new byte[]{-44}, 248), "");

        // With no winner, the report and onFailed are called on the current thread, while the
        // branches below post their result to the UI thread.
        if (acWinSdk == -1) {
            if (filterCallback != null) {
                filterCallback.onReport(reportData);
                filterCallback.onFailed(errorCode, errorMsg);
            }
            return;
        }
        reportData.source = acWinSdk + "";
        if (filterCallback != null) {
            // The chosen source may hold a failed response when getAcWinSdk fell back to the first
            // arrival; that case reports acWinSdk as -1 and fails with the last stored error.
            for (ResponseBean responseBean : marks) {
                if (responseBean.getMediaSource() == acWinSdk) {
                    if (responseBean.isSuccess()) {
                        filterCallback.onReport(reportData);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                filterCallback.onAdReady(acWinSdk);
                            }
                        });
                    } else {
                        reportData.acWinSdk = -1;
                        filterCallback.onReport(reportData);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                filterCallback.onFailed(errorCode, errorMsg);
                            }
                        });
                    }
                    break;
                }
            }
        }
    }

    /**
     * Order of choice: the first source in the vivo show order that has a success, then a weighted
     * pick among successful sources via getSuccessWinSdk, then the first response even if it
     * failed. Example: show order [2, 1] with source 2 failed and source 1 successful picks 1.
     * With no responses, the report's existing acWinSdk is returned unchanged.
     */
    private int getAcWinSdk() {
        if (marks.size() > 0) {
            int mWinSdk = -1;
            if (showPrioritys != null && showPrioritys.length > 0) {
                //vivo返回不为空
                for (int priority : showPrioritys) {
                    for (ResponseBean mark : marks) {
                        if (mark.isSuccess() && mark.getMediaSource() == priority) {
                            mWinSdk = mark.getMediaSource();
                            break;
                        }
                    }
                    if (mWinSdk != -1) {
                        break;
                    }
                }
            }
            if (mWinSdk != -1) {
                reportData.acWinSdk = mWinSdk;
            } else {
                reportData.acWinSdk = getSuccessWinSdk(marks);
                if (reportData.acWinSdk == -1) {
                    reportData.acWinSdk = marks.get(0).getMediaSource();
                }
            }
        }
        return reportData.acWinSdk;
    }

    /**
     * Keeps successful responses whose source has a position unit and finds the smallest priority
     * value among them. It then draws among the units sharing that value in proportion to
     * showFactor. With one such unit, or a factor sum not above zero, the first is returned.
     * Returns -1 when nothing qualifies or the draw walk ends without a match.
     */
    private int getSuccessWinSdk(List<ResponseBean> marks) {
        if (marks != null && marks.size() > 0) {
            List<PositionUnit> successPositions = new ArrayList<>();
            int priority = Integer.MAX_VALUE;
            for (ResponseBean mark : marks) {
                PositionUnit positionUnit = gatherPositionUnits.get(mark.getMediaSource());
                if (mark.isSuccess() && positionUnit != null) {
                    successPositions.add(positionUnit);
                    if (priority > positionUnit.priority) {
                        priority = positionUnit.priority;
                    }
                }
            }

            if (successPositions.size() > 0) {
                List<PositionUnit> showFactors = new ArrayList<>();
                float factorMax = 0;
                for (PositionUnit successPosition : successPositions) {
                    if (successPosition.priority == priority) {
                        factorMax = factorMax + successPosition.showFactor;
                        showFactors.add(successPosition);
                    }
                }
                if (showFactors.size() == 1 || factorMax <= 0) {
                    return showFactors.get(0).sourceType;
                }

                Random mRandom = new Random();
                // Draws in [0, 100 * sum) against cumulative ranges of showFactor * 100, each
                // truncated to int. Example: factors 0.3 and 0.7 give nextInt(100); 0 to 30 picks
                // the first, since the test is <=, and 31 to 99 pick the second.
                int result = mRandom.nextInt((int) (100 * factorMax));
                int range = 0;
                for (PositionUnit showFactor : showFactors) {
                    range += (int) (showFactor.showFactor * 100);
                    if (result <= range) {
                        return showFactor.sourceType;
                    }
                }
            }
        }
        return -1;
    }

    private void initWinSdk() {
        int mWinSdk = -1;
        // Starts from a large sentinel and finds the smallest priority value over all configured
        // units, whether they responded or not.
        int priority = 10000000;
        for (Map.Entry<Integer, PositionUnit> integerPositionUnitEntry : gatherPositionUnits.entrySet()) {
            PositionUnit positionUnit = integerPositionUnitEntry.getValue();
            if (priority > positionUnit.priority) {
                priority = positionUnit.priority;
            }
        }
        List<PositionUnit> showFactors = new ArrayList<>();
        float factorMax = 0;
        for (Map.Entry<Integer, PositionUnit> integerPositionUnitEntry : gatherPositionUnits.entrySet()) {
            PositionUnit value = integerPositionUnitEntry.getValue();
            if (value.priority == priority) {
                factorMax = factorMax + value.showFactor;
                showFactors.add(value);
            }
        }
        if (showFactors.size() == 1) {
            reportData.winSdk = showFactors.get(0).sourceType;
            return;
        }
        // A single top-priority unit wins outright above. With several and a factor sum of zero or
        // less, winSdk stays -1; otherwise the same weighted draw as in getSuccessWinSdk decides.
        if (factorMax > 0) {
            Random mRandom = new Random();
            int result = mRandom.nextInt((int) (100 * factorMax));
            int range = 0;
            for (PositionUnit showFactor : showFactors) {
                range += (int) (showFactor.showFactor * 100);
                if (result <= range) {
                    mWinSdk = showFactor.sourceType;
                    break;
                }
            }
        }
        reportData.winSdk = mWinSdk;
    }

    public void setCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }
}
