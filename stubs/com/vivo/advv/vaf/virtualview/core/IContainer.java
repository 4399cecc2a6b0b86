// Stand-in for the template engine's container type (a repackaged VirtualView, not served): a native view that holds a template's views.
package com.vivo.advv.vaf.virtualview.core;

public interface IContainer {
    ViewBase getVirtualView();

    /** Releases the template's views. */
    void destroy();
}
