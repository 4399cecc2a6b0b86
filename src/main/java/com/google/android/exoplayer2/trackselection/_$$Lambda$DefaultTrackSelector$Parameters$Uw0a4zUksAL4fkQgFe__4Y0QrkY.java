/*
 * Rebuilds a Bundleable from an Android Bundle by passing the bundle to
 * DefaultTrackSelector.Parameters._lambda$static$0. The class keeps no state, so the shared
 * INSTANCE can serve as the creator wherever a Bundleable.Creator is needed.
 */
package com.google.android.exoplayer2.trackselection;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public final class _$$Lambda$DefaultTrackSelector$Parameters$Uw0a4zUksAL4fkQgFe__4Y0QrkY implements Bundleable.Creator {
    public static final _$$Lambda$DefaultTrackSelector$Parameters$Uw0a4zUksAL4fkQgFe__4Y0QrkY INSTANCE = new _$$Lambda$DefaultTrackSelector$Parameters$Uw0a4zUksAL4fkQgFe__4Y0QrkY();

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        return DefaultTrackSelector.Parameters._lambda$static$0(bundle);
    }

    private _$$Lambda$DefaultTrackSelector$Parameters$Uw0a4zUksAL4fkQgFe__4Y0QrkY() {
    }
}
