/*
 * Gson reads the link check's reply into this; data is a text message.
 */
package com.branevel.liwushuo.model;

public class TbLinkModel {

    /**
     * code : 10000
     * data : 链接正确
     */

    private String data;

    public String getData() {
        return data;
    }
}
