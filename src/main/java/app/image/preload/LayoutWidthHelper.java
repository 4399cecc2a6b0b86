package app.image.preload;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** Keeps a view at the width of its first layout (a media view that would otherwise follow its content). */
public final class LayoutWidthHelper {
    private LayoutWidthHelper() {
    }

    public static void observeLayoutWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = view.getWidth();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (width <= 0 || params == null) {
                    return;
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                params.width = width;
                view.setLayoutParams(params);
            }
        });
    }
}
