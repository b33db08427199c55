/*
 * Maps the reply of ApiService.selectTaskGift: a status envelope of message, code and success
 * around one DataBean of gift-task fields, filled by the JSON converter through field names that
 * match the keys. Fields missing from the reply keep Java defaults: null for objects, 0 and false
 * for primitives. So data may be null and success false. TaskListModel carries many of the same
 * keys with different Java types.
 */
package com.branevel.liwushuo.model;

public class TaskGiftDetailModel {


    /**
     * message : 成功
     * code : 0000
     * data : {"taskId":1,"giftId":29,"commodityTitle":"9.9包邮新款复古窄边鸭舌帽遮阳帽子男队帽女学生毛呢韩版时尚百搭帽子男","theirPrice":"￥34.31","transactionPrice":"9.35","returnThePrice":"5","residueNum":10,"orderNumber":10,"timeRemaining":null,"everySingleOneOrder":"1","cashDeposit":"0.00","giftName":"测试2"}
     * success : true
     */

    private String message;
    /**
     * Held as an int, which keeps no leading zeros, so a code of 0000 reads back as 0;
     * TaskListModel keeps this key as a String.
     */
    private int code;
    private DataBean data;
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Ids here are ints, while ApiService.selectTaskGift takes Strings, so passing them back needs
     * String.valueOf; for example, giftId 29 becomes "29".
     */
    public static class DataBean {
        /**
         * taskId : 1
         * giftId : 29
         * commodityTitle : 9.9包邮新款复古窄边鸭舌帽遮阳帽子男队帽女学生毛呢韩版时尚百搭帽子男
         * theirPrice : ￥34.31
         * transactionPrice : 9.35
         * returnThePrice : 5
         * residueNum : 10
         * orderNumber : 10
         * timeRemaining : null
         * everySingleOneOrder : 1
         * cashDeposit : 0.00
         * giftName : 测试2
         */

        private int taskId;
        private int giftId;
        private String commodityTitle;
        /**
         * giftPic is not in the sample above; a reply without it leaves it null.
         */
        private String giftPic;
        /**
         * theirPrice carries a currency sign, as in ￥34.31, while transactionPrice and
         * returnThePrice are bare numbers such as 9.35, so reading theirPrice as a number needs
         * the sign stripped first.
         */
        private String theirPrice;
        private String transactionPrice;
        private String returnThePrice;
        /**
         * residueNum and orderNumber are ints here but Strings in TaskListModel.
         */
        private int residueNum;
        private int orderNumber;
        /**
         * Typed Object because the sample value is null; a non-null value arrives as whatever type
         * the converter picks, so callers must check it before casting. TaskListModel holds this
         * key as a long.
         */
        private Object timeRemaining;
        private String everySingleOneOrder;
        private String cashDeposit;
        private String giftName;

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getCommodityTitle() {
            return commodityTitle;
        }

        public void setCommodityTitle(String commodityTitle) {
            this.commodityTitle = commodityTitle;
        }

        public String getGiftPic() {
            return giftPic;
        }

        public void setGiftPic(String giftPic) {
            this.giftPic = giftPic;
        }

        public String getTheirPrice() {
            return theirPrice;
        }

        public void setTheirPrice(String theirPrice) {
            this.theirPrice = theirPrice;
        }

        public String getTransactionPrice() {
            return transactionPrice;
        }

        public void setTransactionPrice(String transactionPrice) {
            this.transactionPrice = transactionPrice;
        }

        public String getReturnThePrice() {
            return returnThePrice;
        }

        public void setReturnThePrice(String returnThePrice) {
            this.returnThePrice = returnThePrice;
        }

        public int getResidueNum() {
            return residueNum;
        }

        public void setResidueNum(int residueNum) {
            this.residueNum = residueNum;
        }

        public int getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(int orderNumber) {
            this.orderNumber = orderNumber;
        }

        public Object getTimeRemaining() {
            return timeRemaining;
        }

        public void setTimeRemaining(Object timeRemaining) {
            this.timeRemaining = timeRemaining;
        }

        public String getEverySingleOneOrder() {
            return everySingleOneOrder;
        }

        public void setEverySingleOneOrder(String everySingleOneOrder) {
            this.everySingleOneOrder = everySingleOneOrder;
        }

        public String getCashDeposit() {
            return cashDeposit;
        }

        public void setCashDeposit(String cashDeposit) {
            this.cashDeposit = cashDeposit;
        }
    }
}
