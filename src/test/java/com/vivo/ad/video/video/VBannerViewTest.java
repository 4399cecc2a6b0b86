package com.vivo.ad.video.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VBannerViewTest {
    @Test
    public void aRenderedBannerShowsTheVideoTitle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VBannerView banner = new VBannerView(activity, false);
        banner.render(new ADItemData(new JSONObject()
                .put("video", new JSONObject().put("title", "Play now").put("desc", "A game"))), false, 0);
        assertEquals(Arrays.asList("Play now", "A game"), texts(banner, new ArrayList<String>()).subList(0, 2));
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && !(view instanceof AdInstallView) && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
