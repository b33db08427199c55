/*
 * Gson reads the bank list into this for BindBankCardActivity's picker. Each Data row is shown
 * through toString, so bankName is both what the user sees and the text later sent when binding; a
 * row without a name gives a null toString.
 */
package com.branevel.liwushuo.model;

import java.util.List;

public class BankModel {

    /**
     * code : 10000
     * data : [{"id":1,"bankName":"中国工商银行"}]
     */

    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private int id;
        private String bankName;

        public void setId(int id) {
            this.id = id;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        /** A BottomListDialog row shows this. */
        @Override
        public String toString() {
            return bankName;
        }
    }
}
