package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of click area 8 (see com.vivo.mobilead.nnative.NativeManager#getArea). */
public interface S8View {
}
