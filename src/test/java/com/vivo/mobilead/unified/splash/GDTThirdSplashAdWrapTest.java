package com.vivo.mobilead.unified.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDTThirdSplashAdWrapTest {

    /** The GDT source of the splash race asks the GDT SDK, and hands the SDK's answer to the race. */
    @Test
    public void theGdtSourceAsksItsSdk() {
        GDTThirdSplashAdWrap wrap = new GDTThirdSplashAdWrap(Robolectric.setupActivity(Activity.class), new AdParams.Builder("gdt-pos").build());
        List<ResponseBean> answers = new ArrayList<>();
        wrap.setExtendCallback(answers::add);
        wrap.loadAd();
        assertEquals(new com.qq.e.comm.util.AdError().getErrorCode(), answers.get(0).getCode());
    }
}
