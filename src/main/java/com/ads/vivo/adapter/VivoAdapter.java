package com.ads.vivo.adapter;

/** The vivo ads adapter's rates that the channel reports. */
public class VivoAdapter {
    public static int x5_rate;
    public static int x6_rate;
}
