/*
 * Maps the reply of ApiService.selecttasklist: the same message, code and success envelope as
 * TaskGiftDetailModel, but with data as a list of task rows. The converter fills fields by
 * matching names to JSON keys. A reply without data leaves getData() null rather than empty, so
 * callers check for null before iterating.
 */
package com.branevel.liwushuo.model;

import java.util.List;

public class TaskListModel {


    /**
     * message : 成功
     * code : 0000
     * data : [{"taskId":1,"giftId":29,"commodityTitle":"9.9包邮新款复古窄边鸭舌帽遮阳帽子男队帽女学生毛呢韩版时尚百搭帽子男","theirPrice":"￥34.31","transactionPrice":"9.35","returnThePrice":"5","residueNum":"9","orderNumber":"2","timeRemaining":23423432432423,"everySingleOneOrder":"1","cashDeposit":"0.00","taskStatus":1,"publishTime":23423432432423,"finishTime":23423432432423,"giftName":"测试2"}]
     * success : true
     */

    private String message;
    /**
     * A String, so success compares as "0000".equals(code); unlike TaskGiftDetailModel's int code,
     * its leading zeros survive.
     */
    private String code;
    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each row's ids are Strings, which match ApiService.selectTaskGift's parameter types, so a
     * row's taskId and giftId can be passed to it as they are.
     */
    public static class DataBean {
        /**
         * taskId : 1
         * giftId : 29
         * commodityTitle : 9.9包邮新款复古窄边鸭舌帽遮阳帽子男队帽女学生毛呢韩版时尚百搭帽子男
         * theirPrice : ￥34.31
         * transactionPrice : 9.35
         * returnThePrice : 5
         * residueNum : 9
         * orderNumber : 2
         * timeRemaining : 23423432432423
         * everySingleOneOrder : 1
         * cashDeposit : 0.00
         * taskStatus : 1
         * publishTime : 23423432432423
         * finishTime : 23423432432423
         * giftName : 测试2
         */

        private String taskId;
        private String giftId;
        private String commodityTitle;
        /**
         * giftPic is absent from the sample, so rows without it return null.
         */
        private String giftPic;
        private String theirPrice;
        private String transactionPrice;
        private String returnThePrice;
        /**
         * Counts arrive as text, as in "9" and "2" in the sample. Arithmetic needs
         * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
         */
        private String residueNum;
        private String orderNumber;
        /**
         * A primitive long, so it can never be null; when the reply omits it, it stays 0, which a
         * caller cannot tell apart from a real zero.
         */
        private long timeRemaining;
        private String everySingleOneOrder;
        private String cashDeposit;
        /**
         * taskStatus defaults to 0 when absent; the sample shows 1.
         */
        private int taskStatus;
        /**
         * publishTime and finishTime are boxed Long and may be null, so assigning getPublishTime()
         * to a long throws NullPointerException on unboxing when the key was missing or null.
         */
        private Long publishTime;
        private Long finishTime;
        private String giftName;

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public Long getFinishTime() {
            return finishTime;
        }

        public Long getPublishTime() {
            return publishTime;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setPublishTime(Long publishTime) {
            this.publishTime = publishTime;
        }

        public void setFinishTime(Long finishTime) {
            this.finishTime = finishTime;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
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

        public String getResidueNum() {
            return residueNum;
        }

        public void setResidueNum(String residueNum) {
            this.residueNum = residueNum;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public long getTimeRemaining() {
            return timeRemaining;
        }

        public void setTimeRemaining(long timeRemaining) {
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
