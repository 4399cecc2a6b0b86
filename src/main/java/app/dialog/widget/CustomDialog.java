package app.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Window;

/**
 * A dialog with the given content and theme, its window sized in dp (a negative size is a
 * LayoutParams constant such as WRAP_CONTENT).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, float widthDp, float height, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(toPx(context, widthDp), toPx(context, height));
        }
    }

    private static int toPx(Context context, float dp) {
        if (dp < 0) {
            return (int) dp;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
