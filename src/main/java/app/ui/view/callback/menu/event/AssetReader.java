/*
 * Declares no members, so implementing it adds only the type and requires no methods.
 */
package app.ui.view.callback.menu.event;

public interface AssetReader {

}
