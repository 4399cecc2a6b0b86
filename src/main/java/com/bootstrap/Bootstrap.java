package com.bootstrap;

import ad.manager.core.AppContextHolder;
import ad.report.MmkvStore;

/** Readies what the analytics providers rest on before they are created: the key-value store. */
public final class Bootstrap {

    private Bootstrap() {
    }

    public static void prepare() {
        MmkvStore.init(AppContextHolder.getInstance().getContext());
    }
}
