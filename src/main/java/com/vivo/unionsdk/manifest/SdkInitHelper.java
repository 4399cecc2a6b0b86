/*
 * Runs two startup checks. One starts a ManifestCheckTask when self-check is on and the app is not
 * in the dynamic environment; the other throws when the canonical names of two shared client
 * interfaces differ from expected strings.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SdkInitHelper {
  public static void runDynamicCheckAsync(Context context) {
    boolean unused =
        UnionSdkManager.getInstance().isSelfCheck() && !Helpers.isDynamicEnv();
    if (unused) {
      LOG.i(StringDecoder2.decode(new byte[]{},125), StringDecoder2.decode(new byte[]{},109) + Helpers.isDynamicEnv());
      // The check runs on a worker thread, so this method returns at once and the caller does not
      // wait for the result.
      ThreadUtils.runOnWorkerThread(new ManifestCheckTask(context));
    }
  }

  public static void verifyClientInterfaces() {
    boolean result =
        TextUtils.equals(StringDecoder.decode(new byte[]{},171), ISdkClient.class.getCanonicalName())
            & TextUtils.equals(
                StringDecoder2.decode(new byte[]{},164), IClientPolicy.class.getCanonicalName());
    if (!result) {
      throw new RuntimeException(StringDecoder2.decode(new byte[]{},80));
    }
  }
}
