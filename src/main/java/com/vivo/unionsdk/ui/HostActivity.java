/*
 * Starts the SDK's host activity and, once created, builds the one page its parameters ask for and
 * forwards each lifecycle call and the back key to it. open packs a parameter map into string
 * extras; onCreate reads them back, merged with the data URI's query, through readParams, and
 * createPage picks the page by value. When no page matches, the activity finishes at once and each
 * later callback skips the null page.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.sdkplugin.dialog.PayDialog;
import com.vivo.sdkplugin.dialog.ProcessKillNotice;
import com.vivo.unionsdk.web.WebPageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own activity: it shows the page that the opening request names (1001 web page, 1002 verification
 * dialog, 1003 notice that ends the game) and hands it the life-cycle. The request's parameters come from the
 * query of its data URI and from its string extras. The page code's key is hidden, so it is looked for among the values.
 */
public class HostActivity extends Activity {
    public static final int PAGE_WEB = 1001;
    public static final int PAGE_VERIFY = 1002;
    public static final int PAGE_KILL_NOTICE = 1003;

    private BaseActivityView page;

    /** Opens the SDK page for these parameters (which hold its page code) over the given context. */
    public static void open(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, HostActivity.class);
        // Each entry becomes a string extra, which readParams reads back.
        for (Map.Entry<String, String> e : params.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static Map<String, String> readParams(Intent intent) {
        Map<String, String> params = new HashMap<>();
        Uri data = intent.getData();
        // getQueryParameterNames throws on an opaque URI, so those are skipped.
        if (data != null && !data.isOpaque()) {
            for (String key : data.getQueryParameterNames()) {
                params.put(key, data.getQueryParameter(key));
            }
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Extras are read after the URI, so a string extra replaces a query parameter of the
            // same key; extras of other types are dropped.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    params.put(key, (String) value);
                }
            }
        }
        return params;
    }

    private BaseActivityView createPage(Map<String, String> params) {
        // Matches any value, whatever its key, and checks the codes in this order: a map holding
        // both "1001" and "1002" opens the web page.
        if (params.containsValue(String.valueOf(PAGE_WEB))) {
            return new WebPageActivity(this, params);
        } else if (params.containsValue(String.valueOf(PAGE_VERIFY))) {
            return new PayDialog(this, params);
        } else if (params.containsValue(String.valueOf(PAGE_KILL_NOTICE))) {
            return new ProcessKillNotice(this, params);
        }
        return null;
    }

    public BaseActivityView getPage() {
        return page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        page = createPage(readParams(getIntent()));
        // The theme must be set before super.onCreate builds the window to take effect, which is
        // why the page is created first.
        if (page != null && page.getDialogType() == 1) {
            setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        }
        super.onCreate(savedInstanceState);
        // super.onCreate has already run, as Android requires, before the activity finishes for
        // lack of a page.
        if (page == null) {
            finish();
            return;
        }
        page.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (page != null) {
            page.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (page != null) {
            page.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The page is torn down before the activity's own onDestroy, while the other callbacks
        // reach it after super.
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The page gets the back key first; the default back handling runs only when there is no
        // page or the page declines.
        if (page == null || !page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (page != null) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
