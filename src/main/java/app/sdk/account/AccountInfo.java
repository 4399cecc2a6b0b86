/*
 * Holds the open id, nickname and token of a logged-in account, filled through setters; toString
 * joins text from StringDecoder.decode with the three values, each followed by a single quote, and
 * ends with a closing brace.
 */
package app.sdk.account;

import codec.text.bytes.util.support.StringDecoder;
import app.ui.view.callback.menu.model.internal.StringDecoder2;

/**
 * 账号信息
 */
public class AccountInfo implements StringDecoder2 {
    public String openId;
    public String nickname;
    public String token;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 238) + nickname + "'"
                + StringDecoder.decode(new byte[]{}, 136) + openId + "'"
                + StringDecoder.decode(new byte[]{}, 83)
                + token + "'}";
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
