/*
 * Fills a LinearLayout with one justified text view per line of a string. appendLines first swaps
 * one decoded substring for another when a decoded marker is present. If a decoded separator
 * occurs, it splits the text and hands each piece to addTextLine. Otherwise it logs and adds the
 * whole text as one view. addTextLine builds each view with createTextView, which uses dpToPx for
 * line spacing.
 */
package app.ui.autotext;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevex.JustifiedTextView;

import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class TextLineBuilder {

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public static JustifiedTextView createTextView(Context context) {
        final JustifiedTextView textView = new JustifiedTextView(context);
        textView.setLineSpacing(TextLineBuilder.dpToPx(context, 10), 1F);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp, so the 4px top gap changes size with screen
        // density.
        layoutParams.setMargins(0, 4, 0, 0);

        textView.setLayoutParams(layoutParams);
        return textView;
    }

    public static void appendLines(String entryText, final View contentWrapper) {
        if (contentWrapper == null) {
            return;
        }

        if (!TextUtils.isEmpty(entryText)
                && entryText.contains(StringDecoder.decode(new byte[]{}, 139))
        ) {
            entryText = entryText.replace(
                    StringDecoder.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 131)
            );
        }

        String tag;
        String msg;
        if (entryText != null && entryText.contains(StringDecoder.decode(new byte[]{-72}, 178))) {
            // String.split takes a regular expression. It drops trailing empty pieces and can
            // return an empty array when the text is only separators.
            String[] lines = entryText.split(StringDecoder.decode(new byte[]{}, 17));
            // split never returns null. An empty result falls through to the log and adds the
            // whole text as one view.
            if (lines != null && lines.length > 0) {
                for (int i = 0; i < lines.length; i++) {
                    addTextLine(lines[i], contentWrapper);
                }
                return;
            }
            // 拆分结果为空时整段添加
            tag = StringDecoder.decode(new byte[]{}, 45);
            msg = StringDecoder.decode(new byte[]{}, 209);
        } else {
            tag = StringDecoder2.decode(new byte[]{}, 139);
            msg = StringDecoder.decode(new byte[]{}, 16);
        }
        Logger.log(tag, msg);

        addTextLine(entryText, contentWrapper);
    }

    /**
     * Views that are not a LinearLayout are ignored without any message, so no text view is
     * created for them.
     */
    public static void addTextLine(String text, View wrapper) {
        if (wrapper instanceof LinearLayout) {
            LinearLayout contentWrapper = (LinearLayout)wrapper;
            TextView tv = createTextView(contentWrapper.getContext());
            tv.setText(text);
            contentWrapper.addView(tv);
        }

    }
}
