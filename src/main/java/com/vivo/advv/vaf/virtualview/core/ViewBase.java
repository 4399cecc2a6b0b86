package com.vivo.advv.vaf.virtualview.core;

/** A view of a template: its action and the action's parameters (JSON) as the template sets them. */
public class ViewBase {
    protected String mAction;
    protected String mActionParam;

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }
}
