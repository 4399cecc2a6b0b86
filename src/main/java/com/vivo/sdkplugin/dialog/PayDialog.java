/*
 * Hosts a payment flow inside an SDK activity view. onCreate reads a type value from the launch
 * params and shows either an agreement dialog or a payment confirmation dialog. When the value
 * matches neither, it finishes at once and reports failure 107. Outcomes reach AuthVerifier's
 * singleton as notifySuccess or notifyFailed with a code, and button and back-key events go to
 * PayReporter. The shown dialog's cancel listener finishes the host, so a cancel() from either
 * dialog also ends the host view.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.pay.PayInfoCallback;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.account2.AuthVerifier;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ui.BaseActivityView;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PayDialog extends BaseActivityView {
    /**
     * The dialog chosen in onCreate; it stays null when the type matches neither case, so the
     * cancel wiring and onPause skip it.
     */
    private MessageDialog dialog;

    public PayDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String payType = params.get(StringDecoder.decode(new byte[]{}, 220));

        String msg = StringDecoder.decode(new byte[]{}, 243) + payType;
        LOG.d(StringDecoder2.decode(new byte[]{}, 157), msg);

        // String.valueOf turns a missing entry into the text "null" rather than null, so the
        // equals checks below cannot throw on a missing type.
        String payTypeValue = String.valueOf(payType);
        if (payTypeValue.equals(StringDecoder.decode(new byte[]{}, 1))) {
            PayReporter.reportEvent(activity, StringDecoder2.decode(new byte[]{}, 150), new String[0]);
            dialog = new AgreementDialog(activity);
        } else if (payTypeValue.equals(StringDecoder.decode(new byte[]{}, 243))) {
            PayReporter.reportEvent(activity, StringDecoder2.decode(new byte[]{}, 109), new String[0]);
            dialog = new PayConfirmDialog(activity);
        } else {
            // Neither type matched: the host ends at once and reports code 107, with no dialog
            // shown.
            finishWithResult();
            AuthVerifier.getInstance().notifyFailed(107);
        }

        if (dialog != null) {
            // Registered after the dialog is built, so each cancel() made by the nested dialogs'
            // buttons and payment callbacks finishes the host view.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finishWithResult();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 242));
        return super.onBackPressed();
    }

    @Override
    public int getDialogType() {
        return 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.d(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 51));

        if (dialog != null) {
            dialog.disableClick();
        }

        // When the param under this key equals the decoded value, pausing ends the flow: the host
        // finishes and code 102 is reported.
        if (TextUtils.equals(params.get(StringDecoder2.decode(new byte[]{}, 86)), StringDecoder.decode(new byte[]{}, 4))) {
            finishWithResult();
            AuthVerifier.getInstance().notifyFailed(102);
        }
    }

    /**
     * Sends one event with a single content entry, wrapped in a one-element array for PayReporter.
     */
    public static void reportEvent(Context activity, String event, String content) {
        PayReporter.reportEvent(activity, event, new String[]{content});
    }

    /**
     * Its right button opens a page in the browser and leaves the dialog up; its left button and
     * the back key report code 101.
     */
    public static class AgreementDialog extends MessageDialog {
        public AgreementDialog(Context context) {
            super(context);
            layoutAgreementButtons();
        }

        public void layoutAgreementButtons() {
            setTitle(StringDecoder.decode(new byte[]{}, 114));
            setContent(StringDecoder2.decode(new byte[]{}, 143));
            setRightButton(StringDecoder.decode(new byte[]{}, 209)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickable acts as an already-clicked flag: the first tap sets it, so the
                    // report and browser launch run once and later taps do nothing.
                    if (clickable) return;
                    clickable = true;
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 254));
                    // getHostContext is cast to Activity, so the host context must be an Activity
                    // here.
                    Helpers.openByBrowser((Activity) getHostContext(), StringDecoder.decode(new byte[]{}, 183));
                }
            });
            setLeftButton(StringDecoder.decode(new byte[]{}, 45)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 218));
                    // Code 101 is reported before cancel(), which then finishes the host through
                    // PayDialog's cancel listener.
                    AuthVerifier.getInstance().notifyFailed(101);
                    AgreementDialog.this.cancel();
                }
            });
            LOG.d(StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 166));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 171));
            AuthVerifier.getInstance().notifyFailed(101);
        }
    }

    /**
     * Its right button fetches pay info and starts payment; its left button and the back key
     * report code 106.
     */
    public static class PayConfirmDialog extends MessageDialog {
        public PayConfirmDialog(Context context) {
            super(context);
            layoutPayButtons();
        }

        public void layoutPayButtons() {
            setTitle(StringDecoder.decode(new byte[]{}, 251));
            setContent(StringDecoder.decode(new byte[]{}, 72));
            setRightButton(StringDecoder2.decode(new byte[]{}, 157)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 88));
                    // dismiss() hides the dialog without firing the cancel listener, so the host
                    // stays open while the pay info request and payment run; the later cancel()
                    // calls end it.
                    dismiss();

                    PayRequest request = new PayRequest();
                    // The request carries the params held by AuthVerifier's singleton, and the
                    // command is dispatched with this app's package name.
                    request.setParams(AuthVerifier.getInstance().getParams());
                    UnionSdkManager.getInstance().dispatchCommand(request,
                            new PayInfoCallback() {
                                @Override
                                public void onPayInfo(VivoPayInfo payInfo) {
                                    // Without pay info payment cannot start: code 105 is reported
                                    // and cancel() finishes the host.
                                    if (payInfo == null) {
                                        AuthVerifier.getInstance().notifyFailed(105);
                                        PayConfirmDialog.this.cancel();
                                        return;
                                    }

                                    Activity activity = (Activity) getHostContext();
                                    LOG.d(StringDecoder2.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 80));
                                    SdkClientManager.getInstance().getProxyClient().payV2(activity, payInfo, new VivoPayCallback() {
                                        @Override
                                        public void onVivoPayResult(int resultCode, OrderResultInfo resultInfo) {
                                            // Result code 0 is success; any other code is passed
                                            // through unchanged as the failure code, e.g. 3
                                            // becomes notifyFailed(3). Either way cancel() then
                                            // finishes the host.
                                            if (resultCode == 0) {
                                                AuthVerifier.getInstance().notifySuccess();
                                            } else {
                                                AuthVerifier.getInstance().notifyFailed(resultCode);
                                            }
                                            PayConfirmDialog.this.cancel();
                                        }
                                    });
                                }
                            },
                            getContext().getPackageName());
                }
            });
            setLeftButton(StringDecoder.decode(new byte[]{}, 61)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 161));
                    // cancel() closes the dialog and, through PayDialog's listener, the host; code
                    // 106 is reported after that.
                    PayConfirmDialog.this.cancel();
                    AuthVerifier.getInstance().notifyFailed(106);
                }
            });
            LOG.d(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 123));
        }

        @Override
        public void onBackPressed() {
            // After the base handling, the back key logs its event and reports 106, the same code
            // as the left button.
            super.onBackPressed();
            reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 52));
            AuthVerifier.getInstance().notifyFailed(106);
        }
    }
}
