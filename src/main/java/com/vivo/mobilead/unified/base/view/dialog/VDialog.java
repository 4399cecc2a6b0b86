/*
 * A dialog that takes data of type T and listeners for area clicks, dismissal and showing, and
 * that can be shown.
 */
package com.vivo.mobilead.unified.base.view.dialog;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;

public interface VDialog<T> {
    void setAreaClickListener(DialogAreaClickListener clickListener);

    void setDismissListener(DialogInterface.OnDismissListener onDismissListener);

    void setShowListener(DialogInterface.OnShowListener onShowListener);

    void bindData(T data);

    void show();
}
