/*
 * Turns accelerometer and orientation sensor events into shake or twist gestures for a listener.
 * Each accelerometer sample taken at least speedSamplingInterval after the previous accepted one
 * yields a speed. Each orientation azimuth reading is normalized and folded into an initial angle
 * plus two limit values, which getCurrentMaxAngle or getCurrentTwistRightMaxAngle turn into a
 * swing angle. After every event, onSensorChanged checks speed and swing against their thresholds:
 * in the default mode a hit reports onShake and unregisters, while type 7 reports onShake once and
 * later onCancel when a fast enough swing back is seen. Callers set thresholds, type and
 * setViewEffective(true), then call start().
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.mobilead.util.MathUtils;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * All gesture state lives in plain instance fields updated from onSensorChanged; isStart is the
 * only volatile one.
 */
public class ShakeManager implements SensorEventListener {

    /**
     * onShake receives the mode type, the swing angle computed for this event and the latest
     * accelerometer speed; onCancel is sent only in type 7 mode, when a swing back is detected.
     */
    public interface OnShakeListener {
        void onShake(int type, double angle, double strength);

        void onCancel();
    }

    public static final String TAG = StringDecoder.decode(new byte[]{}, 176);

    private static long MAGNETIC_FIELD_THRESHOLD = 500;

    /**
     * Assigned in start() and used by stop(); stays null until start() has looked it up.
     */
    private SensorManager sensorManager;
    private Context mContext;
    /**
     * May be null; every call site checks it before invoking it.
     */
    private OnShakeListener onShakeListener;

    // ---------------- 阈值配置项 start
    // 摇一摇/扭一扭的速度阈值
    private double speedThreshold = 10;
    // 摇一摇/扭一扭的角度阈值
    private double angleThreshold = 15;
    /**
     * Minimum gap in degrees between limitValue2 and limitValue1, and the minimum backSpeed, that
     * type 7 mode needs before it treats a move as a swing back and sends onCancel.
     */
    private double backAngleThreshold = 5;
    private double backSpeedThreshold = 5;
    // 获取角度变化的采样间隔
    private long angleSamplingInterval = 500;
    // 获取摇晃幅度的采样间隔
    private long speedSamplingInterval = 100;
    // ---------------- 阈值配置项 end


    // ---------------- 运行时变量
    // 是否为加速度传感器的第一次采样
    private boolean accelerometerFirst = true;
    // 记录上次传感器采样时间
    private long lastUpdateTime;
    // 记录x、y、z三轴数据
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * Speed of the latest accepted accelerometer sample; onSensorChanged compares it with
     * speedThreshold after events from either sensor, so it can come from an earlier sample.
     */
    private double lastSpeed = 0;
    /**
     * Largest speed seen; it only grows and no method here clears it.
     */
    private double maxSpeed = 0;
    // 回扭幅度
    private double backSpeed = 0;

    // 是否为方向传感器的第一次采样
    private boolean magneticFieldFirst = true;
    // 上次处理方向数据的时间
    private long lastMagneticFieldUpdateTime;
    // 初始角度
    private double initAngle = Double.MAX_VALUE;
    // 上一个角度
    public double lastAngle = Double.MAX_VALUE;
    // 当前最大角度
    public double maxAngle = 0.0D;
    // limit值1
    public double limitValue1 = Double.MAX_VALUE;
    // limit值2
    public double limitValue2 = Double.MAX_VALUE;

    // 是否已经开始
    private volatile boolean isStart;

    // 7 表示扭一扭，其余为摇一摇
    private int type = 4;

    // 是否进行计算扭扭数据
    private boolean mTriggerShake = false;
    /**
     * Time of the last type 7 onShake; backSpeed only counts samples taken at or after it, and
     * handleOrientation measures mTwistInterval from it.
     */
    private long mLastTriggerShakeTime = 0l;
    /**
     * Milliseconds that type 7 tracking keeps its angle limits after a twist before
     * handleOrientation resets them.
     */
    private long mTwistInterval = 1000;

