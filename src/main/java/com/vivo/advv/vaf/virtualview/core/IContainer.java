package com.vivo.advv.vaf.virtualview.core;

/** The Android view that hosts a rendered template. */
public interface IContainer {
    ViewBase getVirtualView();

    void destroy();
}
