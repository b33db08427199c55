/*
 * Holds the data object of a response, whose estimate and practical amounts stay strings as sent,
 * for example "12.50" and "8.00".
 */
package com.branevel.liwushuo.model;

public class WithdrawDescModel {

    /**
     * code : 10000
     * data : {"estimate":"12.50","practical":"8.00"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String estimate;
        private String practical;

        public String getEstimate() {
            return estimate;
        }

        public String getPractical() {
            return practical;
        }
    }
}