    /**
     * Checked first in onSensorChanged; while it is false every sensor event is dropped without
     * touching any state.
     */
    private boolean mViewEffective = false;
    /**
     * 角度浮点型通用误差值
     */
    private static final double SHAKE_SLOP = 2.0;

    /**
     * 180°
     */
    private static final double SHAKE_MAX = 180.0;

    /**
     * 按圆周距离比较，返回 angle 与 limitAngle 中离 initAngle 更远的一个。
     */
    private double getPartLimitValue(double angle, double initAngle, double limitAngle) {
        // A raw difference above 180 degrees is measured the short way round, as 360 minus it.
        // Example: initAngle 10 and angle 340 give 30, and limitAngle 350 gives 20, so 340 is
        // returned; on a tie limitAngle wins.
        double partAngle = angle - initAngle;
        if (Math.abs(partAngle) > SHAKE_MAX) {
            double partLimitAngle = limitAngle - initAngle;
            if (Math.abs(partLimitAngle) > SHAKE_MAX) {
                if (SHAKE_MAX * 2 - Math.abs(partAngle) > SHAKE_MAX * 2 - Math.abs(partLimitAngle)) {
                    return angle;
                } else {
                    return limitAngle;
                }
            }

            if (SHAKE_MAX * 2 - Math.abs(partAngle) > Math.abs(partLimitAngle)) {
                return angle;
            } else {
                return limitAngle;
            }
        } else {
            double partLimitAngle = limitAngle - initAngle;
            if (Math.abs(partLimitAngle) > SHAKE_MAX) {
                if (Math.abs(partAngle) > SHAKE_MAX * 2 - Math.abs(partLimitAngle)) {
                    return angle;
                } else {
                    return limitAngle;
                }
            }

            if (Math.abs(partAngle) > Math.abs(partLimitAngle)) {
                return angle;
            } else {
                return limitAngle;
            }
        }
    }

    /**
     * Only stores the context; no sensor is touched until start().
     */
    public ShakeManager(Context context) {
        this.mContext = context;
    }

    public void setTwistInterval(long interval) {
        this.mTwistInterval = interval;
    }

    /**
     * Must be true before any sensor event is processed.
     */
    public void setViewEffective(boolean view) {
        this.mViewEffective = view;
    }

    /**
     * 加速度传感器处理
     */
    private void handleAccelerometerField(SensorEvent event) {

        // Wall-clock time is used rather than event.timestamp, so sample spacing reflects when the
        // callbacks run.
        long currentTime = System.currentTimeMillis();
        // 当前时间与上次更新时间之差
        long durationTime = currentTime - lastUpdateTime;
        // The lastUpdateTime test keeps speeds from samples taken before the latest twist out of
        // backSpeed, since lastSpeed may still hold the speed that triggered it.
        if (mTriggerShake && lastUpdateTime >= mLastTriggerShakeTime && lastSpeed > backSpeed) {
            backSpeed = lastSpeed;
        }
        // 如果采样间隔较小，忽略该采样
        if (durationTime < speedSamplingInterval || durationTime <= 0) {
            return;
        }
        lastUpdateTime = currentTime;
        float[] values = event.values;
        float deltaX = values[0] - lastX;
        float deltaY = values[1] - lastY;
        float deltaZ = values[2] - lastZ;
        lastX = values[0];
        lastY = values[1];
        lastZ = values[2];
        // 若是第一次进来，需等待再下一次采样才开始处理
        if (accelerometerFirst) {
            accelerometerFirst = false;
            return;
        }
        // 计算出本次的摇晃幅度
        double speed = (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / durationTime) * 100.0;
        maxSpeed = Math.max(speed, maxSpeed);
        lastSpeed = speed;
        // Speeds after a twist build up backSpeed, the peak speed the type 7 cancel check compares
        // with backSpeedThreshold.
        if (mTriggerShake && lastUpdateTime >= mLastTriggerShakeTime && speed > backSpeed) {
            backSpeed = speed;
        }
    }

