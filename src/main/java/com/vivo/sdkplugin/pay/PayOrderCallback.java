/*
 * Turns a pay-order command into a VivoPayInfo and passes it to the UnionSdkManager singleton when
 * the command runs. buildPayInfo first compares one check param against an expected value, then
 * copies further command params into a VivoPayInfo.Builder. All param keys and log text come from
 * StringDecoder or StringDecoder2 calls at run time. A failed check yields null, which doExec
 * still forwards.
 */
package com.vivo.sdkplugin.pay;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PayOrderCallback extends Callback
{
    public PayOrderCallback()
    {
        // The two callbacks in this document pass different codes to the Callback base, 50203 here
        // and 50202 for the status callback.
        super(50203);
    }

    // Returns null unless the checked param has the expected value
    private VivoPayInfo buildPayInfo()
    {
        // The check param is logged before the comparison, so its value reaches the debug log even
        // when the method then returns null.
        String checkParam = this.getParam(StringDecoder.decode(new byte[]{},148));
        String prefix = StringDecoder.decode(new byte[]{},84);
        String message = prefix+checkParam;
        String tag = StringDecoder2.decode(new byte[]{},151);
        LOG.d(tag, message);
        // TextUtils.equals does not throw on null, so a missing check param is compared rather
        // than raising an exception.
        if( !TextUtils.equals(checkParam, (String)StringDecoder.decode(new byte[]{},146)) ) {
            return null;
        }
        VivoPayInfo.Builder builder = (new VivoPayInfo.Builder());
        builder.setAppId(this.getParam(StringDecoder.decode(new byte[]{},16)));
        builder.setCpOrderNo(this.getParam(StringDecoder2.decode(new byte[]{},196)));
        String productname = this.getParam(StringDecoder2.decode(new byte[]{},96));
        builder.setProductName(productname);
        String Desc = this.getParam(StringDecoder.decode(new byte[]{},103));
        builder.setProductDesc(Desc);
        String orderAmount  = this.getParam((String)StringDecoder2.decode(new byte[]{},146));
        builder.setOrderAmount(orderAmount);
        builder.setVivoSignature(this.getParam(StringDecoder.decode(new byte[]{},50)));
        builder.setExtUid(this.getParam(StringDecoder2.decode(new byte[]{},90)));
        builder.setNotifyUrl(this.getParam(StringDecoder2.decode(new byte[]{},68)));
        String expireTime = this.getParam(StringDecoder.decode(new byte[]{},196));
        builder.setExpireTime(expireTime);
        // This ext param pair takes a decoded constant as its value, not a command param, so it is
        // the same on every order.
        builder.appendExtParams(StringDecoder2.decode(new byte[]{},254),  StringDecoder2.decode(new byte[]{},174) );
        String orderInfo1 = this.getParam(StringDecoder2.decode(new byte[]{},65));
        builder.appendExtParams(StringDecoder.decode(new byte[]{},59), orderInfo1);
        String extinfo = this.getParam(StringDecoder2.decode(new byte[]{},225));
        builder.setExtInfo(extinfo);
        return builder.build();
    }

    @Override
    public void doExec(Context context, boolean isGameContext) {
        VivoPayInfo Paramsbuild = this.buildPayInfo();
        // The null returned on a failed check is forwarded as-is, with no check here.
        UnionSdkManager.getInstance().notifyPayInfo(Paramsbuild);
    }
}
