/*
 * Gson reads code, message and a text data into this; BindBankCardActivity shows message and
 * counts code 10000 as success.
 */
package com.branevel.liwushuo.model;

public class CreateOrderModel {

    /**
     * code : 10000
     * message : 成功
     * data : http://app.shop.example/app-server/v1/file/1.jpg
     */

    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
