package ad.base.model.view;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import app.sdk.ads.nativead.ViewBinder;

/** The binding of a native ad to the game's own views. */
public class AdBinding {

    /** Called by the game with its bound views, to register them as the ad's view and click views. */
    public interface BindListener {
        void bind(ViewBinder.Holder viewBinder, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }
}
