package com.payment.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.InputStream;

import app.base.impl.transport.log.Logger;
import core.sdk.pay.model.FeeInfo;
import core.sdk.pay.model.GameBridge;
import core.sdk.pay.model.PayInfo;

/**
 * The pay framework's channel: one pay platform behind the game's pay calls. The framework creates the
 * channel for the pay type and hands it the game's activity events; results go to the game through
 * {@link GameBridge}.
 */
public abstract class BasePayChannel {

    /** The products, read from the channel's fee file (empty when it has none). */
    public FeeInfo mFeeInfo = new FeeInfo();
    public boolean mIsInited;

    public abstract boolean init(Context context);

    public boolean isInited() {
        return mIsInited;
    }

    /** Reads the fee file named by {@link #getFeeInfoFileName()} from the app's assets. */
    public boolean initFeeInfo(Context context) {
        try (InputStream in = context.getAssets().open(getFeeInfoFileName())) {
            mFeeInfo = FeeInfo.parse(in);
            return true;
        } catch (Exception e) {
            Logger.w(getClass().getSimpleName(), "no fee info: " + e);
            return false;
        }
    }

    public void onInitFinish() {
        Logger.i(getClass().getSimpleName(), "init finished, pay type " + getPayType());
    }

    public abstract int getPayAttribute();

    public abstract int getPayType();

    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract String getFeeInfoFileName();

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPayFinish(PayInfo payInfo) {
        GameBridge.getInstance().onPayResult(payInfo);
    }

    public void reportUserGameInfo(String openid, String roleName, int level, String vip, String server, String scene,
            int fightValue, int roleNum, String roleCreateTime) {
    }
}
