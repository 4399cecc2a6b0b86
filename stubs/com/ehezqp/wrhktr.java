// Stand-in (stubs/): the game's side of the ad bridge (the host program decides allowance, request-id chains and priority).
package com.ehezqp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The host's ad bridge that the orchestrator calls; names kept as the channel calls them. */
public final class wrhktr {
    /** Ad position name -> id chain of the requests that answer it (the game sets them). */
    public static final Map<String, String> chains = new HashMap<>();
    public static final List<String> events = new ArrayList<>();
    public static final List<Integer> clicks = new ArrayList<>();
    /** Request id -> OpenResult ordinal. */
    public static final Map<Integer, Integer> openResults = new HashMap<>();
    public static boolean initialized;
    public static boolean returnAdAllowed = true;
    public static int specialActions;
    public static int refreshes;

    private wrhktr() {
    }

    /** init */
    public static void qoACfAYfow() {
        initialized = true;
    }

    /** log event */
    public static void UMUBtxN(String event) {
        events.add(event);
    }

    /** click on the ad of a request */
    public static void PPPYZTBUNv(int requestId) {
        clicks.add(requestId);
    }

    /** may the named ad be shown */
    public static boolean VNpmhZTeKAnCtFIKRO(String name) {
        return chains.containsKey(name);
    }

    /** may an ad show on the return from the background */
    public static boolean PivCzNWrj() {
        return returnAdAllowed;
    }

    /** special action */
    public static void UjDPmFXBtwG() {
        specialActions++;
    }

    /** order info of the named ad */
    public static String sJDZU(String name) {
        return "";
    }

    /** id chain of the named ad with its four values and priority */
    public static String jNOKS(String name, int a, int b, int c, int d, int priority) {
        return chains.get(name);
    }

    /** open result of a request */
    public static void OGKcucLdcGODyW(int requestId, int result) {
        openResults.put(requestId, result);
    }

    /** refresh */
    public static void cnNYdpsRznYNiBsLdQb() {
        refreshes++;
    }
}
