// Stand-in for the GDT ad SDK's listener of a self-rendered ad (ad service, not rebuilt).
package com.qq.e.ads.nativ;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();
}
