/*
 * DataSource.Factory whose createDataSource forwards to
 * PlaceholderDataSource._lambda$iwTqnZmSwozTVNX83CN0_3PzeKc. Whether each call yields a new source
 * depends on that method. INSTANCE is the only object.
 */
package com.google.android.exoplayer2.upstream;

public final class _$$Lambda$PlaceholderDataSource$iwTqnZmSwozTVNX83CN0_3PzeKc implements DataSource.Factory {
    public static final _$$Lambda$PlaceholderDataSource$iwTqnZmSwozTVNX83CN0_3PzeKc INSTANCE = new _$$Lambda$PlaceholderDataSource$iwTqnZmSwozTVNX83CN0_3PzeKc();

    @Override // com.google.android.exoplayer2.upstream.DataSource.Factory
    public final DataSource createDataSource() {
        return PlaceholderDataSource._lambda$iwTqnZmSwozTVNX83CN0_3PzeKc();
    }

    private _$$Lambda$PlaceholderDataSource$iwTqnZmSwozTVNX83CN0_3PzeKc() {
    }
}
