/*
 * Rebuilds a Bundleable from an Android Bundle by passing the bundle to
 * TrackSelectionOverride._lambda$static$0. The class keeps no state, so the single INSTANCE can be
 * reused as the creator.
 */
package com.google.android.exoplayer2.trackselection;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public final class _$$Lambda$TrackSelectionOverride$lD7kNMaaaXmltUwVVxBYIqfaTls implements Bundleable.Creator {
    public static final _$$Lambda$TrackSelectionOverride$lD7kNMaaaXmltUwVVxBYIqfaTls INSTANCE = new _$$Lambda$TrackSelectionOverride$lD7kNMaaaXmltUwVVxBYIqfaTls();

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        return TrackSelectionOverride._lambda$static$0(bundle);
    }

    private _$$Lambda$TrackSelectionOverride$lD7kNMaaaXmltUwVVxBYIqfaTls() {
    }
}
