/*
 * Gson reads the list of appeal types into this; each entry carries only its name, and code is
 * 10000 in the sample.
 */
package com.branevel.liwushuo.model;

import java.util.List;

public class AppealTypeInfo {

    /**
     * code : 10000
     * data : [{"name":"商品问题"},{"name":"返款问题"}]
     */

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
