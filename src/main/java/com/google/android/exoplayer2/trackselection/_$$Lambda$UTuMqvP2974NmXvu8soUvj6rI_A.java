/*
 * Bundleable.Creator that restores an object from a Bundle by delegating directly to
 * TrackSelectionParameters.fromBundle. It is stateless, so INSTANCE is shared.
 */
package com.google.android.exoplayer2.trackselection;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public final class _$$Lambda$UTuMqvP2974NmXvu8soUvj6rI_A implements Bundleable.Creator {
    public static final _$$Lambda$UTuMqvP2974NmXvu8soUvj6rI_A INSTANCE = new _$$Lambda$UTuMqvP2974NmXvu8soUvj6rI_A();

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        return TrackSelectionParameters.fromBundle(bundle);
    }

    private _$$Lambda$UTuMqvP2974NmXvu8soUvj6rI_A() {
    }
}
