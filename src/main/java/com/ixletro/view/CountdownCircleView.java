/*
 * A custom view that draws a filled circle, a progress arc starting at twelve o'clock and a text
 * label, typically the remaining whole seconds. The constructor reads six styled attributes into
 * fields and builds the paints from them. `startCountdown` runs a `CountDownTimer` that ticks
 * every 50 ms; each tick rewrites `sweepAngle` and `text` and calls `invalidate`, and `onDraw`
 * renders from those two fields. Call `setTimeMillis` before `startCountdown`, because the arc
 * fraction divides by `durationMillis`, which defaults to 5000. The listener hears when every
 * countdown starts and when the timer runs out.
 */
package com.ixletro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.yh.zjgwjh.vivo.R;

import app.base.impl.transport.log.Logger;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class CountdownCircleView extends View {
    private Paint arcPaint;
    private Paint circlePaint;
    private OnCountdownListener listener;
    /**
     * `startCountdown` replaces this timer and `cancelTimer` stops it; it stays null until the
     * first countdown.
     */
    public CountDownTimer timer;
    private TextPaint textPaint;
    private StaticLayout textLayout;
    private int circleColor;
    private int strokeColor;
    private int textColor;
    private float strokeWidth;
    private float textSize;
    private String text;
    private static final String TAG = CountdownCircleView.class.getSimpleName();
    /**
     * Arc length in degrees, from 0 to 360, drawn clockwise from -90 (the top of the circle).
     */
    private float sweepAngle;
    /**
     * Divisor of every arc fraction; a value of 0 makes the angle non-finite.
     */
    private long durationMillis;
    private String defaultText = "";
    private static final float DEFAULT_STROKE_WIDTH = 5F;
    private static final int DEFAULT_STROKE_COLOR = 0xff6adbfe;
    private static final float DEFAULT_TEXT_SIZE = 50F;
    private static final int DEFAULT_RING_COLOR = 0x50555555;
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF (opaque white), so text is white unless a color attribute
     * is given.
     */
    private static final int UNSET_COLOR = -1;

    public CountdownCircleView(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The shorter side sets the circle's diameter so that the circle fits inside the view.
        int visibleWidth = Math.min(width, height);
        // Integer division happens before the cast, so an odd size rounds down; for example, width
        // 101 gives centerX 50.0.
        float centerX = (float) (width / 2);
        float centerY = (float) (height / 2);
        float radius = (float) (visibleWidth / 2);
        // 背景
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        // The arc bounds are a visibleWidth square centred on the long axis and inset by half the
        // stroke so the stroke stays inside the view; for example, 200x100 with stroke 10 gives
        // (55, 5, 145, 95).
        RectF rectF;
        if (width > height) {
            float leftX = width / 2 - visibleWidth / 2 + strokeWidth / 2;
            float leftY = 0 + strokeWidth / 2;
            float rightX = width / 2 + visibleWidth / 2 - strokeWidth / 2;
            float rightY = height - strokeWidth / 2;
            rectF = new RectF(leftX, leftY, rightX, rightY);
        } else {
            float leftX = strokeWidth / 2;
            float leftY = height / 2 - visibleWidth / 2 + strokeWidth / 2;
            float rightX = width - strokeWidth / 2;
            float rightY = height / 2 - strokeWidth / 2 + visibleWidth / 2;
            rectF = new RectF(leftX, leftY, rightX, rightY);
        }
        // 圆环
        canvas.drawArc(rectF, -90f, sweepAngle, false, arcPaint);
        //文字
        canvas.drawText(text, centerX, centerY - textPaint.descent() + textPaint.getTextSize() / 2, textPaint);
        // The layout is rebuilt from the current text, then drawn with its top half its height
        // above centre and its left edge at centerX.
        updateTextLayout();
        // The translate lasts for the rest of this draw, so it must stay the last drawing step.
        canvas.translate(centerX, centerY - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }

    /**
     * Static accessor that the timer's anonymous subclass uses to read the duration.
     */
    public static long getDurationMillis(CountdownCircleView countdownCircleView) {
        return countdownCircleView.durationMillis;
    }

    /**
     * Must run after the attribute fields are read, since each paint copies its color, size or
     * stroke width once here.
     */
    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(strokeColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        // Builds the first layout so that `textLayout` exists before any measure or draw.
        updateTextLayout();
    }

    // the text changes with the time: its layout is made again before each measure and draw
    private void updateTextLayout() {
        // The wrap width is the text's measured width, truncated, so the layout is one line wide;
        // empty text gives width 0.
        int w = (int) this.textPaint.measureText(this.text);
        this.textLayout = new StaticLayout(this.text, this.textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilding first makes the wrap_content size follow the current label.
        updateTextLayout();
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        int intrinsicWidth;
        int intrinsicHeight;
        // Any non-EXACTLY mode (AT_MOST or UNSPECIFIED) takes the text layout's size, so the spec
        // size is used only in EXACTLY mode.
        if (widthMeasureMode != MeasureSpec.EXACTLY) {
            intrinsicWidth = textLayout.getWidth();
        } else {
            intrinsicWidth = widthMeasureSize;
        }

        if (heightMeasureMode != MeasureSpec.EXACTLY) {
            intrinsicHeight = textLayout.getHeight();
        } else {
            intrinsicHeight = heightMeasureSize;
        }
        setMeasuredDimension(intrinsicWidth, intrinsicHeight);
    }

    /**
     * `CountDownTimer.cancel` stops further ticks and `onFinish`, so the listener gets no finish
     * call after this.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Sets only the duration and the label, which is in whole seconds (5000 gives "5", 4999 gives
     * "4"); the arc and any running timer are left alone.
     */
    public void setTimeMillis(long durationMillis) {
        this.durationMillis = durationMillis;
        text = String.valueOf(durationMillis / 1000);
        invalidate();
    }

    /**
     * `currentPosition` sets the starting point; the timer runs for `durationMillis -
     * currentPosition`.
     */
    public void startCountdown(long currentPosition) {
        if (listener != null) {
            // The listener is told before the previous timer is cancelled.
            listener.onCountdownStarted();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (currentPosition > 0) {
            // For example, duration 5000 and position 2000 give 3000 / 5000 * 360 = 216 degrees.
            sweepAngle = (float) (durationMillis - currentPosition) / (float) durationMillis * 360f;
            text = String.valueOf(currentPosition / 1000);
            // When the seconds label matches one fixed string and the position is at least 50 ms,
            // a second fixed string replaces it.
            if (text.equals(StringDecoder.decode(new byte[]{}, 201)) && (currentPosition / 50 > 0)) {
                text = StringDecoder.decode(new byte[]{}, 155);
            }
            invalidate();
        } else {
            // A zero or negative position clears the arc and is clamped to 0, so the timer runs
            // the full duration; the arc redraws on the next tick.
            sweepAngle = 0;
            currentPosition = 0;
        }
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 68) + (durationMillis) + StringDecoder.decode(new byte[]{}, 88) + currentPosition);
        // Ticks come about every 50 ms; for example, 3000 ms remaining gives about 60 ticks.
        timer = new CountDownTimer(durationMillis - currentPosition, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed fraction of the duration; for example, 1250 ms left of 5000 gives 3750 /
                // 5000 * 360 = 270 degrees.
                sweepAngle = (float) (getDurationMillis(CountdownCircleView.this) - millisUntilFinished) / (float) getDurationMillis(CountdownCircleView.this) * 360f;
                // Truncated seconds, so the last sub-second ticks show "0".
                text = String.valueOf(millisUntilFinished / 1000);
                // The same substitution as at start, but the label is compared with a string from
                // the second decoder.
                if (getText(CountdownCircleView.this).equals(StringDecoder2.decode(new byte[]{}, 157)) && (millisUntilFinished / 50 > 0)) {
                    setText(CountdownCircleView.this, StringDecoder.decode(new byte[]{}, 157));
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // The full circle is set before the listener runs, so a finished countdown always
                // shows a closed ring.
                sweepAngle = 360f;
                invalidate();
                if (getListener(CountdownCircleView.this) != null) {
                    getListener(CountdownCircleView.this).onCountdownFinished();
                }
            }
        }.start();
    }

    /**
     * While the paint exists, one specific label shrinks the text to 35 px; other labels do not
     * restore the size.
     */
    public void setLabel(String text) {
        this.text = text;
        if (textPaint != null) {
            if (!TextUtils.isEmpty(text) && text.equals(StringDecoder2.decode(new byte[]{}, 90))) {
                textPaint.setTextSize(35);
            }
        }
        invalidate();
    }

    public void setListener(OnCountdownListener listener) {
        this.listener = listener;
    }

    /**
     * Static setter that the timer uses; it returns the value it stored.
     */
    public static String setText(CountdownCircleView countdownCircleView, String str) {
        countdownCircleView.text = str;
        return str;
    }

    /**
     * The timer starts null and the duration is 5000 ms until `setTimeMillis` changes it.
     */
    public CountdownCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultText = "";
        sweepAngle = 0;
        durationMillis = 5000;
        timer = null;
        // `TypedArray` indexes follow this array's order: 0 circle color, 1 stroke color, 2 stroke
        // width, 3 text, 4 text color, 5 text size.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.label_circle_color, R.attr.stroke_color, R.attr.stroke_width, R.attr.text, R.attr.text_color, R.attr.text_size});
        circleColor = a.getColor(0, DEFAULT_RING_COLOR);
        strokeWidth = a.getDimension(2, DEFAULT_STROKE_WIDTH);
        strokeColor = a.getColor(1, DEFAULT_STROKE_COLOR);
        text = a.getString(3);
        // The fallback keeps `text` non-null for `measureText` and `drawText`.
        if (text == null) {
            text = defaultText;
        }
        textSize = a.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = a.getColor(4, UNSET_COLOR);
        // Recycled only after the last read; reading the array after this is not allowed.
        a.recycle();
        initPaints();
    }

    /**
     * `onCountdownStarted` runs on every `startCountdown` call; `onCountdownFinished` runs only
     * when a timer runs out, not on cancel.
     */
    public interface OnCountdownListener {
        void onCountdownFinished();

        void onCountdownStarted();
    }

    /**
     * Sets the angle without calling `invalidate`, so the change appears on the next draw.
     */
    public static float setSweepAngle(CountdownCircleView view, float sweepAngle) {
        CountdownCircleView countdownCircleView = view;
        countdownCircleView.sweepAngle = sweepAngle;
        return sweepAngle;
    }

    public static OnCountdownListener getListener(CountdownCircleView countdownCircleView) {
        return countdownCircleView.listener;
    }

    public static String getText(CountdownCircleView countdownCircleView) {
        return countdownCircleView.text;
    }

}
