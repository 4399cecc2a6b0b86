/*
 * Decides whether a URL belongs to a fixed list of domains. isTrustedUrl checks the scheme prefix,
 * then matchesHost replaces the characters listed in escapeMap so that java.net.URI can parse the
 * text. It then takes the host and tests it against each domain with a suffix comparison. Any
 * exception during this check is logged and the URL is treated as untrusted.
 */
package com.vivo.unionsdk.web;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class UrlValidator {

    /**
     * Filled once in the static block below; each listed character maps to a fixed replacement
     * string.
     */
    private static final HashMap<Character, String> escapeMap = new HashMap<>();

    static {
        escapeMap.put('|', StringDecoder.decode(new byte[]{}, 119));
        escapeMap.put('>', StringDecoder2.decode(new byte[]{}, 137));
        escapeMap.put('<', StringDecoder.decode(new byte[]{}, 55));
        escapeMap.put('%', StringDecoder2.decode(new byte[]{}, 205));
        escapeMap.put('{', StringDecoder2.decode(new byte[]{}, 208));
        escapeMap.put('}', StringDecoder2.decode(new byte[]{}, 175));
        escapeMap.put('^', StringDecoder.decode(new byte[]{}, 24));
        escapeMap.put('`', StringDecoder.decode(new byte[]{}, 254));
        escapeMap.put(' ', StringDecoder2.decode(new byte[]{}, 90));
        escapeMap.put('"', StringDecoder2.decode(new byte[]{}, 106));
    }

    /**
     * Returns false for URLs without the required prefix or with no parsable host. A
     * URISyntaxException from parsing propagates to the caller.
     */
    public static boolean matchesHost(String url, ArrayList<String> domains) throws URISyntaxException {
        String suffix;
        if (!url.startsWith(StringDecoder.decode(new byte[]{}, 8))) {
            return false;
        }
        URI uri = new URI(escapeChars(url));
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // A fixed prefix goes on the host, and on each domain that lacks its own leading marker,
        // before the endsWith test, so host and domain are compared in the same form.
        String prefixedHost = StringDecoder.decode(new byte[]{}, 222) + host;
        Iterator<String> it = domains.iterator();
        while (true) {
            if (!it.hasNext()) {
                return false;
            }
            String domain = it.next();
            if (!domain.startsWith(StringDecoder2.decode(new byte[]{}, 157))) {
                suffix = StringDecoder2.decode(new byte[]{}, 83) + domain;
            } else {
                suffix = domain;
            }
            // Suffixes shorter than two characters never match. The loop returns false once the
            // list is exhausted, including when it is empty.
            if (prefixedHost.endsWith(suffix) && suffix.length() >= 2) {
                return true;
            }
        }
    }

    // Replaces the characters listed in escapeMap before the URL is parsed.
    private static String escapeChars(String url) {
        // Characters are copied in order and only keys of the map are replaced; an empty URL gives
        // an empty string.
        HashMap<Character, String> map = escapeMap;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char ch = url.charAt(i);
            if (map.containsKey(ch)) {
                sb.append(map.get(ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Null or empty URLs, and URLs that start with neither of the two prefixes, return false
     * without parsing. Only the two fixed domains are accepted.
     */
    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(StringDecoder2.decode(new byte[]{}, 167)) || url.startsWith(StringDecoder2.decode(new byte[]{}, 47))) {
            ArrayList<String> domains = new ArrayList<>();
            domains.add(StringDecoder.decode(new byte[]{}, 219));
            domains.add(StringDecoder.decode(new byte[]{}, 104));
            try {
                return matchesHost(url, domains);
            } catch (Exception e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 84), e);
            }
        }
        return false;
    }
}
