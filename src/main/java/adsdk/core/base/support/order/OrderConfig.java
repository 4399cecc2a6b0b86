package adsdk.core.base.support.order;

import adsdk.core.base.support.order.check.OrderChecker;

/** The order checker that the pay side hands in; null when there is none. */
public final class OrderConfig {
    public static OrderChecker orderChecker;

    private OrderConfig() {
    }
}
