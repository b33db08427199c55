/*
 * Gson reads one page of orders into this: pages counts the pages, and each list row is an order
 * with its ids, numbers, amounts as text, gift, time and deadlines. The two deadlines differ in
 * type: a missing or null twoDayTimestamp leaves the primitive long at 0, while sevenDayTimestamp
 * is a Long and stays null. Gson matches JSON keys to field names as written, so isWhetherToReport
 * is filled only from a key of that exact name and stays false otherwise.
 */
package com.branevel.liwushuo.model;

import java.util.List;

public class OrderListModel {

    /**
     * code : 10000
     * data : {"pages":1,"list":[{"id":12,"taskId":3,"orderType":0,"orderNo":"GD0012","giftTitle":"鸭舌帽","giftImg":"","cashDeposit":"9.90","incomeMoney":"2.00","createTime":"2020-01-02 10:00:00","twoDayTimestamp":0,"sevenDayTimestamp":null}]}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private int taskId;
            /**
             * An int here, while TaskGiftModel keeps orderType as text.
             */
            private int orderType;
            private String orderNo;
            /**
             * Not in the sample answer, so it is null until the server sends it; the same holds
             * for remarkTwo and the express fields.
             */
            private String tbOrderSn;
            private String incomeMoney;
            private String giftTitle;
            private String giftImg;
            private String createTime;
            private String cashDeposit;
            /** The review deadline in ms; 0 for none. */
            private long twoDayTimestamp;
            /** The refund deadline in ms; null or 0 for none. */
            private Long sevenDayTimestamp;
            private String remarkTwo;
            private String expressOrderSn;
            private String expressCompany;
            /** Set once the refund report for this order has been sent. */
            public boolean isWhetherToReport;

            public int getId() {
                return id;
            }

            public int getTaskId() {
                return taskId;
            }

            public int getOrderType() {
                return orderType;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getTbOrderSn() {
                return tbOrderSn;
            }

            public String getIncomeMoney() {
                return incomeMoney;
            }

            public String getGiftTitle() {
                return giftTitle;
            }

            public String getGiftImg() {
                return giftImg;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCashDeposit() {
                return cashDeposit;
            }

            public long getTwoDayTimestamp() {
                return twoDayTimestamp;
            }

            /**
             * Can return null, and unboxing it straight into a long would throw
             * NullPointerException.
             */
            public Long getSevenDayTimestamp() {
                return sevenDayTimestamp;
            }

            /**
             * The only setter here; it lets a caller change the refund deadline of a row already
             * loaded.
             */
            public void setSevenDayTimestamp(Long sevenDayTimestamp) {
                this.sevenDayTimestamp = sevenDayTimestamp;
            }

            public String getRemarkTwo() {
                return remarkTwo;
            }

            public String getExpressOrderSn() {
                return expressOrderSn;
            }

            public String getExpressCompany() {
                return expressCompany;
            }
        }
    }
}
