/*
 * Shows a message dialog that the back key cannot close and whose single button kills the current
 * process. onCreate takes the message from the launch params and builds the dialog, and an empty
 * message is replaced by a built-in default text.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseActivityView;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ProcessKillNotice extends BaseActivityView {

    public ProcessKillNotice(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String msg = params.get(StringDecoder.decode(new byte[]{}, 62));
        new ProcessKillDialog(activity, msg).show();
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 11));
        // Returns true without calling super, so the base back handling never runs for this view.
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int getDialogType() {
        return 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.d(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 9));
    }

    public static class ProcessKillDialog extends MessageDialog {
        /**
         * Set by the constructor; layoutContent replaces it with a default text when it is null or
         * empty.
         */
        public String message;

        public ProcessKillDialog(Context context, String message) {
            super(context);
            this.message = message;
            layoutContent();
        }

        /**
         * Empty, so the base dialog's back handling never runs.
         */
        @Override
        public void onBackPressed() {
            //禁止退出
        }

        @Override
        public void initContentView() {
            // A transparent window background leaves only the STANDARD ContentLayout visible; the
            // layout is also stored in the layout field.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ContentLayout layout = new ContentLayout(context, ContentLayout.Style.STANDARD);
            setContentView(layout, layout.getDefaultLayoutParams());
            this.layout = layout;
        }

        public void layoutContent() {
            setTitle(StringDecoder.decode(new byte[]{}, 90));

            // TextUtils.isEmpty covers both a missing param (null) and an empty string.
            if (TextUtils.isEmpty(message)) {
                message = StringDecoder2.decode(new byte[]{}, 146);
            }
            setContent(message);

            View content = getContentView();
            if (content instanceof TextView) {
                // Adds left padding of 16dp converted to pixels for the screen density, e.g. 48 px
                // at density 3.0; other content view types get no padding.
                content.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()), 0, 0, 0);
            }
            setRightButton(StringDecoder2.decode(new byte[]{}, 181)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With back disabled, this button is the only way out of the dialog, and it
                    // ends the process.
                    Helpers.killCurrentProcess();
                }
            });
        }
    }
}