    /**
     * 方向传感器处理
     */
    private void handleOrientation(SensorEvent event, int type) {

        // For the orientation sensor, values[0] is the azimuth in degrees.
        float[] values = event.values;
        long currentTime = System.currentTimeMillis();
        // 超过采样间隔则重新开始计算
        long duration = currentTime - lastMagneticFieldUpdateTime;
        // In type 7 mode after a twist, the window is instead held for mTwistInterval from the
        // trigger time; once that has passed, every later event resets until mTriggerShake is
        // cleared.
        if (type == 7) {
            if (mTriggerShake) {
                if (System.currentTimeMillis() - mLastTriggerShakeTime > mTwistInterval) {
                    reset();
                    lastMagneticFieldUpdateTime = currentTime;
                }
            } else {
                if (duration > angleSamplingInterval) {
                    reset();
                    lastMagneticFieldUpdateTime = currentTime;
                }
            }
        } else {
            // The default mode restarts tracking every angleSamplingInterval (500 ms by default),
            // so a swing must complete within one window.
            if (duration > angleSamplingInterval) {
                reset();
                lastMagneticFieldUpdateTime = currentTime;
            }
        }

        // 第一次进来需要初始化
        if (magneticFieldFirst) {
            magneticFieldFirst = false;
            lastAngle = normalizeDegree(values[0]);
            initAngle = lastAngle;
            return;
        }
        double angle = normalizeDegree(values[0]);
        // Moves smaller than SHAKE_SLOP (2 degrees) from the last kept reading are dropped as
        // jitter; the test is not circular, so a step from 359 to 1 counts as a move.
        if (Math.abs(angle - lastAngle) < SHAKE_SLOP) {
            return;
        }
        lastAngle = angle;
        if (type == 7) {
            handleTwistRightOrientation(angle);
        } else {
            handleShakeOrientation(angle);
        }
    }

