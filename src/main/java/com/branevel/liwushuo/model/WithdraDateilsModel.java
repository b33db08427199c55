/*
 * Gson reads the user's two balances and the bound card's details into this. Every field is a
 * string, so amounts arrive as text such as 120.00, and the card and id numbers stay exactly as
 * sent, leading zeros included.
 */
package com.branevel.liwushuo.model;

public class WithdraDateilsModel {

    /**
     * code : 10000
     * data : {"principalBalance":"120.00","commissionBalance":"6.50","bankUserName":"张三","bankDeposit":"中国工商银行","bankCard":"6222020000000000","identityNumber":"110101199001010000","bankPhone":"13800000000"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Parse before comparing with zero or another amount, since text comparison would put 9.00
         * after 10.00.
         */
        private String principalBalance;
        private String commissionBalance;
        private String bankCard;
        private String bankUserName;
        private String bankDeposit;
        private String identityNumber;
        private String bankPhone;

        public String getPrincipalBalance() {
            return principalBalance;
        }

        public String getCommissionBalance() {
            return commissionBalance;
        }

        public String getBankCard() {
            return bankCard;
        }

        public String getBankUserName() {
            return bankUserName;
        }

        public String getBankDeposit() {
            return bankDeposit;
        }

        public String getIdentityNumber() {
            return identityNumber;
        }

        public String getBankPhone() {
            return bankPhone;
        }
    }
}
