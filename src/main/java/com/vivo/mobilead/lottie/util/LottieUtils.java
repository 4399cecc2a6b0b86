/*
 * Static helpers for the renderer: display density and animator duration scale lookups, matrix
 * scale and degeneracy checks, a float hash, bitmap resizing, curve building and path trimming.
 * Several of them share static scratch objects (the path measure, two segment paths and a
 * four-float buffer), so each call overwrites what the previous call left there. Density is read
 * once from the system resources and then cached.
 */
package com.vivo.mobilead.lottie.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Build;
import android.provider.Settings;

import com.vivo.mobilead.lottie.LottieTrace;
import com.vivo.mobilead.lottie.animation.content.TrimPathData;

import java.io.Closeable;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class LottieUtils {
    private static final PathMeasure pathMeasure = new PathMeasure();
    private static final Path segmentPath = new Path();
    private static final Path extraSegmentPath = new Path();
    private static final float[] points = new float[4];
    private static final float sqrt2 = (float)Math.sqrt(2.0D);
    /**
     * -1 marks "not read yet"; getDensity replaces it on first call.
     */
    private static float density = -1.0F;

    public static float getDensity() {
        if (density == -1.0F) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }

        return density;
    }

    public static float getAnimatorDurationScale(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        ContentResolver contentResolver = context.getContentResolver();
        // Below API 17 the setting is read from Settings.System, from then on from
        // Settings.Global; both fall back to 1.0 when the setting is absent.
        return sdkVersion < 17 ? Settings.System.getFloat(contentResolver, StringDecoder.decode(new byte[]{}, 191), 1.0F) : Settings.Global.getFloat(contentResolver, StringDecoder.decode(new byte[]{}, 28), 1.0F);
    }

    /**
     * Maps a vector of length 2, from (0,0) to (√2,√2), and halves its mapped length. Example: a
     * uniform scale of 3 maps it to (3√2,3√2), hypot 6, result 3.
     */
    public static float getScale(Matrix matrix) {
        points[0] = 0.0F;
        points[1] = 0.0F;
        points[2] = sqrt2;
        points[3] = sqrt2;
        matrix.mapPoints(points);
        return (float)Math.hypot((double)(points[2] - points[0]), (double)(points[3] - points[1])) / 2.0F;
    }

    /**
     * Zero components are skipped instead of multiplied in, so they do not zero the hash. Example
     * (1,2,0,0): 527*1 = 527, then 527*31*2 = 32674.
     */
    public static int hashOf(float first, float second, float third, float fourth) {
        int result;
        if (first != 0.0F) {
            result = (int)(527 * first);
        } else {
            result = 17;
        }

        if (second != 0.0F) {
            result = (int)(result * 31 * second);
        }

        if (third != 0.0F) {
            result = (int)(result * 31 * third);
        }

        return fourth != 0.0F ? (int)(result * 31 * fourth) : result;
    }

    /**
     * When resizing is needed the input bitmap is recycled, so the caller must use only the
     * returned bitmap afterwards.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        } else {
            bitmap.getWidth();
            bitmap.getHeight();
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            return scaledBitmap;
        }
    }

    /**
     * Control points are offsets from the start and end points; if either is null or both have
     * zero length a straight line is drawn instead of a cubic.
     */
    public static Path createCurvePath(PointF startPoint, PointF endPoint, PointF cp1, PointF cp2) {
        Path path = new Path();
        path.moveTo(startPoint.x, startPoint.y);
        if (cp1 != null && cp2 != null && (cp1.length() != 0.0F || cp2.length() != 0.0F)) {
            path.cubicTo(startPoint.x + cp1.x, startPoint.y + cp1.y, endPoint.x + cp2.x, endPoint.y + cp2.y, endPoint.x, endPoint.y);
        } else {
            path.lineTo(endPoint.x, endPoint.y);
        }

        return path;
    }

    /**
     * start and end are fractions of the path length and offset shifts both; the path is left
     * untouched when start is 1 and end 0, when it is shorter than 1, or when the span covers
     * nearly the whole path.
     */
    public static void applyTrimPath(Path path, float start, float end, float offset) {
        LottieTrace.beginSection(StringDecoder.decode(new byte[]{}, 63));
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        if (start == 1.0F && end == 0.0F) {
            LottieTrace.endSection(StringDecoder.decode(new byte[]{}, 202));
        } else if (!(length < 1.0F) && !((double)Math.abs(end - start - 1.0F) < 0.01D)) {
            float startLength = start * length;
            float endLength = end * length;
            // Ordering the two lengths lets end lie before start without producing a reversed
            // segment.
            float newStart = Math.min(startLength, endLength);
            float newEnd = Math.max(startLength, endLength);
            float offsetLength = offset * length;
            newStart += offsetLength;
            newEnd += offsetLength;
            // Both ends past the length means the whole span wrapped, so both are folded back into
            // 0..length.
            if (newStart >= length && newEnd >= length) {
                newStart = MathUtils.floorMod(newStart, length);
                newEnd = MathUtils.floorMod(newEnd, length);
            }

            if (newStart < 0.0F) {
                newStart = MathUtils.floorMod(newStart, length);
            }

            if (newEnd < 0.0F) {
                newEnd = MathUtils.floorMod(newEnd, length);
            }

            if (newStart == newEnd) {
                path.reset();
                LottieTrace.endSection(StringDecoder2.decode(new byte[]{}, 74));
            } else {
                // Example: length 100, start 0.5, end 0.9, offset -0.6 gives -10 and 30; -10 folds
                // to 90, which is past 30, so it becomes -10 again and the wrapped part is added
                // below.
                if (newStart >= newEnd) {
                    newStart -= length;
                }

                Path segment = segmentPath;
                segment.reset();
                pathMeasure.getSegment(newStart, newEnd, segment, true);
                // The trimmed part wraps around the path's end, so the remainder is appended.
                if (newEnd > length) {
                    Path extraSegment = extraSegmentPath;
                    extraSegment.reset();
                    pathMeasure.getSegment(0.0F, newEnd % length, extraSegment, true);
                    segment.addPath(extraSegment);
                } else if (newStart < 0.0F) {
                    Path extraSegment = extraSegmentPath;
                    extraSegment.reset();
                    pathMeasure.getSegment(newStart + length, length, extraSegment, true);
                    segment.addPath(extraSegment);
                }

                path.set(segment);
                LottieTrace.endSection(StringDecoder.decode(new byte[]{}, 131));
            }
        } else {
            LottieTrace.endSection(StringDecoder.decode(new byte[]{}, 242));
        }
    }

    /**
     * Start and end are divided by 100 and offset by 360 to get fractions; a null or hidden trim
     * leaves the path as is.
     */
    public static void applyTrimPath(Path path, TrimPathData trimPath) {
        if (trimPath != null && !trimPath.isHidden()) {
            applyTrimPath(path, ((com.vivo.mobilead.lottie.animation.keyframe.FloatKeyframeAnimation)trimPath.getStart()).getFloatValue() / 100.0F, ((com.vivo.mobilead.lottie.animation.keyframe.FloatKeyframeAnimation)trimPath.getEnd()).getFloatValue() / 100.0F, ((com.vivo.mobilead.lottie.animation.keyframe.FloatKeyframeAnimation)trimPath.getOffset()).getFloatValue() / 360.0F);
        }
    }

    /**
     * Null is ignored and checked exceptions from close are swallowed, but runtime exceptions are
     * rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Compares major, then minor, then patch. Example: 5.1.0 against 5.0.9 returns true at the
     * minor step; equal versions return true.
     */
    public static boolean isAtOrAfter(int major, int minor, int patch, int otherMajor, int otherMinor, int otherPatch) {
        if (major < otherMajor) {
            return false;
        } else if (major > otherMajor) {
            return true;
        } else if (minor < otherMinor) {
            return false;
        } else if (minor > otherMinor) {
            return true;
        } else {
            return patch >= otherPatch;
        }
    }

    /**
     * Maps the origin and a fixed far point; if they land on the same x or the same y, the matrix
     * has collapsed an axis.
     */
    public static boolean isDegenerate(Matrix matrix) {
        points[0] = 0.0F;
        points[1] = 0.0F;
        points[2] = 37394.73F;
        points[3] = 39575.234F;
        matrix.mapPoints(points);
        return points[0] == points[2] || points[1] == points[3];
    }
}
