/*
 * Carries the error code passed to its constructor and a message that only code 0 fills in; every
 * other code leaves the message null.
 */
package com.vivo.unionsdk.request;

import codec.text.bytes.util.support.StringDecoder;

public class LoadError {

    private int code = -1;
    private String message;

    public LoadError(int errorCode) {
        code = errorCode;
        switch (errorCode) {
            case 0: message = StringDecoder.decode(new byte[]{},149);break;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
