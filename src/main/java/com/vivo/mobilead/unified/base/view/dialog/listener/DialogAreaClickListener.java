/*
 * Gets a click on a dialog area, with its area code, the touch coordinates and the action that
 * triggered it.
 */
package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;

public interface DialogAreaClickListener {
    void onAreaClickListener(int areaCode, CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction);
}
