/*
 * Gson reads one page of withdrawals into this. CommissionRecordActivity compares the page it
 * asked for with data.pages to stop paging, and shows each row's type, time and money.
 */
package com.branevel.liwushuo.detail;

import java.util.List;

public class WithdrawModel {

    /**
     * code : 10000
     * data : {"pages":1,"list":[{"createTime":"2020-01-02 10:00:00","type":2,"money":"120.00"}]}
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
            private String createTime;
            /** 2 本金, 3 佣金, as ApiService.appWithdraw numbers them */
            private int type;
            /**
             * Kept as the text sent, such as 120.00, and formatted by the screen rather than
             * computed on.
             */
            private String money;

            public String getCreateTime() {
                return createTime;
            }

            public int getType() {
                return type;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
