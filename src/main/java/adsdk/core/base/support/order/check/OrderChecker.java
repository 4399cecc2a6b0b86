package adsdk.core.base.support.order.check;

/** Tells whether an ad name belongs to a known order and whether it goes first. */
public interface OrderChecker {
    boolean isKnown(String name);

    boolean isPriority(boolean known, String name, String orderInfo);
}
