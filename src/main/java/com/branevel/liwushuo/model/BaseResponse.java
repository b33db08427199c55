/*
 * Gson reads replies that carry only a result code and a message into this.
 */
package com.branevel.liwushuo.model;

public class BaseResponse {

    /**
     * code : 10000
     * message : 成功
     */

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
