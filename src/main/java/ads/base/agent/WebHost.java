package ads.base.agent;

import android.app.Activity;
import android.view.View;

/** Where an ad view is shown: the game's current screen. */
public interface WebHost {
    Activity getActivity();

    void attachView(View view, String tag);
}
