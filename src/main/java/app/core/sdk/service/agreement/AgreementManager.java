package app.core.sdk.service.agreement;

import android.app.Activity;
import android.content.Intent;

import com.obnorel.AdWebActivity;

import app.config.loader.XmlKeyValueParser;
import codec.text.bytes.util.support.StringDecoder2;
import sdk.core.common.config.manager.ConfigManager;

/**
 * The agreement's kind (from the channel settings) and its pages, shown in the in-app web page.
 */
public class AgreementManager {
    /** The channel setting that holds the agreement's kind; -1 when it is not set. */
    public static final String KEY_AGREEMENT_TYPE = "agreement_type";

    private static final AgreementManager INSTANCE = new AgreementManager();

    public static AgreementManager getInstance() {
        return INSTANCE;
    }

    public int getAgreementState() {
        XmlKeyValueParser parser = ConfigManager.getInstance().getParser();
        String value = parser == null ? null : parser.getValueOrDefault(KEY_AGREEMENT_TYPE, null);
        try {
            return value == null ? -1 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The terms of use: AdWebActivity's first local page. */
    public void openPolicy(Activity activity, int companyIndex) {
        openPage(activity, StringDecoder2.decode(new byte[]{}, 113));
    }

    /** The privacy policy: AdWebActivity's second local page. */
    public void openPrivacy(Activity activity, int companyIndex) {
        openPage(activity, StringDecoder2.decode(new byte[]{}, 208));
    }

    /** The minors' rules stand in the privacy policy, the only other local page. */
    public void openChild(Activity activity, int companyIndex) {
        openPage(activity, StringDecoder2.decode(new byte[]{}, 208));
    }

    private void openPage(Activity activity, String page) {
        Intent intent = new Intent(activity, AdWebActivity.class);
        // AdWebActivity picks its local page by this extra
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 161), page);
        activity.startActivity(intent);
    }
}
