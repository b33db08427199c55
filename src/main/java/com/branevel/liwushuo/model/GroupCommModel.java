/*
 * Gson reads one page of income records into this. pages counts the pages, and each list row
 * exposes public fields that are read directly, without getters.
 */
package com.branevel.liwushuo.model;

import java.util.List;

public class GroupCommModel {

    /**
     * code : 10000
     * data : {"pages":1,"list":[{"createTime":"2020-01-02 10:00:00","withdrawType":1,"correlationId":"12","practicalIncome":"9.90","correlationOrderNumber":"1234567890"}]}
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
            public String createTime;
            /** 提现类型：1-订单返款，2-本金提现 */
            public int withdrawType;
            public String correlationId;
            /**
             * Amounts stay as the text sent, such as 9.90, so they need parsing before any sum.
             */
            public String practicalIncome;
            public String correlationOrderNumber;
        }
    }
}
