package com.vivo.mobilead.net;

/** Base of the request classes; no member is read through it. */
public class RequestConstants {
}
