/*
 * Checks that tapping the permissions link in the PrivacyAndPermission row opens a
 * PrivacyPermissionDialog. In that dialog the permission list is visible and holds the ad's
 * permissions, and a WebView has loaded the ad's privacyPolicyUrl. The dialog listener set on the
 * row hears show, and then dismiss when the dialog is closed. Finally, a dialog built for an ad
 * with no appInfo still opens.
 */
package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.vivo.ad.model.ADItemData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The privacy | permissions | description row opens the app's sheet on the tapped page. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAndPermissionTest {

    /**
     * Searches the tree depth first and returns the first view of the requested type, or null if
     * there is none, so where several match, the tree order decides which one is returned.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void permissionsLinkOpensTheSheetOnThePermissionList() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        ADItemData ad = new ADItemData(new JSONObject().put("appInfo", new JSONObject()
                .put("permissions", new JSONArray().put("camera").put("storage")).put("privacyPolicyUrl", "http://localhost/privacy")));
        // Callbacks are recorded in order, so the final check proves that show came before
        // dismiss.
        final List<String> events = new ArrayList<>();
        PrivacyAndPermission row = new PrivacyAndPermission(activity);
        row.setAdItemData(ad, "src");
        row.setDialogListener(new PrivacyPermissionDialog.OnDialogListener() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void dismiss() {
                events.add("dismiss");
            }
        });

        // The test depends on the row's child order: the child at index 1 is taken to be the
        // permissions link.
        row.getChildAt(1).performClick();
        // Lets the dialog's posted show work, including the onShow callback, run before the dialog
        // is looked up.
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof PrivacyPermissionDialog);
        ListView permissions = find(sheet.getWindow().getDecorView(), ListView.class);
        assertEquals(View.VISIBLE, permissions.getVisibility());
        // Adapter positions count header views first, so the header count plus 1 is the second
        // permission; with no headers that is position 1, "storage".
        assertEquals("storage", permissions.getAdapter().getItem(permissions.getHeaderViewsCount() + 1));
        // the policy page (behind the other tab) holds the app's privacy policy page
        assertEquals("http://localhost/privacy", shadowOf(find(sheet.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        sheet.dismiss();
        // Runs the posted dismiss work so the listener's dismiss callback is recorded before the
        // check.
        ShadowLooper.idleMainLooper();
        assertEquals("[show, dismiss]", events.toString());

        // an ad without its app's details still gets its sheet
        new PrivacyPermissionDialog(activity, new ADItemData(new JSONObject()), "src").show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.close(); // leaves no activity in front for the next test
    }
}
