package com.vivo.unionsdk.account2.lifecycle;

import com.vivo.unionsdk.controller.activity.ActivityListener;

/** The account side's listener of the app state. */
public interface ActivityStateListener extends ActivityListener {
}
