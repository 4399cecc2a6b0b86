/*
 * Single-method callback whose onFinish takes no arguments and returns nothing, so a lambda can
 * implement it.
 */
package app.listener;

public interface FinishListener {

    void onFinish();
}
