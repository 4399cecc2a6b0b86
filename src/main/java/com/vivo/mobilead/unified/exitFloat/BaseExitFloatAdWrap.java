/*
 * Loads a batch of exit-float ads, downloads each item's icon in the background, and shows the
 * batch in a dialog once enough icons have arrived. onSuccess accepts only 6 or 9 items, trims one
 * in landscape, takes cache settings from the first item and calls materialLoad. materialLoad
 * starts a waiting task and a fetching task that share a countdown latch, a semaphore and the
 * item-info list. The waiting task counts icons marked successful, sets the shared ready flag and
 * ready time, and posts onAdReady or onAdFailed to the UI thread. showAd reads that flag and time,
 * renders the dialog, and on dismiss requests a fresh load through the manager.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BaseExitFloatAdWrap extends BaseAdWrap {

    /**
     * Caps how many icon fetches can be outstanding at once: FetchImageCallable takes a permit per
     * item, and each fetch result gives it back through releaseSemaLatch.
     */
    private static final int MAX_MATERIAL_THREAD  = 3;

    //盒子标题
    private String mBoxTitle;
    //退屏悬浮盒子窗
    private ExitFloatDialog mExitFloatDialog;
    //广告素材
    private List<ExitFloatItemInfo> mExitFloatItemInfos = new CopyOnWriteArrayList<>();
    //是否有填充广告
    private volatile AtomicBoolean mIsAdEnable = new AtomicBoolean(false);
    //广告缓存周期
    private long mAdCacheEffectiveTime = 1800;
    //退屏悬浮窗广告回调
    private UnifiedVivoExitAdListener mAdListener;
    //上一次请求广告成功时间
    private long mLastResponseTime;
    //原始广告数据
    private List<ADItemData> mAdItemDatas = new ArrayList<>();
    //广告为ready时的时间戳
    private volatile AtomicLong mReadyTime = new AtomicLong(0L);

    /**
     * Keeps a strong reference to the listener, while WaitFinishedCallable wraps the same listener
     * in a WeakReference and skips its callbacks once that reference is cleared.
     */
    public BaseExitFloatAdWrap(Context context, AdParams adParams, UnifiedVivoExitAdListener adListener) {
        super(context, adParams);
        mAdListener = adListener;
    }

    @Override
    public void callbackBidPriceError() {

    }

    @Override
    public long getFetchAdTimeout() {
        return 5000;
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[]{}, 142);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    /**
     * Returns true when no filled ad is held, or when the held one is older than the cache period;
     * the period is in seconds and is scaled to milliseconds here. With the default 1800, an ad
     * answered 20 minutes ago gives 1,200,000 < 1,800,000 and returns false. showAd treats a true
     * result as the reason to report failure instead of showing.
     */
    public boolean isValid(){
        if(!mIsAdEnable.get()){
            return true;
        }

        if((System.currentTimeMillis() - mLastResponseTime) < mAdCacheEffectiveTime * 1000){
            return false;
        }

        return true;
    }

    @Override
    public void loadAd() {
        // Delegates to the base loader with fixed arguments; the 4 and 43 match the values this
        // class sets as the render type and sends from reportLink.
        loadAd(1,4, 43);
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        // Clears the ready flag and the response time so that isValid reports true, and showAd
        // refuses until a later load succeeds. The code and message are then forwarded to the
        // listener.
        super.onFailed(adError);
        mIsAdEnable.set(false);
        mLastResponseTime = 0;
        ErrorHelper.exitFloatError(mAdListener, new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> list, long timeout) {
        // Only batches of exactly 6 or 9 items are accepted; any other count, including an empty
        // list, fails with code 40218 before anything is stored.
        if(list.size() != 6 && list.size() != 9){
            onFailed(new AdError(40218, StringDecoder2.decode(new byte[]{}, 170), reqId, null, null));
            return;
        }

        // In landscape a 9-item batch loses its last item, leaving 8, which materialLoad maps to a
        // threshold of 5 successful icons.
        if(DensityUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE && list.size() == 9){
            try {
                list.remove(list.size() - 1);
            }catch (Exception e){

            }
        }
        // Only the first item's config sets the box title and the cache period; a null title or a
        // zero period keeps the previous value, so the 1800-second default survives.
        mAdItemDatas = list;
        ADItemData adItemData = mAdItemDatas.get(0);
        if(adItemData != null && adItemData.getAdConfig() != null){
            AdConfig adConfig = adItemData.getAdConfig();
            mBoxTitle = adConfig.getBoxTitle() == null?mBoxTitle:adConfig.getBoxTitle();
            mAdCacheEffectiveTime = adConfig.getAdCacheEffectiveTime() == 0?mAdCacheEffectiveTime:adConfig.getAdCacheEffectiveTime();
        }
        // Stamped before the icons finish loading, so the cache period counts from the response
        // and not from readiness.
        mLastResponseTime = System.currentTimeMillis();
        ReportUtil.reportAdRequest(list, 1, 0, ParserField.MediaSource.VIVO.intValue(), reqId, "", "", getReportAdType(), materialType, renderType, 1);
        thirdReport();
        materialLoad(list, timeout);
    }

    private void materialLoad(List<ADItemData> list, long timeout){
        if(list != null && !list.isEmpty()){
            Semaphore semaphore = new Semaphore(MAX_MATERIAL_THREAD);
            //成功数量
            int leastSuccessNum = list.size()==6?4:(list.size() == 9?6:(list.size() == 8?5:1));

            for(ADItemData itemData: list){
                AppStoreUtil.setAppStoreCallBackId(itemData);
            }

            // One count per item; each finished fetch, or an empty icon URL, counts it down
            // through releaseSemaLatch, so the waiter can wake early once all items are done.
            CountDownLatch countDownLatch = new CountDownLatch(list.size());

            // Cleared before the tasks start so the counts of a new batch are not mixed with the
            // previous one. The CopyOnWriteArrayList lets the fetcher add entries while the waiter
            // iterates.
            mExitFloatItemInfos.clear();

            // The waiter receives this wrapper's own AtomicBoolean and AtomicLong, so its verdict
            // is what isValid and showAd read later. The same timeout bounds both the latch wait
            // and each image fetch.
            WorkerThread.submitOnExecutor(new WaitFinishedCallable(countDownLatch, timeout, mAdListener, leastSuccessNum, mExitFloatItemInfos, mIsAdEnable, mReadyTime));
            WorkerThread.submitOnExecutor(new FetchImageCallable(semaphore, list, mExitFloatItemInfos, timeout, countDownLatch));
        }
    }

    /**
     * Walks the items in order and blocks on the semaphore before each one, so at most three
     * fetches are in flight; it records one ExitFloatItemInfo per item, tagged with the item's
     * original index.
     */
    public static class FetchImageCallable implements Callable{

        private Semaphore mSemaphore;
        private List<ADItemData> mAdItemDatas;
        private List<ExitFloatItemInfo> mExitFloatItemInfos;
        private long mEnableTime;
        private CountDownLatch mCountDownLatch;

        public FetchImageCallable(Semaphore semaphore, List<ADItemData> adItemDatas, List<ExitFloatItemInfo> itemInfos, long enableTime, CountDownLatch countDownLatch){
            mSemaphore = semaphore;
            mAdItemDatas = adItemDatas;
            mExitFloatItemInfos = itemInfos;
            mEnableTime = enableTime;
            mCountDownLatch = countDownLatch;
        }

        @Override
        public Object call() throws Exception {
            for(int i = 0;i < mAdItemDatas.size(); i++){
                ADItemData itemData = mAdItemDatas.get(i);
                if(itemData != null){
                    try {
                        // An interrupted acquire is swallowed, and the item proceeds without
                        // holding a permit.
                        mSemaphore.acquire();
                    }catch (Exception e){

                    }

                    itemData.getADMarkInfo().setRenderType(4);
                    ExitFloatItemInfo itemInfo = new ExitFloatItemInfo(itemData);
                    itemInfo.setPosition(i);
                    // Added before its fetch completes, so the waiter can see entries whose fetch
                    // has not finished yet.
                    mExitFloatItemInfos.add(itemInfo);

                    String iconUrl = AdItemDataUtil.getIconUrl(itemData);

                    // With no icon URL the item is marked failed, and its permit and latch count
                    // are released at once, so neither the loop nor the waiter blocks on it.
                    if(TextUtils.isEmpty(iconUrl)){
                        itemInfo.setMaterialSuccess(false);
                        releaseSemaLatch(mCountDownLatch, mSemaphore);
                    }else {
                        ViewUtils.fetchImage(itemData, iconUrl, mEnableTime, new ExitFloatAdMarkLogoLoadListener(itemInfo, mCountDownLatch, mSemaphore));
                    }
                }
            }
            return null;
        }
    }

    /**
     * Finishes one item's fetch: records the outcome on its item info, then counts the latch down
     * and returns the semaphore permit.
     */
    public static class ExitFloatAdMarkLogoLoadListener implements RequestTaskUtil.ADMarkLogoLoadListener{

        private ExitFloatItemInfo mExitFloatItemInfo;
        private CountDownLatch mCountDownLatch;
        private Semaphore mSemaphore;

        public ExitFloatAdMarkLogoLoadListener(ExitFloatItemInfo itemInfo, CountDownLatch countDownLatch, Semaphore semaphore){
            mExitFloatItemInfo = itemInfo;
            mCountDownLatch = countDownLatch;
            mSemaphore = semaphore;
        }

        @Override
        public void onFail(AdError adError) {
            mExitFloatItemInfo.setMaterialSuccess(false);
            releaseSemaLatch(mCountDownLatch, mSemaphore);
        }

        @Override
        public void onSuccess() {
            mExitFloatItemInfo.setMaterialSuccess(true);
            releaseSemaLatch(mCountDownLatch, mSemaphore);
        }
    }

    /**
     * Waits up to the timeout for all icon fetches, then compares the number of successful items
     * against the threshold to choose between ready and failed.
     */
    public static class WaitFinishedCallable implements Callable{

        private CountDownLatch mCountDownLatch;
        private long mEnableTime;
        private WeakReference<UnifiedVivoExitAdListener> mAdListenerWeakReference;
        private int mLeastSuccessNum;
        private List<ExitFloatItemInfo> mExitFloatItemInfos;
        private AtomicBoolean mIsAdEnable;
        private AtomicLong mReadyTime;

        public WaitFinishedCallable(CountDownLatch countDownLatch, long enableTime, UnifiedVivoExitAdListener adListener, int leastSuccessNum, List<ExitFloatItemInfo> exitFloatItemInfos, AtomicBoolean isAdEnable, AtomicLong readyTime){
            mCountDownLatch = countDownLatch;
            mEnableTime = enableTime;
            mAdListenerWeakReference = new WeakReference<>(adListener);
            mLeastSuccessNum = leastSuccessNum;
            mExitFloatItemInfos = exitFloatItemInfos;
            mIsAdEnable = isAdEnable;
            mReadyTime = readyTime;
        }

        /**
         * Reports the failed batch's items together with the host package name, or an empty name
         * if the helper has no context.
         */
        private void reportLink(List<ExitFloatItemInfo> itemInfos){
            Context context = VivoAdHelper.from().getContext();
            String pkg = "";
            if(context != null){
                pkg = context.getPackageName();
            }
            LinkReportUtil.reportLinkExposureResponses(itemInfos, "", pkg, String.valueOf(1), StringDecoder.decode(new byte[]{}, 14), String.valueOf(4), String.valueOf(0), String.valueOf(5), String.valueOf(43));
        }

        @Override
        public Object call() throws Exception {
            int successNum = 0;
            try {
                // await returns either when every item has counted down or when the timeout
                // passes. Its boolean result is ignored, so the count below runs in both cases,
                // and only items already marked successful are counted.
                mCountDownLatch.await(mEnableTime, TimeUnit.MILLISECONDS);
            }catch (Exception e){
                for(int i = 0;i < mExitFloatItemInfos.size(); i++){
                    ExitFloatItemInfo itemInfo = mExitFloatItemInfos.get(i);
                    if(itemInfo != null && itemInfo.isMaterialSuccess()){
                        successNum++;
                    }
                }

                UnifiedVivoExitAdListener adListener = mAdListenerWeakReference.get();
                if(adListener != null){
                    if(successNum >= mLeastSuccessNum){
                        mIsAdEnable.set(true);
                        mReadyTime.set(System.currentTimeMillis());
                        ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 38), mExitFloatItemInfos, 1);

                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdReady();
                            }
                        });
                    }else {
                        mIsAdEnable.set(false);
                        ReportUtil.reportMaterialRequest(StringDecoder2.decode(new byte[]{}, 200), mExitFloatItemInfos, 0);

                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdFailed(new VivoAdError(ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR, StringDecoder2.decode(new byte[]{}, 51)));
                            }
                        });

                        reportLink(mExitFloatItemInfos);
                    }
                }

                return null;
            } catch (Throwable e) {
                for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
                    ExitFloatItemInfo itemInfo = mExitFloatItemInfos.get(i);
                    if (itemInfo != null && itemInfo.isMaterialSuccess()) {
                        successNum++;
                    }
                }

                UnifiedVivoExitAdListener adListener = mAdListenerWeakReference.get();
                if (adListener != null) {
                    if (successNum >= mLeastSuccessNum) {
                        mIsAdEnable.set(true);
                        mReadyTime.set(System.currentTimeMillis());
                        ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 50), mExitFloatItemInfos, 1);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdReady();
                            }
                        });
                    } else {
                        mIsAdEnable.set(false);
                        ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 183), mExitFloatItemInfos, 0);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdFailed(new VivoAdError(ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR, StringDecoder2.decode(new byte[]{}, 51)));
                            }
                        });
                        reportLink(mExitFloatItemInfos);
                    }
                }
                throw e;
            }

            // For example, in a 9-item batch 7 loaded icons reach the threshold of 6, so the batch
            // becomes ready; with 5 loaded icons it fails.
            for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
                ExitFloatItemInfo itemInfo = mExitFloatItemInfos.get(i);
                if (itemInfo != null && itemInfo.isMaterialSuccess()) {
                    successNum++;
                }
            }

            UnifiedVivoExitAdListener adListener = mAdListenerWeakReference.get();
            // A cleared listener means no flag change and no report happen at all, and mIsAdEnable
            // keeps its previous value.
            if (adListener == null) {
                return null;
            }

            if (successNum < mLeastSuccessNum) {
                mIsAdEnable.set(false);
                ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 232), mExitFloatItemInfos, 0);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        adListener.onAdFailed(new VivoAdError(ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR, StringDecoder2.decode(new byte[]{}, 51)));
                    }
                });
                reportLink(mExitFloatItemInfos);
                return null;
            }

            // The flag and ready time are set before onAdReady is posted, so a showAd call made
            // from that callback already sees the ad as available.
            mIsAdEnable.set(true);
            mReadyTime.set(System.currentTimeMillis());
            ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 20), mExitFloatItemInfos, 1);
            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    adListener.onAdReady();
                }
            });

            return null;
        }
    }

    /**
     * Each step sits in its own try block, so a failure while counting down still returns the
     * permit.
     */
    private static void releaseSemaLatch(CountDownLatch countDownLatch, Semaphore semaphore){
        try {
            countDownLatch.countDown();
        }catch (Exception e){

        }

        try {
            semaphore.release();
        }catch (Exception e){

        }
    }

    /**
     * Requires a live activity and a listener; otherwise it returns silently without any callback.
     */
    public void showAd(Activity activity){
        if(activity == null || activity.isFinishing()){
            return;
        }

        if(mAdListener == null){
            return;
        }

        // When isValid reports no fresh ad, a failure is posted to the listener instead of showing
        // the dialog.
        if(isValid()){
            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.VIVO_AD_UNABLE, StringDecoder2.decode(new byte[]{}, 118)));
                }
            });
            return;
        }

        // The dialog is built and rendered only on the first show; later calls reuse it with the
        // items and ready time from that first render.
        if(mExitFloatDialog == null){
            mExitFloatDialog = new ExitFloatDialog(activity);
            mExitFloatDialog.render(mAdItemDatas, mAdListener, mReadyTime.get());
            // On dismiss the close is reported, a new load is requested through the manager
            // singleton, and onAdClose is posted to the UI thread.
            mExitFloatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ReportUtil.reportAdClosed(mAdItemDatas, StringDecoder.decode(new byte[]{}, 230), 17, renderType, renderStyle);
                    //拉取缓存
                    UnifiedVivoExitFloadAdManager.from().loadAd();
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mAdListener.onAdClose();
                        }
                    });
                }
            });
        }


        // After showing, the ready flag is cleared so the same batch is not offered twice; isValid
        // then returns true until the next load succeeds.
        mExitFloatDialog.show();
        //消费ready时收到的广告
        mIsAdEnable.set(false);
    }

    @Override
    public void thirdReport() {
        // Runs at most once per wrapper because of isThirdReport, and sends a loaded event for
        // each raw item.
        if(isThirdReport){
            return;
        }
        isThirdReport = true;
        if(mAdItemDatas != null && mAdItemDatas.size() > 0){
            for(ADItemData adItemData : mAdItemDatas){
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.LOADED, "");
            }
        }
    }
}
