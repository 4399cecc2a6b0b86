/*
 * Callback for a two-button prompt: which side was chosen, where it was touched, and the gesture
 * that triggered it.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;

public interface ActionClickListener {
    void onLeftClick(CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction);

    void onRightClick(CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction);
}
