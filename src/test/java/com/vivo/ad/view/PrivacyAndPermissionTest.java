package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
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

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void permissionsLinkOpensTheSheetOnThePermissionList() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        ADItemData ad = new ADItemData(new JSONObject().put("appInfo", new JSONObject().put("name", "Game")
                .put("permissions", new JSONArray().put("camera").put("storage"))));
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

        row.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof PrivacyPermissionDialog);
        ListView permissions = findList(sheet.getWindow().getDecorView());
        assertEquals(View.VISIBLE, permissions.getVisibility());
        assertEquals("storage", permissions.getAdapter().getItem(permissions.getHeaderViewsCount() + 1));

        sheet.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("[show, dismiss]", events.toString());
        screen.close(); // leaves no activity in front for the next test
    }
}
