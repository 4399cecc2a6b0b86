// Stand-in for the ads SDK's ad, strategy and report servers (ad services, not rebuilt): on this machine it answers ad requests with generated ads and strategy requests with the asking app's strategy, in the shape the SDK's parsers read, serves the files and pages its ads name, and records the reports it gets.
package com.vivo.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Endpoints: POST /ads (form: posId, adType, materialType, adCount, renderStyle) answers an ad list; a
 * position id starting with "noad" gets the no-ad answer (for an exit box, the code that this app has no exit box ad), one starting with "app" an app (download) ad,
 * whose package /apk/N.apk serves; one holding "tpl" a video ad with a dynamic style, whose template /template serves; one holding "interact" an
 * interactive ad (material 44 with a page URL); one holding "price" and a number ("bid-price300") an ad that the game bids for at that price
 * (its price level the price's hundreds). Every ad carries a reward time. An exit box request (adType 5, renderStyle 43) gets nine ads.
 * /apk/..., /video/... and /landing/... serve the packages, videos and landing pages that its ads named, and 404 for any other name.
 * /strategy answers the strategy of the app id that the request carries (the link reports on; position "third-party" served by a
 * third-party source alone, at the app's position there "tt-" + app id), or the code NO_APP_ID_CODE without one, and records the request.
 * /report/... records the request. /img/... serves a small PNG.
 */
public class StandInAdServer {
    /** The answer code of a position that has no ad. */
    public static final int NO_AD_CODE = 40218;
    /** The answer code of an exit box position that has no ad: no exit box is asked for again. */
    public static final int NO_EXIT_AD_CODE = 20240401;
    /** The answer code of a strategy request that carries no app id. */
    public static final int NO_APP_ID_CODE = 20001;
    /** The length of every video it serves. */
    public static final int VIDEO_LENGTH = 50000;
    /** The length of every app package it serves (the size, in KB, that its app ads give). */
    public static final int APK_LENGTH = 2048 * 1024;

    private final HttpServer server;
    private final String base;
    private final AtomicInteger ids = new AtomicInteger();
    /** The path of each file and page that its ads named, with its content type. */
    private final Map<String, String> offered = new ConcurrentHashMap<>();
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private final List<Map<String, String>> adRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> strategyRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public StandInAdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + port;
        server.createContext("/ads", ex -> answer(ex, 200, "application/json", ads(form(ex, adRequests)).toString().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/strategy", ex -> answer(ex, 200, "application/json",
                strategy(form(ex, strategyRequests)).toString().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/apk", this::file);
        server.createContext("/landing", this::file);
        server.createContext("/report", ex -> {
            reports.add(ex.getRequestURI().toString());
            answer(ex, 200, "text/plain", new byte[0]);
        });
        server.createContext("/img", ex -> answer(ex, 200, "image/png", png()));
        server.createContext("/video", this::file);
        server.createContext("/template", ex -> answer(ex, 200, "application/json", template().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/", ex -> answer(ex, 404, "text/plain", new byte[0]));
    }

    public static StandInAdServer start(int port) throws IOException {
        StandInAdServer s = new StandInAdServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The report requests received (path and query), oldest first. */
    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** The form of each ad request received, oldest first. */
    public List<Map<String, String>> adRequests() {
        return new ArrayList<>(adRequests);
    }

    /** The form of each strategy request received, oldest first. */
    public List<Map<String, String>> strategyRequests() {
        return new ArrayList<>(strategyRequests);
    }

    private Map<String, String> form(HttpExchange ex, List<Map<String, String>> requests) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            body = buf.toString("UTF-8");
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        requests.add(form);
        return form;
    }

    /** The ad list answer, under the keys of AdItemDataParser (code, message, ads). */
    JSONObject ads(Map<String, String> form) {
        JSONObject answer = new JSONObject();
        try {
            String posId = form.getOrDefault("posId", "");
            boolean exitBox = parse(form.get("adType"), 1) == 5 && parse(form.get("renderStyle"), 0) == 43;
            if (posId.startsWith("noad")) {
                answer.put(StringDecoder.decode(new byte[]{}, 72), exitBox ? NO_EXIT_AD_CODE : NO_AD_CODE);
                answer.put(StringDecoder.decode(new byte[]{}, 130), "no ad");
                return answer;
            }
            JSONArray list = new JSONArray();
            int count = Math.max(1, parse(form.get("adCount"), 1));
            if (exitBox) {
                count = 9; // the exit box: a grid of nine
            }
            for (int i = 0; i < count; i++) {
                list.put(ad(posId, parse(form.get("adType"), 1), parse(form.get("materialType"), 1), parse(form.get("renderStyle"), 0)));
            }
            answer.put(StringDecoder.decode(new byte[]{}, 72), 1);
            answer.put(StringDecoder.decode(new byte[]{}, 130), "ok");
            answer.put(StringDecoder.decode(new byte[]{}, 58), list);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    /** One ad: ADItemData's keys, with the material (AdMaterial's keys), app (AppAdInfo's keys) and monitor URLs (AdMonitorUrl's keys). */
    private JSONObject ad(String posId, int adType, int materialType, int renderStyle) throws JSONException {
        int n = ids.incrementAndGet();
        boolean app = posId.startsWith("app");
        JSONObject ad = new JSONObject();
        ad.put("adId", "ad-" + n);
        ad.put("positionId", posId);
        ad.put("token", "token-" + n);
        ad.put("adType", adType);
        ad.put("adStyle", app ? 2 : 1);
        ad.put("subCode", 1);
        ad.put("materialType", posId.contains("interact") ? 44 : materialType);
        ad.put("renderStyle", renderStyle);
        ad.put("showTime", 5);
        ad.put("linkUrl", offer("/landing/" + n, "text/html"));
        ad.put("adLogo", base + "/img/logo.png");
        ad.put("sourceAvatar", base + "/img/avatar-" + n + ".png");
        ad.put("adText", "AD");
        ad.put("tag", "ad");
        ad.put("showPriority", new JSONArray().put(1));
        java.util.regex.Matcher price = java.util.regex.Pattern.compile("price(\\d+)").matcher(posId);
        if (price.find()) { // the game bids for it at its price
            ad.put("bidMode", 2);
            ad.put("price", parse(price.group(1), 0));
            ad.put("priceLevel", String.valueOf(parse(price.group(1), 0) / 100));
        }

        JSONObject material = new JSONObject();
        material.put(StringDecoder.decode(new byte[]{}, 142), "material-" + n);
        material.put(StringDecoder.decode(new byte[]{}, 90), "Ad title " + n);
        material.put(StringDecoder.decode(new byte[]{}, 39), "Ad summary " + n);
        material.put(StringDecoder.decode(new byte[]{}, 100), "720*1280");
        material.put(StringDecoder2.decode(new byte[]{}, 125), new JSONArray().put(base + "/img/" + n + ".png"));
        ad.put("material", material);

        if (materialType == 2 || adType == 3 || adType == 4 || adType == 5 || adType == 9) { // banners and express ads show in the video banner card
            JSONObject video = new JSONObject();
            video.put("videoId", "video-" + n);
            video.put("videoUrl", offer("/video/" + n + ".mp4", "video/mp4"));
            video.put("title", "Video " + n);
            video.put("previewImgUrl", base + "/img/preview-" + n + ".png");
            video.put("width", 720);
            video.put("height", 1280);
            video.put("duration", 15);
            ad.put("video", video);
        }
        if (posId.contains("tpl")) {
            ((JSONObject) ad.get("video")).put("desc", "Video text " + n);
            ad.put("sourceAvatar", base + "/img/avatar-" + n + ".png");
            ad.put("styleData", new JSONObject().put(StringDecoder2.decode(new byte[]{}, 78), base + "/template")
                    .put(StringDecoder2.decode(new byte[]{}, 54), base + "/template"));
        }
        if (app) {
            JSONObject info = new JSONObject();
            info.put(StringDecoder2.decode(new byte[]{}, 19), n);
            info.put(StringDecoder.decode(new byte[]{}, 44), "App " + n);
            info.put(StringDecoder2.decode(new byte[]{}, 28), "com.example." + posId.replace("-", "") + n);
            info.put(StringDecoder2.decode(new byte[]{}, 191), base + "/img/icon-" + n + ".png");
            info.put("downloadUrl", offer("/apk/" + n + ".apk", "application/vnd.android.package-archive"));
            info.put("size", APK_LENGTH / 1024);
            info.put("developer", "Example developer");
            info.put("versionName", "1.0");
            ad.put("appInfo", info);
        }
        if (posId.contains("interact")) {
            ad.put("interactInfo", new JSONObject().put(StringDecoder2.decode(new byte[]{}, 243), offer("/landing/interact-" + n, "text/html")));
        }
        JSONObject config = new JSONObject();
        config.put("clickableCtl", -1);
        config.put("incentiveVideoGetRewardSec", posId.contains("now") ? 0 : 10);
        config.put("installText", "Install");
        config.put("videoLoadCloseBtn", 5);
        ad.put("adConfig", config);

        JSONArray monitors = new JSONArray();
        for (int type = 1; type <= 3; type++) {
            JSONObject monitor = new JSONObject();
            monitor.put(StringDecoder.decode(new byte[]{}, 50), type);
            monitor.put(StringDecoder2.decode(new byte[]{}, 234), 1);
            monitor.put(StringDecoder.decode(new byte[]{}, 214), base + "/report/third?event=" + type + "&ad=" + n);
            monitors.put(monitor);
        }
        ad.put("monitorUrls", monitors);
        return ad;
    }

    /**
     * A reward video template in the template engine stand-in's JSON form: the home layout (video, app name,
     * install button, count-down, close, slide button and its hand) and the end layout; its names are the ones the SDK looks up.
     */
    static String template() {
        StringBuffer out = new StringBuffer();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("@(\\d+)").matcher("{type: 1, children: ["
                + "{type: 1, attrs: {name: '@129'}, children: [{type: 8004, attrs: {name: '@109'}},"
                + " {type: 2, attrs: {name: '@104'}}, {type: 8001, attrs: {name: '@36'}},"
                + " {type: 2, attrs: {name: '@30'}}, {type: 2, attrs: {name: '@50', action: '@135'}},"
                + " {type: 8006, attrs: {name: '@171', '@211': 1}}, {type: 1, attrs: {name: '@253'}}]},"
                + "{type: 1, attrs: {name: '@192'}, children: [{type: 1, attrs: {name: '@148'}}]}]}");
        while (m.find()) {
            m.appendReplacement(out, StringDecoder.decode(new byte[]{}, Integer.parseInt(m.group(1))));
        }
        return m.appendTail(out).toString();
    }

    /** The address of a file or page that an ad names, which /apk, /video and /landing then serve. */
    private String offer(String path, String type) {
        offered.put(path, type);
        return base + path;
    }

    /** A file or page that an ad named (a package or video of zeros of their length, or a landing page), else 404. */
    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = offered.get(path);
        if (type == null) {
            answer(ex, 404, "text/plain", new byte[0]);
        } else if (type.equals("text/html")) {
            answer(ex, 200, type, ("<html><body><h1>Ad " + path.substring(path.lastIndexOf('/') + 1) + "</h1></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        } else {
            answer(ex, 200, type, new byte[type.startsWith("video/") ? VIDEO_LENGTH : APK_LENGTH]);
        }
    }

    /**
     * The strategy answer for the app id of the request (the common parameters' key), under the keys of StrategyParser (code,
     * message, strategy); the strategy in the keys of FPSetting and PositionHelper.
     */
    JSONObject strategy(Map<String, String> form) {
        JSONObject answer = new JSONObject();
        try {
            String appId = form.get(StringDecoder2.decode(new byte[]{}, 104));
            if (appId == null || appId.isEmpty()) {
                answer.put(StringDecoder.decode(new byte[]{}, 28), NO_APP_ID_CODE);
                answer.put(StringDecoder2.decode(new byte[]{}, 143), "no app id");
                return answer;
            }
            answer.put(StringDecoder.decode(new byte[]{}, 28), 1);
            JSONObject ttSource = new JSONObject().put("sourceType", 2).put("posId", "tt-" + appId);
            answer.put(StringDecoder.decode(new byte[]{}, 146), new JSONObject().put("reqCtl", "31")
                    .put("positions", new JSONObject().put("third-party", new JSONArray().put(ttSource))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, 0x2266cc);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void answer(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in on its own: java ... com.vivo.adserver.StandInAdServer [port]. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18091);
    }
}
