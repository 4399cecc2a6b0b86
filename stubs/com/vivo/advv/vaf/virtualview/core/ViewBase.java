// Stand-in for the template engine's virtual view (a repackaged VirtualView, not served): action and its parameters.
package com.vivo.advv.vaf.virtualview.core;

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