    /**
     * Records the two extremes of a swing around initAngle. With initAngle in [0, 180), readings
     * in the half circle [initAngle, initAngle + 180) push limitValue2 to the furthest point, and
     * the first reading back sets limitValue1. Readings in the other half move limitValue1 to the
     * point furthest from initAngle. With initAngle in [180, 360) the roles mirror.
     */
    private void handleShakeOrientation(double angle) {

        // 未摇一下时，角度范围在[0,180)
        if (initAngle >= 0 && initAngle < SHAKE_MAX) {
            // 在limit1和limit2间，正方向总旋转角即是diff
            if (angle >= initAngle && angle < initAngle + SHAKE_MAX) {
                // 未旋转至 limit2，则重置limit2
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)
                        || angle > limitValue2) {
                    // Example: initAngle 100 with readings 130 then 110 sets limitValue2 to 130,
                    // then limitValue1 to 110 because 110 is not above it.
                    limitValue2 = angle;
                } else {
                    // 未旋转 limit1,则重置
                    if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                        limitValue1 = angle;
                    }
                }
            } else {
                if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                    limitValue1 = angle;
                } else {
                    double tempValue = limitValue1;
                    limitValue1 = getPartLimitValue(angle, initAngle, limitValue1);
                    // A reading that did not move limitValue1 outward is the swing coming back,
                    // and it seeds limitValue2 once so that both limits exist.
                    if (tempValue == limitValue1 &&
                            MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        limitValue2 = angle;
                    }
                }
            }
        } else if (initAngle >= SHAKE_MAX && initAngle < SHAKE_MAX * 2) {
            // 在limit1和limit2间，正方向总旋转角即是diff
            if (angle >= initAngle - SHAKE_MAX && angle < initAngle) {
                // 未旋转至 limit1，则重置limit1
                if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)
                        || angle < limitValue1) {
                    // Inside the lower half circle limitValue1 follows the smallest reading, and
                    // the first reading that is not lower sets limitValue2.
                    limitValue1 = angle;
                } else {
                    // 未旋转至 limit2,则重置
                    if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        limitValue2 = angle;
                    }
                }
            } else {
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue2 = angle;
                } else {
                    double tempValue = limitValue2;
                    limitValue2 = getPartLimitValue(angle, initAngle, limitValue2);
                    if (tempValue == limitValue2 &&
                            MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                        limitValue1 = angle;
                    }
                }
            }
        }
    }

    /**
     * Tracks only a forward twist. limitValue2 holds the furthest reading in the half circle ahead
     * of initAngle, wrapping past 360 when initAngle is 180 or more, and limitValue1 holds the
     * point the twist has come back to.
     */
    private void handleTwistRightOrientation(double angle) {
        // 未扭一扭时，角度范围在[0,180)
        if (initAngle >= 0 && initAngle < SHAKE_MAX) {
            // 在limit1和limit2间，正方向总旋转角即是diff
            if (angle >= initAngle && angle < initAngle + SHAKE_MAX) {
                // 未旋转至 limit2，则重置limit2
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)
                        || angle > limitValue2) {
                    limitValue2 = angle;
                } else {
                    // 未旋转 limit2 ，则重置limit1
                    if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        // This branch is reached only with limitValue2 set, and every reading at
                        // or below the furthest point moves limitValue1, so limitValue1 follows
                        // the latest return position rather than the first.
                        limitValue1 = angle;
                    }
                }
            } else {
                // 未旋转 limit2 ，则重置limit1
                if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue1 = initAngle;
                } else {
                    limitValue1 = Double.MAX_VALUE;
                }
            }
        } else if (initAngle >= SHAKE_MAX && initAngle < SHAKE_MAX * 2) {
            // 在limit1和limit2间，正方向总旋转角即是diff
            if (angle >= initAngle - SHAKE_MAX && angle < initAngle) {
                // 未旋转至 limit2，则重置limit2
                if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue1 = initAngle;
                } else {
                    limitValue1 = Double.MAX_VALUE;
                }
            } else {
                // 初始化limit2,则重置
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue2 = angle;
                } else {
                    if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        double tempValue = limitValue2;
                        // Farthest-point tracking via getPartLimitValue: with initAngle 300 and
                        // limitValue2 350, a reading of 10 is 70 degrees ahead against 50, so it
                        // becomes limitValue2.
                        limitValue2 = getPartLimitValue(angle, initAngle, limitValue2);
                        if (tempValue == limitValue2 &&
                                MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                            limitValue1 = angle;
                        }
                    }
                }
            }
        }
    }

    /**
     * 重置
     */
    private void reset() {
        // Clears only the angle window. Speeds, backSpeed, maxAngle, lastAngle and the
        // accelerometer state are left untouched. isStart is cleared while the listeners stay
        // registered, and the next orientation reading becomes the new initAngle.
        magneticFieldFirst = true;
        isStart = false;
        initAngle = Double.MAX_VALUE;
        limitValue1 = Double.MAX_VALUE;
        limitValue2 = Double.MAX_VALUE;
    }

    public double getAngleThreshold() {
        return angleThreshold;
    }

    /**
     * Default-mode swing from three distances, each taken the short way round: initAngle to
     * limitValue1, limitValue1 to limitValue2, and initAngle to limitValue2. The first one above
     * angleThreshold is returned at once; otherwise the largest of the three is returned. maxAngle
     * is raised to each distance computed.
     */
    public double getCurrentMaxAngle() {
        // 正方旋转
        if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)
                || MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
            // While a limit is unset, maxAngle is overwritten, not maximized, by the distance to
            // whichever limit exists, and 0 is returned, so angleEffective stays false for any
            // non-negative angleThreshold.
            if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                if (Math.abs(limitValue1 - initAngle) > SHAKE_MAX) {
                    maxAngle = SHAKE_MAX * 2 - Math.abs(limitValue1 - initAngle);
                } else {
                    maxAngle = Math.abs(limitValue1 - initAngle);
                }
            }
            if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                if (Math.abs(limitValue2 - initAngle) > SHAKE_MAX) {
                    maxAngle = SHAKE_MAX * 2 - Math.abs(limitValue2 - initAngle);
                } else {
                    maxAngle = Math.abs(limitValue2 - initAngle);
                }
            }
            return 0.0;
        } else {
            // diff1
            double diff1;
            if (Math.abs(limitValue1 - initAngle) > SHAKE_MAX) {
                diff1 = SHAKE_MAX * 2 - Math.abs(limitValue1 - initAngle);
                if (diff1 > angleThreshold) {
                    diff1 = SHAKE_MAX * 2 - Math.abs(limitValue1 - initAngle);
                    if (diff1 > maxAngle) {
                        maxAngle = diff1;
                    }
                    return diff1;
                } else {
                    diff1 = SHAKE_MAX * 2 - Math.abs(limitValue1 - initAngle);
                    if (diff1 > maxAngle) {
                        maxAngle = diff1;
                    }
                }
            } else {
                diff1 = Math.abs(limitValue1 - initAngle);
                if (diff1 > angleThreshold) {
                    diff1 = Math.abs(limitValue1 - initAngle);
                    if (diff1 > maxAngle) {
                        maxAngle = diff1;
                    }
                    return diff1;
                } else {
                    diff1 = 0.0D;
                    if (Math.abs(limitValue1 - initAngle) > diff1) {
                        diff1 = Math.abs(limitValue1 - initAngle);
                    }
                    if (diff1 > maxAngle) {
                        maxAngle = diff1;
                    }
                }
            }

            double diff2;
            // Example: initAngle 100, limitValue1 110 and limitValue2 130 give legs of 10 and 20;
            // with the default threshold of 15 the second leg, 20, is returned here.
            if (Math.abs(limitValue2 - limitValue1) > SHAKE_MAX) {
                diff2 = SHAKE_MAX * 2 - Math.abs(limitValue2 - limitValue1);
                if (diff2 > angleThreshold) {
                    diff2 = SHAKE_MAX * 2 - Math.abs(limitValue2 - limitValue1);
                    if (diff2 > maxAngle) {
                        maxAngle = diff2;
                    }
                    return diff2;
                }

                if (SHAKE_MAX * 2 - Math.abs(limitValue2 - limitValue1) > diff1) {
                    diff1 = SHAKE_MAX * 2 - Math.abs(limitValue2 - limitValue1);
                }

                if (diff1 > maxAngle) {
                    maxAngle = diff1;
                }
            } else {

                diff2 = Math.abs(limitValue2 - limitValue1);
                if (diff2 > angleThreshold) {
                    diff2 = Math.abs(limitValue2 - limitValue1);
                    if (diff2 > maxAngle) {
                        maxAngle = diff2;
                    }
                    return diff2;
                }

                if (Math.abs(limitValue2 - limitValue1) > diff1) {
                    diff1 = Math.abs(limitValue2 - limitValue1);
                }

                if (diff1 > maxAngle) {
                    maxAngle = diff1;
                }
            }

            // Last leg; when none of the three passes the threshold, diff1 ends up as the largest
            // of them.
            if (Math.abs(limitValue2 - initAngle) > SHAKE_MAX) {
                diff2 = SHAKE_MAX * 2 - Math.abs(limitValue2 - initAngle);
                if (diff2 > angleThreshold) {
                    diff2 = SHAKE_MAX * 2 - Math.abs(limitValue2 - initAngle);
                    if (diff2 > maxAngle) {
                        maxAngle = diff2;
                    }
                    return diff2;
                }

                if (SHAKE_MAX * 2 - Math.abs(limitValue2 - initAngle) > diff1) {
                    diff1 = SHAKE_MAX * 2 - Math.abs(limitValue2 - initAngle);
                }
            } else {

                diff2 = Math.abs(limitValue2 - initAngle);
                if (diff2 > angleThreshold) {
                    diff2 = Math.abs(limitValue2 - initAngle);
                    if (diff2 > maxAngle) {
                        maxAngle = diff2;
                    }
                    return diff2;
                }
                if (Math.abs(limitValue2 - initAngle) > diff1) {
                    diff1 = Math.abs(limitValue2 - initAngle);
                }
            }
            if (diff1 > maxAngle) {
                maxAngle = diff1;
            }
            return diff1;
        }
    }

    /**
     * The twist swing is the short-way distance from initAngle to the furthest forward point, or 0
     * while limitValue2 is unset; for example initAngle 350 and limitValue2 20 give 360 - 330 =
     * 30. maxAngle keeps the largest value returned.
     */
    public double getCurrentTwistRightMaxAngle() {
        // 正方旋转
        double diff1 = 0;
        if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
            if (Math.abs(limitValue2 - initAngle) > SHAKE_MAX) {
                diff1 = SHAKE_MAX * 2 - Math.abs(limitValue2 - initAngle);
            } else {
                diff1 = Math.abs(limitValue2 - initAngle);
            }
        }
        if (diff1 > maxAngle) {
            maxAngle = diff1;
        }
        return diff1;
    }

    /**
     * Largest swing seen by either angle getter; reset() does not clear it.
     */
    public double getMaxAngle() {
        return maxAngle;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public double getSpeedThreshold() {
        return speedThreshold;
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!mViewEffective) {
            return;
        }
        // The angle and threshold checks below run after events from either sensor, using whatever
        // state was last stored.
        if (event == null || event.sensor == null || event.values == null) {
            return;
        }
        // 处理加速度传感器数据
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            handleAccelerometerField(event);
        }
        // 处理方向传感器数据
        else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            handleOrientation(event, type);
        }

        // This local shadows the field and holds this event's swing from the getter that matches
        // the mode.
        double maxAngle = 0.0;
        if (type == 7) {
            maxAngle = getCurrentTwistRightMaxAngle();
        } else {
            maxAngle = getCurrentMaxAngle();
        }
        // The comparison is strict, so a swing exactly equal to angleThreshold does not count.
        boolean angleEffective = maxAngle > angleThreshold;

        if (angleEffective) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 220),
                    String.format(StringDecoder2.decode(new byte[]{}, 124), limitValue1, initAngle, limitValue2));
        }
        // Type 7 cancel: both limits must be set and backSpeed must be at least
        // backSpeedThreshold. backSpeed only grows while mTriggerShake is true, so with a positive
        // backSpeedThreshold a cancel needs an earlier twist.
        if (type == 7) {
            if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)
                    && !MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)
                    && backSpeed >= backSpeedThreshold) {
                if (Math.abs(limitValue2 - limitValue1) >= SHAKE_MAX) {
                    // A raw gap of 180 or more is taken the short way round; limits at 355 and 5
                    // have a raw gap of 350, which counts as 10 and meets the default 5.
                    if (SHAKE_MAX * 2 - Math.abs(limitValue2 - limitValue1) >= backAngleThreshold) {
                        mTriggerShake = false;
                        reset();
                        backSpeed = 0;
                        if (onShakeListener != null) {
                            onShakeListener.onCancel();
                        }
                        return;
                    }
                } else {
                    // For example, limitValue2 at 40 and limitValue1 at 30 give a gap of 10, which
                    // meets the default backAngleThreshold of 5.
                    if (Math.abs(limitValue2 - limitValue1) >= backAngleThreshold) {
                        mTriggerShake = false;
                        reset();
                        backSpeed = 0;
                        if (onShakeListener != null) {
                            onShakeListener.onCancel();
                        }
                        return;
                    }
                }

            }
            // A twist is reported once: mTriggerShake blocks repeats until a cancel or
            // setTriggerShake(false) clears it, and the listeners stay registered. backSpeed
            // restarts at 0 so that only the swing back is measured.
            if (lastSpeed >= speedThreshold && angleEffective && mTriggerShake == false) {
                mLastTriggerShakeTime = System.currentTimeMillis();
                mTriggerShake = true;
                backSpeed = 0;
                if (this.onShakeListener != null) {
                    onShakeListener.onShake(type, maxAngle, lastSpeed);
                }
            }
        } else {
            // The default mode fires once: the window is reset, onShake gets the swing computed
            // before the reset, and stop() unregisters, so another shake needs start() again.
            if (lastSpeed >= speedThreshold && angleEffective) {
                reset();
                if (this.onShakeListener != null) {
                    onShakeListener.onShake(type, maxAngle, lastSpeed);
                }
                stop();
            }
        }


    }

    public void setAngleSamplingInterval(long angleSamplingInterval) {
        this.angleSamplingInterval = angleSamplingInterval;
    }

    public void setAngleThreshold(double angleThreshold) {
        this.angleThreshold = angleThreshold;
    }

    public void setBackAngleThreshold(double backAngleThreshold) {
        this.backAngleThreshold = backAngleThreshold;
    }

    public void setBackSpeedThreshold(double backSpeedThreshold) {
        this.backSpeedThreshold = backSpeedThreshold;
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    public void setSpeedSamplingInterval(long speedSamplingInterval) {
        this.speedSamplingInterval = speedSamplingInterval;
    }

    public void setSpeedThreshold(double speedThreshold) {
        this.speedThreshold = speedThreshold;
    }

    /**
     * Sets or clears the twist-active flag that blocks repeated type 7 reports and enables
     * backSpeed tracking.
     */
    public void setTriggerShake(boolean mTriggerShake) {
        this.mTriggerShake = mTriggerShake;
    }

    /**
     * 7 selects twist handling and any other value selects shake handling; the field is read on
     * every event, so changing it mid-session applies the other logic to the existing limits.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Registers this listener for the default accelerometer and orientation sensors at
     * SENSOR_DELAY_NORMAL, with a maximum report latency of 2 microseconds. A missing sensor is
     * skipped, a registration failure is logged, and the other sensor is still tried.
     */
    public void start() {
        if (this.mContext == null && isStart == false) {
            return;
        }
        isStart = true;
        sensorManager = (SensorManager) this.mContext
                .getSystemService(StringDecoder2.decode(new byte[]{}, 76));
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            try {
                sensorManager.registerListener(this, sensor,
                        SensorManager.SENSOR_DELAY_NORMAL, 2);
            } catch (Exception e) {
                Logger.d(StringDecoder2.decode(new byte[]{}, 11), e.getMessage() + "");
            }
        }
        Sensor mSensorMgrOrientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (mSensorMgrOrientation != null) {
            try {
                sensorManager.registerListener(this, mSensorMgrOrientation,
                        SensorManager.SENSOR_DELAY_NORMAL, 2);
            } catch (Exception e) {
                Logger.d(StringDecoder.decode(new byte[]{}, 48), e.getMessage() + "");
            }
        }
    }

    /**
     * Unregisters this listener from all sensors and clears isStart, keeping gesture state and
     * thresholds; it does nothing until start() has obtained a SensorManager, and exceptions from
     * unregistering are swallowed.
     */
    public void stop() {
        if (sensorManager != null) {
            try {
                isStart = false;
                sensorManager.unregisterListener(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Maps azimuth readings into [0, 360): -30 gives 690 % 360 = 330 and 370 gives 10. Adding 720
     * keeps any input of -720 or more non-negative before the remainder, since Java's % keeps the
     * sign of a negative operand.
     */
    private double normalizeDegree(double degree) {
        return (degree + 720) % 360;
    }
}
