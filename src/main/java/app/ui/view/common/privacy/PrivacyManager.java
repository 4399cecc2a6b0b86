package app.ui.view.common.privacy;

import ad.manager.core.AppContextHolder;
import app.dialog.AgreementSession;

/**
 * Whether the user has agreed to the privacy agreement (see AgreementSession).
 */
public class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public boolean isPrivacyAgreed() {
        return AgreementSession.config(AppContextHolder.getInstance().getContext()).isAgreed();
    }
}
