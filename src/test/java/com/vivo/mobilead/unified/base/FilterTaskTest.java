/*
 * Feeds hand-made source responses to FilterTask and BiddingFilterTask and records what the shared
 * callback hears as text such as "report:2 ready:2". units builds position units for sources 1 and
 * 2 with the given priorities. run clears the record, feeds the responses, then idles the main
 * looper so results posted there arrive before the string is compared. In these cases priority 1
 * ranks above priority 2.
 */
package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.util.ResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The waterfall (FilterTask) and bidding (BiddingFilterTask) rules that pick the winning ad source. */
@RunWith(RobolectricTestRunner.class)
public class FilterTaskTest {
    /**
     * Source numbers used as map keys and in responses; the report and ready events print them
     * back.
     */
    private static final int VIVO = 1, TT = 2, GDT = 3;
    private final StringBuilder events = new StringBuilder();
    private final FilterCallback callback = new FilterCallback() {
        // acWinSdk is the winning source, or -1 when nothing won.
        @Override public void onReport(UnionReportData data) { events.append("report:").append(data.acWinSdk).append(' '); }
        @Override public void onAdReady(Integer winSdk) { events.append("ready:").append(winSdk); }
        @Override public void onFailed(int code, String msg) { events.append("failed:").append(code); }
    };

    private static HashMap<Integer, PositionUnit> units(int vivoPriority, int ttPriority) {
        HashMap<Integer, PositionUnit> map = new HashMap<>();
        // Each PositionUnit gets the position id, the source, its priority and a float that is 1f
        // here.
        map.put(VIVO, new PositionUnit("p", VIVO, vivoPriority, 1f));
        map.put(TT, new PositionUnit("p", TT, ttPriority, 1f));
        return map;
    }

    private static ResponseBean bean(int source, boolean ok, int code) {
        // Every response carries the error text "e"; only the source, success flag and code
        // differ.
        return new ResponseBean().setMediaSource(source).setSuccess(ok).setCode(code).setError("e");
    }

    private String run(Runnable feed) {
        events.setLength(0);
        feed.run();
        // Without idling, anything the task posted to the main looper would be missing from events
        // when they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return events.toString();
    }

    @Test
    public void waterfallPicksTheHighestPrioritySuccess() {
        // VIVO has priority 2 and TT priority 1, both succeed, and TT (2) wins.
        FilterTask task = new FilterTask(units(2, 1), "req", "pos");
        task.setCallback(callback);
        assertEquals("report:2 ready:2", run(() -> {
            task.onAdLoad(bean(VIVO, true, 0));
            task.onAdLoad(bean(TT, true, 0));
        }));
    }

    @Test
    public void waterfallFollowsVivoShowPriorityAndFailsWithoutSuccess() {
        FilterTask task = new FilterTask(units(1, 2), "req", "pos");
        task.setCallback(callback);
        assertEquals("report:2 ready:2", run(() -> {
            task.onAdLoad(bean(TT, true, 0));
            // VIVO has priority 1 here, yet its response's show priority lists TT first, so TT
            // wins.
            task.onAdLoad(bean(VIVO, true, 0).setShowPriority(new int[]{TT, VIVO}));
        }));

        // two successes at the top priority that both have no show factor: the first of them shows
        HashMap<Integer, PositionUnit> unweighted = new HashMap<>();
        unweighted.put(VIVO, new PositionUnit("p", VIVO, 1, 0f));
        unweighted.put(TT, new PositionUnit("p", TT, 1, 0f));
        FilterTask tie = new FilterTask(unweighted, "req", "pos");
        tie.setCallback(callback);
        // Both sources have priority 1 and factor 0f, and VIVO, fed first, wins.
        assertEquals("report:1 ready:1", run(() -> {
            tie.onAdLoad(bean(VIVO, true, 0));
            tie.onAdLoad(bean(TT, true, 0));
        }));

        FilterTask failing = new FilterTask(units(1, 2), "req", "pos");
        failing.setCallback(callback);
        // With every source failed the report carries -1, and the failure carries TT's code 40218
        // rather than VIVO's 40216.
        assertEquals("report:-1 failed:40218", run(() -> {
            failing.onAdLoad(bean(VIVO, false, 40216));
            failing.onAdLoad(bean(TT, false, 40218));
        }));
    }

    @Test
    public void biddingIndexZeroWinsAtOnceElseLowestIndexWhenAllAnswered() {
        HashMap<Integer, PositionUnit> three = units(1, 1);
        three.put(GDT, new PositionUnit("p", GDT, 1, 1f));
        BiddingFilterTask task = new BiddingFilterTask(three, "req", "pos");
        task.setBiddingSourceIndex(VIVO, 0);
        task.setBiddingSourceIndex(TT, 1);
        task.setBiddingSourceIndex(GDT, 2);
        task.setCallback(callback);
        // VIVO holds bidding index 0, so its success ends the task at once, before TT and GDT
        // answer.
        assertEquals("report:1 ready:1", run(() -> task.onAdLoad(bean(VIVO, true, 0))));

        BiddingFilterTask later = new BiddingFilterTask(three, "req", "pos");
        later.setBiddingSourceIndex(VIVO, 0);
        later.setBiddingSourceIndex(TT, 1);
        later.setBiddingSourceIndex(GDT, 2);
        later.setCallback(callback);
        // With index 0 failed and GDT at index 2 successful, nothing is reported while TT at index
        // 1 is still out.
        assertEquals("", run(() -> {
            later.onAdLoad(bean(VIVO, false, 40216));
            later.onAdLoad(bean(GDT, true, 0));
        }));
        // TT's answer completes the set, and TT, the lowest successful index, wins.
        assertEquals("report:2 ready:2", run(() -> later.onAdLoad(bean(TT, true, 0))));
    }

    /** The wrap's timeout runs the task: the best answer so far wins; with none the load fails (402115). */
    @Test
    public void onTimeoutTheBestAnswerSoFarWins() {
        FilterTask waterfall = new FilterTask(units(2, 1), "req", "pos");
        waterfall.setCallback(callback);
        // run() is what the wrap's timeout calls; here it reports VIVO, the only answer so far.
        assertEquals("report:1 ready:1", run(() -> {
            waterfall.onAdLoad(bean(VIVO, true, 0)); // TT, the higher priority, never answers
            waterfall.run();
        }));

        FilterTask silent = new FilterTask(units(2, 1), "req", "pos");
        silent.setCallback(callback);
        // With no answers at all the report carries -1 and the failure code is 402115.
        assertEquals("report:-1 failed:402115", run(silent::run));

        BiddingFilterTask bidding = new BiddingFilterTask(units(1, 1), "req", "pos");
        bidding.setBiddingSourceIndex(VIVO, 0);
        bidding.setBiddingSourceIndex(TT, 1);
        bidding.setCallback(callback);
        // VIVO holds index 0 but never answered, so on timeout TT's success wins.
        assertEquals("report:2 ready:2", run(() -> {
            bidding.onAdLoad(bean(TT, true, 0));
            bidding.run();
        }));
    }
}
