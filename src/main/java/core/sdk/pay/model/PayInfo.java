/*
 * Mutable holder that the game fills through setters before a purchase and that later takes the
 * channel's result code and message; nothing is checked, so null strings or a negative price are
 * kept as given.
 */
package core.sdk.pay.model;

/**
 * One purchase as the game asks for it (product, price in cents, the game's order id and extra data),
 * and its result as the pay channel gives it back: 0 paid, 1 failed, 2 cancelled, -2 not started.
 */
public class PayInfo {
    private String payCode;
    private String name;
    private String desc;
    /**
     * In cents, per the class comment: 600 means 6.00.
     */
    private int price;
    private String orderId;
    private String extra;
    /**
     * Starts at -1, which is none of the codes listed above, so a fresh instance reads as having
     * no result until setResultCode runs.
     */
    private int resultCode = -1;
    private String resultMsg;

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the same field as getName, so setName changes both.
     */
    public String getProductName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    @Override
    public String toString() {
        // Leaves desc and extra out of the text.
        return "PayInfo{payCode=" + payCode + ", name=" + name + ", price=" + price + ", orderId=" + orderId
                + ", resultCode=" + resultCode + ", resultMsg=" + resultMsg + "}";
    }
}
