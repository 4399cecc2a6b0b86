package com.vivo.unionsdk.client;

/** The step of a web login that opens its page. */
public class LoginStep {

    public final LoginTask loginTask;

    public LoginStep(LoginTask loginTask) {
        this.loginTask = loginTask;
    }
}
