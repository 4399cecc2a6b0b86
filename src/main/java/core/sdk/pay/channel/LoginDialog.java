/*
 * Shows a modal dialog after a cancelled login that offers only retry or exit and forwards the
 * chosen button to the RetryTask. setRetryTask may be called before or after show, because the
 * listeners read the field when a button is clicked. Calling show while the dialog is already
 * visible does nothing.
 */
package core.sdk.pay.channel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yh.zjgwjh.vivo.R;

import core.sdk.pay.channel.task.RetryTask;

/** Asks a player who cancelled the login to log in: the game cannot be played without it (retry or exit). */
public class LoginDialog {
    private final Context context;
    private RetryTask retryTask;
    private AlertDialog dialog;

    public LoginDialog(Context context) {
        this.context = context;
    }

    public void setRetryTask(RetryTask retryTask) {
        this.retryTask = retryTask;
    }

    public void show() {
        // Keeps repeated cancel callbacks from stacking several dialogs on the screen.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // A fresh dialog is built on each show, and setCancelable(false) blocks the back key and
        // outside touches so the player has to pick a button.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.pay_login_title)
                .setMessage(R.string.pay_login_message)
                .setCancelable(false)
                .setPositiveButton(R.string.pay_login_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // With no task set, a button only closes the dialog, because AlertDialog
                        // buttons dismiss it after their listener runs.
                        if (retryTask != null) {
                            retryTask.onRetry();
                        }
                    }
                })
                .setNegativeButton(R.string.pay_login_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (retryTask != null) {
                            retryTask.onExit();
                        }
                    }
                })
                .create();
        // Needs a context that can show windows, usually a running Activity.
        dialog.show();
    }
}
