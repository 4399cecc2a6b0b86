/*
 * Single-method callback that reports a new int index, so a lambda can implement it.
 */
package app.listener;

public interface IndexListener {

    void onIndexChanged(int index);

}
