/*
 * Shows a grid of exit-float ads in a dialog over an Activity, on a transparent, untitled window.
 * render must run before show: it stores the item list, listener and ready time, fills the
 * ExitFloatView, and wires its exit, back, item-click and exposure listeners. On exposure, grid
 * children are paired with items by index, a third-party show event is sent per item, and a JSON
 * array of ids and screen bounds goes into the show report. A click registers an app-store
 * callback for that item, runs the jump, and reports the click. dismiss hands every item back
 * through part2Global.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.exitfloat.ExitFloatView;
import com.vivo.mobilead.util.JsonUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ExitFloatDialog extends Dialog {

    //广告容器view
    private ExitFloatView mExitFloatView;

    /**
     * Owning Activity: the exit button and the back key finish it, and clicks and app-store jumps
     * use it as their context.
     */
    private Activity mActivity;
    /**
     * Null until render runs; the exposure, click and dismiss paths all read it, so they rely on
     * render having run first.
     */
    private List<ADItemData> mAdItemDatas;

    private UnifiedVivoExitAdListener mAdListener;
    /**
     * Passed unchanged as the last argument of the show report.
     */
    private long mReadyTime;

    /**
     * requestWindowFeature must run before any content is set, and render's setContentView only
     * comes later, so this order holds. The transparent background leaves only ExitFloatView
     * visible, and a tap outside dismisses the dialog.
     */
    public ExitFloatDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        setOwnerActivity(context);
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mExitFloatView = new ExitFloatView(context);
    }

    /**
     * Converts the view's on-screen origin into a Rect, e.g. origin (100, 200) with size 300x150
     * gives Rect(100, 200, 400, 350).
     */
    private Rect getBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Returns "" for a null or empty list. Child i is paired with item i, and children past the
     * end of the list are skipped. Each paired item gets a third-party SHOW report as a side
     * effect, not only a JSON entry.
     */
    private String getMsgAndReportThird(GridView gridView, List<ADItemData> datas) {
        String msg = "";
        if (datas == null || datas.isEmpty()) return msg;
        int childCount = gridView.getChildCount();
        JSONArray views = new JSONArray();
        for (int i = 0; i < childCount; i++) {
            if (i < datas.size()) {
                ADItemData adItemData = datas.get(i);
                View view = gridView.getChildAt(i);
                JSONObject jsonObject = new JSONObject();
                if (!TextUtils.isEmpty(adItemData.getToken())) {
                    JsonUtil.put(jsonObject, StringDecoder2.decode(new byte[]{}, 212), adItemData.getToken());
                }
                if (!TextUtils.isEmpty(adItemData.getAdId())) {
                    JsonUtil.put(jsonObject, StringDecoder.decode(new byte[]{}, 128), adItemData.getAdId());
                }
                // getDspId() + "" is never an empty string, so this field is added for every item.
                if (!TextUtils.isEmpty(adItemData.getDspId() + "")) {
                    JsonUtil.put(jsonObject, StringDecoder2.decode(new byte[]{}, 239), adItemData.getDspId() + "");
                }

                String materialId = "";
                AdMaterial adMaterial = adItemData.getAdMaterial();
                Video video = adItemData.getVideo();
                if (adMaterial != null) {
                    materialId = adMaterial.getUuid();
                }
                // When an item has both, the video id replaces the material uuid.
                if (video != null) {
                    materialId = video.getVideoId();
                }
                if (!TextUtils.isEmpty(materialId)) {
                    JsonUtil.put(jsonObject, StringDecoder.decode(new byte[]{}, 15), materialId);
                }

                // If the child view is null, the zeros go to the third-party report and the JSON
                // object gets no bounds fields.
                int left = 0;
                int top = 0;
                int right = 0;
                int bottom = 0;

                if (view != null) {
                    Rect bounds = getBounds(view);
                    left = bounds.left;
                    top = bounds.top;
                    right = bounds.right;
                    bottom = bounds.bottom;

                    JsonUtil.put(jsonObject, StringDecoder2.decode(new byte[]{}, 64), left + "");
                    JsonUtil.put(jsonObject, StringDecoder2.decode(new byte[]{}, 133), top + "");
                    JsonUtil.put(jsonObject, StringDecoder2.decode(new byte[]{}, 58), right + "");
                    JsonUtil.put(jsonObject, StringDecoder2.decode(new byte[]{}, 18), bottom + "");
                }
                // The -999 values fill the four slots that the CLICK report uses for click
                // coordinates; here the view bounds come last.
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, -999, -999, -999, -999,
                        left, top, right, bottom, "", null);

                if (jsonObject.length() > 0) {
                    views.put(jsonObject);
                }
            }
        }
        // If serialisation throws, msg stays "".
        try {
            msg = views.toString();
        } catch (Exception e) {
        }
        return msg;
    }

    /**
     * The base dismiss runs first, then each item goes through part2Global; any exception is
     * swallowed, so callers never see dismiss throw.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (mAdItemDatas != null && mAdItemDatas.size() > 0) {
                for (ADItemData adItemData : mAdItemDatas) {
                    PartAppStoreNofityHandler.part2Global(adItemData);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ties app-store notifications to the one clicked item, and jumps through the dialog's
     * Activity.
     */
    public class ExtraAppStoreNotifyCallback implements AppStoreNotifyCallback {
        private ADItemData adItemData;

        public ExtraAppStoreNotifyCallback(ADItemData adItemData) {
            this.adItemData = adItemData;
        }

        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            PartAppStoreNofityHandler.handlerJump(data, adItemData, mActivity);
        }
    }

    public void render(final List<ADItemData> mList, UnifiedVivoExitAdListener listener, long readyTime) {
        mAdListener = listener;
        mAdItemDatas = mList;
        mReadyTime = readyTime;
        mExitFloatView.render(mList);
        setContentView(mExitFloatView);
        // Exit closes the dialog and finishes the Activity, and does nothing once the Activity is
        // already finishing.
        mExitFloatView.setOnExitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    dismiss();
                    mActivity.finish();
                }
            }
        });
        // Back only closes the dialog; the Activity stays open.
        mExitFloatView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    dismiss();
                }

            }
        });
        mExitFloatView.setOnADWidgetItemClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, final Analysis analysis) {
                // The bounds check reads mList, while the lookup below reads mAdItemDatas; render
                // sets both to the same list.
                if (mList == null || analysis == null || mList.size() < analysis.position)
                    return;
                final ADItemData adItemData = mAdItemDatas.get(analysis.position);
                if (null == adItemData) return;
                // The callback is registered before the jump, so app-store notifications caused by
                // this click reach this item's handler.
                PartAppStoreNofityHandler.register(adItemData, new ExtraAppStoreNotifyCallback(adItemData));
                analysis.setAutoDownload(false)
                        .setAdType(StringDecoder.decode(new byte[]{}, 36))
                        .setInterfaceVersion(0).setRenderType(4);
                // The result of dealClick is stored on analysis before reportAdClick runs.
                analysis.setClickResponse(JumpUtil.dealClick(mActivity, adItemData, analysis));
                ReportUtil.reportAdClick(adItemData, analysis);
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999,
                        "", analysis.triggerAction);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mAdListener != null) {
                            // position counts from zero, but the listener gets a count from one,
                            // e.g. the first cell (position 0) reports 1.
                            mAdListener.onAdClick(analysis.position + 1);
                        }
                    }
                });

            }
        });
        mExitFloatView.setExposureListener(new ExitFloatView.ExposureListener() {
            @Override
            public void onExposure(GridView gridView) {
                // Builds the material JSON and sends the third-party show events before the main
                // show report.
                String materialNotify = getMsgAndReportThird(gridView, mAdItemDatas);

                ReportUtil.reportAdShow(materialNotify, StringDecoder2.decode(new byte[]{}, 171),
                        0, ParserField.MediaSource.VIVO.intValue(), 4, 43, mReadyTime);
                // Listener callbacks are posted through MainHandlerManager to the UI thread; a
                // null listener is skipped.
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mAdListener != null) {
                            mAdListener.onAdShow();
                        }
                    }
                });
                AppStoreBroadcast.send();
            }
        });
        // Any back key event with repeat count 0 finishes the Activity. Returning false still lets
        // the dialog's own back handling run.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
                return false;
            }
        });
    }


    /**
     * Exceptions from the base show are swallowed, so a failed show gives the caller no signal.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }
}
