/*
 * Extends BaseListener with one callback that receives an Activity together with the int request
 * code, the int result code and an Intent, matching Android's activity-result parameters.
 */
package app.ui.view.callback.menu.event;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultListener extends BaseListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
