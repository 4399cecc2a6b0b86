package app.core.base.common.api.listener.result;

/**
 * The completion callback (onSuccess / onFailure(code, message)) under the name CallbackDispatcher uses.
 */
public interface StatusListener extends app.ui.view.callback.menu.model.internal.StringDecoder {
}
