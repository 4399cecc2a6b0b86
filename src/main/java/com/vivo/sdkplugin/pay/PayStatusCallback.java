/*
 * Reports a payment result code for the 50202 command. Only in a game context does it read the
 * order info and return-code params, log them, parse the code as an int and forward it to
 * UnionSdkManager.notifyResult. The finally block makes exactly one notifyResult call per
 * game-context run, even when reading or parsing fails.
 */
package com.vivo.sdkplugin.pay;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PayStatusCallback extends Callback
{
    public PayStatusCallback()
    {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean isGameContext) {
        // Outside a game context nothing is reported, not even an error state.
        if (!isGameContext) {
            return;
        }
        // 103 is reported if an error escapes, 104 if reading or parsing the params fails
        int state = 103;

        try {
            String orderInfo = this.getParam( StringDecoder2.decode(new byte[]{},8));
            String RetCode =  this.getParam( StringDecoder2.decode(new byte[]{},103));
            
            String tag = StringDecoder.decode(new byte[]{},248);
            LOG.d(tag, StringDecoder.decode(new byte[]{58, 85, 16, 104, 13, 110, 84, 116, 27, 105, 0, 103, 14, 96, 64, 125, 93},94)+orderInfo+StringDecoder2.decode(new byte[]{},179)+RetCode);
            
            // A return code such as "-1" is passed through as -1; no range check is made.
            state = Integer.valueOf(RetCode);
        }catch (Exception e) {
            state = 104;
            String tag = StringDecoder2.decode(new byte[]{},12);
            String prefix = StringDecoder.decode(new byte[]{},230);
            LOG.e(tag, prefix+e);
        } finally {
            // Runs after either branch, so the state reported is the parsed code on success or 104
            // after a caught exception.
            UnionSdkManager.getInstance().notifyResult(state);
        }
    }
}
