// Stand-in (stubs/): part of the host program, not of the channel layer; see README.
package com.game.host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.base.IBase;

/**
 * Stand-in for the game, the channel layer's host: one screen with the host's part only,
 * one control for each call that a game makes into the channel. Its screen is a play screen (IBase).
 */
public class GameActivity extends Activity implements IBase {

    private LinearLayout controls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controls = new LinearLayout(this);
        controls.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Game");
        title.setTextSize(20);
        controls.addView(title);
        Button event = new Button(this);
        event.setText("Report event");
        event.setOnClickListener(v -> app.cache.events.ActiveState.getInstance().event("game_event", null));
        controls.addView(event);
        setContentView(controls);
    }

    public LinearLayout getControls() {
        return controls;
    }
}
