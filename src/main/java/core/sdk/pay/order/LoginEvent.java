package core.sdk.pay.order;

/** A login result for the game: 0 logged in, 1 cancelled or logged out, 2 login not enabled. */
public class LoginEvent {
    private final String info;
    private final int code;

    public LoginEvent(String info, int code) {
        this.info = info;
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "LoginEvent{" + code + ", " + info + "}";
    }
}
