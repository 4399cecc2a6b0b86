/*
 * Holds an order's status, order number, transaction number, amount and type, which are filled
 * through setters on top of DataResponse.
 */
package com.vivo.sdkplugin.entity;

import com.vivo.unionsdk.request.DataResponse;

/** An order's state as the order-info answer gives it. */
public class OrderParams extends DataResponse {
    private int status;
    private String orderNumber;
    private String transNo;
    private int amount;
    private int type;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
