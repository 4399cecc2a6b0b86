/*
 * Draws the text one character at a time so that lines fill the measured width, in place of the
 * default rendering, since onDraw never calls super.onDraw. onDraw walks the Layout's lines, and
 * each line before the second-to-last is justified by drawJustifiedLine, which spreads the
 * leftover width evenly between characters and returns that gap. At the second-to-last line it
 * draws that line justified, draws the last line with drawSpacedLine at the same gap, and returns.
 * The fields justifyGap, lineBaseline and viewWidth carry this state between onDraw and the
 * helpers.
 */
package com.zendevex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.base.impl.transport.log.Logger;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class JustifiedTextView extends TextView {

    /**
     * Gap from the latest justified line, reused by drawSpacedLine; it is not reset between onDraw
     * calls, so an unjustified line early in a draw uses the previous draw's gap.
     */
    private float justifyGap = 0;

    /**
     * Baseline y of the next line, restarted at the text size in each onDraw and advanced by one
     * line height per drawn line.
     */
    private int lineBaseline;
    private int viewWidth;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the extra spacing per gap, (viewWidth - textWidth) / (characters - 1); for example,
     * width 300, text 280 and 11 characters give 20 / 10 = 2 px after every character.
     */
    private float drawJustifiedLine(Canvas canvas, String str, float textWidth, int lineBaseline) {
        float gapWidth;
        int startFrom = 0;
        float posX = 0;

        // With a two-space indent, a fixed prefix is drawn, x advances by a fixed measured width,
        // and three characters are dropped before the gaps are counted, while textWidth still
        // covers the full line.
        if (startsWithIndent(str)) {
            canvas.drawText(StringDecoder2.decode(new byte[]{}, 255), posX, lineBaseline, getPaint());
            posX += StaticLayout.getDesiredWidth(StringDecoder.decode(new byte[]{}, 161), getPaint());
            str = str.substring(3);
        }

        int gapCounts = str.length() - 1;

        // Two leading U+3000 spaces are drawn together with no gap added, yet they still count in
        // gapCounts.
        if (str.length() > 2 && str.charAt(0) == 12288 && str.charAt(1) == 12288) { //begin with two ideographic spaces (U+3000)
            String twoWhiteSpaces = str.substring(0, 2);
            float width = StaticLayout.getDesiredWidth(twoWhiteSpaces, getPaint());
            canvas.drawText(twoWhiteSpaces, posX, lineBaseline, getPaint());
            posX += width;
            startFrom = 2;
        }

        gapWidth = (viewWidth - textWidth) / gapCounts;

        for (int i = startFrom; i < str.length(); i++) {
            String letter = String.valueOf(str.charAt(i));
            float letterWidth = StaticLayout.getDesiredWidth(letter, getPaint());
            canvas.drawText(letter, posX, lineBaseline, getPaint());
            posX += (letterWidth + gapWidth);
        }
        return gapWidth;
    }

    /**
     * posX is an int, so each compound addition truncates the float advance; the line is drawn at
     * the lineBaseline field, not at a parameter.
     */
    private void drawSpacedLine(Canvas canvas, String str) {
        // A negative gap, from text wider than the view, is clamped to zero so this line is not
        // squeezed.
        justifyGap = justifyGap < 0 ? 0 : justifyGap;
        int posX = 0;
        for (int i = 0; i < str.length(); i++) {
            String letter = String.valueOf(str.charAt(i));
            float letterWidth = StaticLayout.getDesiredWidth(letter, getPaint());
            canvas.drawText(letter, posX, lineBaseline, getPaint());
            posX += (letterWidth + justifyGap);
        }
    }


    private boolean startsWithIndent(String str) {
        if (str.length() > 3 && str.charAt(0) == ' ' && str.charAt(1) == ' ') {
            return true;
        }
        return false;
    }

    private boolean isNonEmptyLine(String line) {
        // False for a line ending in '\n', so the last line of a paragraph is drawn with
        // drawSpacedLine instead of being stretched.
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    @Override
    public void onDraw(Canvas canvas) {

        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();

        String text = getText().toString();
        Logger.log(StringDecoder.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 217) + text != null ? "" + text.length() : StringDecoder2.decode(new byte[]{}, 86));
        // The first baseline sits one text size below the top, with no padding added.
        lineBaseline = (int) getTextSize();

        Layout layout = getLayout();
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        //line height = ceil(descent - ascent) * line spacing multiplier + line spacing add
        int hightLineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // For example, descent - ascent = 37.4 ceils to 38, and times multiplier 1.2 plus add 0
        // gives 45.6, truncated to 45.
        int ascentHight = (int) (hightLineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        final int lineCount = layout.getLineCount();//the total line counts of planning to show
        if (lineCount > 1) {

            for (int i = 0; i < lineCount; i++) {
                // True when i is the second-to-last line, e.g. i = 2 for 4 lines; this branch
                // draws the final two lines and returns, so the code below never handles the last
                // line.
                if ((i + 1) == lineCount - 1) {
                    int lineStart = layout.getLineStart(i);
                    int lineEnd = layout.getLineEnd(i);

                    int nextLineStart = layout.getLineStart(i + 1);
                    int nextLineEnd = layout.getLineEnd(i + 1);

                    String xpiont = StringDecoder2.decode(new byte[]{}, 39) + lineStart + StringDecoder2.decode(new byte[]{}, 40) + lineEnd;
                    Logger.log(StringDecoder2.decode(new byte[]{}, 110), xpiont);

                    String yPont = StringDecoder.decode(new byte[]{}, 180) + nextLineStart + StringDecoder2.decode(new byte[]{}, 236) + nextLineEnd + StringDecoder.decode(new byte[]{}, 19) + (nextLineEnd - nextLineStart);

                    Logger.log(StringDecoder2.decode(new byte[]{}, 25), yPont);

                    // Example: line i is [10,20) and the last line is [20,22); p_text becomes
                    // text[10,19) and n_text becomes text[19,22), so the last line gains one
                    // character.
                    if ((nextLineEnd - nextLineStart) < 3) {//the last line has fewer than 3 characters: move the previous line's last character down to it
                        float lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd - 1, getPaint());
                        String p_text = text.substring(lineStart, lineEnd - 1);
                        String n_text = text.substring(nextLineStart - 1, nextLineEnd);

                        String p_y_Pont = StringDecoder2.decode(new byte[]{}, 8) + n_text + StringDecoder.decode(new byte[]{}, 244) + StringDecoder2.decode(new byte[]{}, 58) + p_text;
                        Logger.log(StringDecoder.decode(new byte[]{}, 63), p_y_Pont);

                        // The returned gap is stored so the last line is spaced the same as the
                        // line above it.
                        justifyGap = drawJustifiedLine(canvas, p_text, lastLineWidth, lineBaseline);

                        lineBaseline += ascentHight;//the next line where to draw

                        drawSpacedLine(canvas, n_text);

                        return;//the for loop has broken here
                    }

                    float lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

                    String p_text = text.substring(lineStart, lineEnd);
                    String n_text = text.substring(nextLineStart, nextLineEnd);
                    justifyGap = drawJustifiedLine(canvas, p_text, lastLineWidth, lineBaseline);
                    lineBaseline += ascentHight;//the next line where to draw

                    drawSpacedLine(canvas, n_text);

                    return;//the last line has been drawn as well
                }

                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);

                String x = StringDecoder2.decode(new byte[]{}, 183) + (lineEnd - lineStart) + StringDecoder2.decode(new byte[]{}, 232) + lineStart + StringDecoder.decode(new byte[]{}, 241) + lineEnd;
                Logger.log(StringDecoder.decode(new byte[]{}, 236), x);

                float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

                String line = text.substring(lineStart, lineEnd);
                if (isNonEmptyLine(line) && i != lineCount - 1) {//the last line is not draw justify
                    justifyGap = drawJustifiedLine(canvas, line, lineWidth, lineBaseline);
                } else {
                    drawSpacedLine(canvas, line);
                }
                lineBaseline += ascentHight;
            }
        } else if (lineCount == 1) {//just only one line, no necessary process for justified
            // A single line is drawn as is at x 0; with zero lines nothing is drawn.
            canvas.drawText(text, 0, lineBaseline, getPaint());
        }
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
