/*
 * Runs the agreement consent screen. onCreate shows permission rows based on RemoteConfig's
 * required items, builds the agreement text with clickable policy, privacy and optional child-mode
 * links, and tags three buttons 1, 2 and 3 so the shared onClick can dispatch on the tag.
 * Accepting stops the AgreementSession, initialises the AccountManager SDK, releases the waiting
 * screen and finishes. Closing or declining either finishes through closeDialog or, for some
 * agreement states, first opens a confirmation dialog from createMyDialog. That dialog hides
 * rootView while it is shown and restores it when the user returns to the main content.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yh.zjgwjh.vivo.R;

import app.core.sdk.service.agreement.AgreementManager;
import app.config.loader.RemoteConfig;
import ad.manager.core.StatsReporter;
import ad.report.ConfigReader2;
import app.base.impl.transport.log.Logger;
import app.dialog.AgreementSession;
import app.sdk.account.AccountManager;
import app.dialog.widget.CustomDialog;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AgreementDialogActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = StringDecoder2.decode(new byte[]{}, 17);
    /**
     * Set in onCreate and hidden or shown by showCancelDialog and its listeners, so the
     * confirmation dialog can only be used after onCreate has run.
     */
    private View rootView=null;

    private ImageView ageAppropriateTips;

    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * The listeners built in showCancelDialog read this field when clicked, so it must hold the
     * dialog they belong to.
     */
    private Dialog cancelDialog;
    /**
     * Copied from RemoteConfig.getFlag in onCreate; values 1 to 3 select an age-rating image, and
     * the same value picks the URL opened when that image is tapped.
     */
    public int flag = 0;
    /**
     * Read from the launching intent in onCreate, defaulting to 0. Every link span passes it to
     * AgreementManager when clicked, so the value at click time is the one used.
     */
    public int companyIndex = 0;

    /**
     * Leaves without accepting: the session is cleared and the waiting screen is stopped. Unlike
     * the accept path, it does not call initSdk or release.
     */
    private void closeDialog() {
        AgreementSession.config(this).clear();
        if (AgreementSession.config(this).waitingScreen != null) {
            AgreementSession.config(this).waitingScreen.stop();
        }
        finish();
    }

    /**
     * Builds the confirmation dialog from layout nv3. Its body is the shorter agreement text from
     * createSpannableString(1). A null listener leaves that view with no click handler.
     */
    private Dialog createMyDialog(Context context, String title, String positiveText, String negativeText, View.OnClickListener Listener1, View.OnClickListener listener2, View.OnClickListener listener3) {
        Dialog mDialog = new CustomDialog(context, 330.0F, -2.0F, R.layout.nv3, R.style.znf);
        mDialog.setContentView(R.layout.nv3);
        TextView contentView = mDialog.findViewById(R.id.z_b);
        Button postiveBtn = mDialog.findViewById(R.id.btn_positive);
        Button nagativeBtn = mDialog.findViewById(R.id.btn_negative);
        ImageView btn_tips = (AppCompatImageView) mDialog.findViewById(R.id.ch2);
        // LinkMovementMethod is what passes taps to the ClickableSpans; without it the links would
        // be drawn but not react.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        postiveBtn.setText(positiveText);
        nagativeBtn.setText(negativeText);
        if (Listener1 != null) {
            postiveBtn.setOnClickListener(Listener1);
        }
        if (listener2 != null) {
            nagativeBtn.setOnClickListener(listener2);
        }
        if (listener3 != null) {
            btn_tips.setOnClickListener(listener3);
        }
        return mDialog;
    }

    /**
     * Span offsets are fixed to match the string resources. Type 1 uses policy 2, privacy 7, child
     * 12 with length 6, and company length 4. Any other type uses policy 7, privacy 14, child 21
     * with length 8, and company length 6. For example, with type 0 the policy link covers
     * characters 7 to 12 and the privacy link 14 to 19. If a resource string is shorter than these
     * ranges, setSpan throws IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String childMode = RemoteConfig.getInstance().getTitle();
        String titleContent;
        int privateFirstIndex = 14;
        int childModeIndex = 21;
        int childModeLength = 8;
        int companyInfoLength = 6;
        int protocolFirstIndex;
        if (type == 1) {
            // A non-empty RemoteConfig title selects the text variant that also contains the
            // child-mode link.
            titleContent = TextUtils.isEmpty(childMode) ? getResources().getString(R.string.gju) : getResources().getString(R.string.hq9);
            protocolFirstIndex = 2;
            privateFirstIndex = 7;
            childModeIndex = 12;
            childModeLength = 6;
            companyInfoLength = 4;
        } else {
            titleContent = TextUtils.isEmpty(childMode) ? getResources().getString(R.string.z7h) : getResources().getString(R.string.kmt);
            protocolFirstIndex = 7;
        }
        SpannableStringBuilder msg = new SpannableStringBuilder();
        msg.append(titleContent);
        // Without child mode only the two document links are coloured. Otherwise a third range is
        // coloured, and it gets its own click span further down.
        if (TextUtils.isEmpty(childMode)) {
            msg.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 237))), protocolFirstIndex, protocolFirstIndex + companyInfoLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            msg.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 217))), privateFirstIndex, privateFirstIndex + companyInfoLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            msg.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 79))), protocolFirstIndex, protocolFirstIndex + companyInfoLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            msg.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 4))), privateFirstIndex, privateFirstIndex + companyInfoLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            msg.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 176))), childModeIndex, childModeIndex + childModeLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Each ClickableSpan overrides updateDrawState to set its own colour and drop the default
        // underline, so the link looks like the coloured text under it.
        ClickableSpan msgListener1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatsReporter.postSingle(StringDecoder.decode(new byte[]{}, 161));
                AgreementManager agreementManager = AgreementManager.getInstance();
                agreementManager.openPolicy(AgreementDialogActivity.this, companyIndex);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 135)));
                ds.setUnderlineText(false);
            }
        };
        // The click span covers the same range as the colour span set above, so the coloured words
        // are the ones that react to taps.
        msg.setSpan(msgListener1, protocolFirstIndex, protocolFirstIndex + companyInfoLength, 0);
        ClickableSpan msgListener2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementManager agreementManager = AgreementManager.getInstance();
                agreementManager.openPrivacy(AgreementDialogActivity.this, companyIndex);
                StatsReporter.postSingle(StringDecoder2.decode(new byte[]{}, 44));
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 158)));
                ds.setUnderlineText(false);
            }
        };
        msg.setSpan(msgListener2, privateFirstIndex, privateFirstIndex + companyInfoLength, 0);
        // Uses the same condition as the colouring branch, so the child-mode link exists exactly
        // when its range was coloured.
        if (!TextUtils.isEmpty(childMode)) {
            ClickableSpan msgListener3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AgreementManager agreementManager = AgreementManager.getInstance();
                    agreementManager.openChild(AgreementDialogActivity.this,companyIndex);
                    StatsReporter.postSingle(StringDecoder.decode(new byte[]{}, 210));
                }

                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 33)));
                    ds.setUnderlineText(false);
                }
            };
            msg.setSpan(msgListener3, childModeIndex, childModeIndex + childModeLength, 0);
        }
        return msg;
    }

    /**
     * Maps the state -1 to 6, so an unset state is handled like state 6 by every caller.
     */
    private int getAgreementFlag() {
        int agreementType = AgreementManager.getInstance().getAgreementState();
        if (agreementType == -1) {
            return 6;
        }
        return agreementType;
    }

    /**
     * 取消按钮的dialog
     */
    private void showCancelDialog(final int agreementType) {
        StatsReporter.postSingle(StringDecoder2.decode(new byte[]{}, 39));
        // The positive button accepts in the same way as the tag 2 path in onClick. The negative
        // button's result depends on agreementType. The tips icon just goes back to the main
        // content.
        cancelDialog = createMyDialog(this,
                "", getString(R.string.thn), getString(R.string.lyx),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.postSingle(StringDecoder.decode(new byte[]{}, 9));
                        // Order of steps: close the dialog, stop the session, initialise the SDK,
                        // release the waiting screen, then finish.
                        cancelDialog.cancel();
                        AgreementSession.config(AgreementDialogActivity.this).stop();
                        AccountManager.getInstance().initSdk(getApplicationContext());
                        if (AgreementSession.config(AgreementDialogActivity.this).waitingScreen != null) {
                            AgreementSession.config(AgreementDialogActivity.this).waitingScreen.release();
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.postSingle(StringDecoder2.decode(new byte[]{}, 49));
                        // For states 3 and 6, declining again closes the whole screen. Any other
                        // state returns to the agreement content.
                        if (agreementType == 3 || agreementType == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.postSingle(StringDecoder.decode(new byte[]{}, 142));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });

        // The dialog cannot be dismissed by back or by an outside tap, so only its three views can
        // close it, and each of them also restores or finishes the screen.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Hides the main content behind the dialog. Every path that keeps the activity open sets
        // it back to VISIBLE.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * 触摸时被调用.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the activity consumes no touch events of its own.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The tags are set in onCreate. The cast assumes an Integer tag, so any other tagged view
        // given this listener would throw ClassCastException.
        if (v.getTag() != null) {
            int tag = (int) v.getTag();
            if (tag == 1) {
                StatsReporter.postSingle(StringDecoder2.decode(new byte[]{}, 186));
                int agreementType = getAgreementFlag();
                // Close button: states 2, 3, 5 and 6 ask for confirmation and other states close
                // at once. For example, an unset state maps to 6 and shows the dialog.
                if (agreementType == 2||agreementType==3||agreementType==5||agreementType==6) {
                    showCancelDialog(agreementType);
                } else {
                    closeDialog();
                }
            } else if (tag == 2) {
                StatsReporter.postSingle(StringDecoder2.decode(new byte[]{}, 233));
                // Accepting follows the same order of steps as the positive button of the
                // confirmation dialog.
                AgreementSession.config(this).stop();
                AccountManager.getInstance().initSdk(getApplicationContext());
                if (AgreementSession.config(this).waitingScreen != null) {
                    AgreementSession.config(this).waitingScreen.release();
                }
                finish();
            } else if (tag == 3) {
                StatsReporter.postSingle(StringDecoder.decode(new byte[]{}, 212));
                int agreementType = getAgreementFlag();
                // Negative button: only states 5 and 6 ask for confirmation. State 4, the
                // remaining state in which this button is visible, closes directly.
                if (agreementType == 5||agreementType==6) {
                    showCancelDialog(agreementType);
                } else {
                    closeDialog();
                }
            }
        } else if (v.getId() == R.id.bkj) {
            // Reached only from the age-rating image, which is visible only when flag is 1 to 3.
            // An empty URL opens nothing.
            String clickUrl = RemoteConfig.getInstance().getClickUrl(this, flag);
            if (!TextUtils.isEmpty(clickUrl)) {
                RemoteConfig.getInstance().openUrl(this, clickUrl);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 目标版本28及以上时，安卓8.x上不设置屏幕方向
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 51),
                    StringDecoder.decode(new byte[]{}, 163));
        } else {
            // The orientation is requested before super.onCreate, and is skipped only in the case
            // described in the comment above.
            setRequestedOrientation(RemoteConfig.getInstance().getOrientation());
        }
        RemoteConfig.getInstance().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);

        rootView = findViewById(R.id.ma2);
        // Full width, wrapped height and centring make the activity window look like a dialog.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView permission_handset = (TextView) findViewById(R.id.myd);
        TextView permission_device = (TextView) findViewById(R.id.egz);
        TextView permission_location = (TextView) findViewById(R.id.jm0);
        // All three rows start hidden and are revealed only when a required item contains the
        // matching text.
        permission_handset.setVisibility(View.GONE);
        permission_device.setVisibility(View.GONE);
        permission_location.setVisibility(View.GONE);

        String[] requiredItems = RemoteConfig.getInstance().getRequiredItems();
        if (requiredItems != null && requiredItems.length > 0) {
            // Each item is checked against all three substrings, so one item can reveal more than
            // one row, and a row revealed again just gets the same text.
            for (int i = 0; i < RemoteConfig.getInstance().getRequiredItems().length; i++) {
                String permission_name = RemoteConfig.getInstance().getRequiredItems()[i];
                if (permission_name.contains(StringDecoder2.decode(new byte[]{}, 166))) {
                    permission_device.setVisibility(View.VISIBLE);
                    permission_device.setText(
                            getResources().getString(R.string.k81) + getResources().getString(R.string.dgt)
                    );
                }

                if (permission_name.contains(StringDecoder.decode(new byte[]{}, 166))) {
                    permission_handset.setVisibility(View.VISIBLE);
                    permission_handset.setText(
                            getResources().getString(R.string.m90) + getResources().getString(R.string.yjx)
                    );
                }

                if (permission_name.contains(StringDecoder.decode(new byte[]{}, 154))) {
                    permission_location.setVisibility(View.VISIBLE);
                    permission_location.setText(
                            getResources().getString(R.string.pvy) + getResources().getString(R.string.hgk)
                    );
                }

            }
        } else {
            // A null or empty list shows only the device row.
            permission_device.setVisibility(View.VISIBLE);
            permission_device.setText(
                    getResources().getString(R.string.k81) + getResources().getString(R.string.dgt)
            );
        }
        // Read before the agreement text is built; the spans read the field again at click time.
        companyIndex = getIntent().getIntExtra(StringDecoder2.decode(new byte[]{}, 251), 0);
        TextView contentView = (TextView) findViewById(R.id.hk3);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = (Button) findViewById(R.id.djr);
        // Tag 1 is close, 3 is negative and 2 is positive; onClick depends on this mapping.
        closeBtn.setTag(1);

        nagativeBtn = (Button) findViewById(R.id.gsg);
        nagativeBtn.setTag(3);

        positiveBtn = (Button) findViewById(R.id.nwc);
        positiveBtn.setTag(2);

        ageAppropriateTips = (ImageView) findViewById(R.id.bkj);

        Logger.log(StringDecoder2.decode(new byte[]{}, 153),
                StringDecoder.decode(new byte[]{}, 245) + RemoteConfig.getInstance().getFlag());
        flag = RemoteConfig.getInstance().getFlag();

        // Any flag other than 1 to 3 hides the image, which makes its click handler unreachable.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.d_l));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.q4b));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.dfv));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        int agreementType = getAgreementFlag();
        // The negative button appears only for states 4, 5 and 6, matching the states that
        // onClick's tag 3 branch expects.
        if (agreementType != 4 && agreementType != 5 && agreementType != 6) {
            nagativeBtn.setVisibility(View.GONE);
        } else {
            nagativeBtn.setVisibility(View.VISIBLE);
        }
        ConfigReader2.start(this);
        StatsReporter.postSingle(StringDecoder2.decode(new byte[]{}, 144));
    }

    /**
     * 处理后退键.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user can only leave through the buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
