// Stand-in (stubs/): part of the host program, not of the channel layer; see README.
package com.game.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;

import java.util.HashMap;

import app.cache.events.ActiveState;
import app.launch.ActivityLifecycleDelegate;
import app.launch.CdKeyRedeemDialog;

/**
 * Stand-in for the game, the channel layer's host: one screen with the host's part only,
 * one control for each call that a game makes into the channel. Its screen is a play screen (IBase) and the
 * game's own screen (IInApp), where the pay channel starts in full and gets the screen's events. It hands its
 * lifecycle to the channel's activity delegate (the registry's lifecycle services, the return-to-game ad).
 */
public class GameActivity extends Activity implements IBase, IInApp, LifecycleOwner {

    private final ActivityLifecycleDelegate delegate = new ActivityLifecycleDelegate(this);
    private LinearLayout controls;

    @Override
    public Lifecycle getLifecycle() {
        return delegate.getLifecycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState, this);
        controls = new LinearLayout(this);
        controls.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Game");
        title.setTextSize(20);
        controls.addView(title);
        addControl("Redeem code", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CdKeyRedeemDialog dialog = new CdKeyRedeemDialog(GameActivity.this,
                        android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                dialog.setCallback(new CdKeyRedeemDialog.CdKeyCallback() {
                    @Override
                    public void startUseCDKey(String code) {
                        Toast.makeText(GameActivity.this, "Code: " + code, Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.show();
            }
        });
        addControl("Report event", v -> ActiveState.getInstance().event("game_event", new HashMap<String, String>()));
        GameAds.addControls(this, controls);
        GamePay.addControls(this, controls);
        setContentView(controls);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume(this);
        delegate.maybeShowAd(true);
        if (GamePay.channel() != null) {
            GamePay.channel().onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause(this);
        if (GamePay.channel() != null) {
            GamePay.channel().onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        delegate.onNewIntent(this, intent);
        if (GamePay.channel() != null) {
            GamePay.channel().onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(this, requestCode, resultCode, data);
        if (GamePay.channel() != null) {
            GamePay.channel().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void addControl(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        controls.addView(button);
    }

    public LinearLayout getControls() {
        return controls;
    }
}
