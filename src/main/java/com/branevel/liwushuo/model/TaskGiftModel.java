/*
 * Gson reads one task into this: how to find the product, the shop, the price range and amounts,
 * the order type and number, images, and the appeal state with its id. Every value except
 * placeType is a string, numbers included, so appealType and orderType must be compared as text
 * ("1", not 1). placeType is an int, so when absent it reads 0, which is none of the numbers
 * listed beside it, while absent strings read null.
 */
package com.branevel.liwushuo.model;

public class TaskGiftModel {

    /**
     * code : 10000
     * data : {"orderType":"0","placeType":1,"appealType":"1","appealId":"","keyword":"鸭舌帽","tbShopName":"某某旗舰店","dealWithMoney":"9.90","incomeMoney":"2","everySingleOneOrder":"1"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 0 无 1、申诉编辑 2、申诉列表 3、申诉详情 */
        private String appealType;
        /**
         * Text, and empty in the sample where appealType is 1.
         */
        private String appealId;
        /** 1 关键词 2 淘口令 3 商品链接 4 手淘链接 */
        private int placeType;
        private String commodityUrl;
        private String taoCommand;
        private String keyword;
        private String dealWithMoney;
        private String tbShopName;
        /**
         * May arrive without decimals, as 2 does in the sample beside 9.90 for dealWithMoney, so
         * format it before display.
         */
        private String incomeMoney;
        private String everySingleOneOrder;
        private String tbPriceExtent;
        private String content;
        private String giftImg;
        private String auditImg;
        /**
         * Text here, while OrderListModel keeps orderType as an int.
         */
        private String orderType;
        private String tbOrderSn;
        private String outPocketMoney;

        public String getAppealType() {
            return appealType;
        }

        public String getAppealId() {
            return appealId;
        }

        public int getPlaceType() {
            return placeType;
        }

        public String getCommodityUrl() {
            return commodityUrl;
        }

        public String getTaoCommand() {
            return taoCommand;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getDealWithMoney() {
            return dealWithMoney;
        }

        public String getTbShopName() {
            return tbShopName;
        }

        public String getIncomeMoney() {
            return incomeMoney;
        }

        public String getEverySingleOneOrder() {
            return everySingleOneOrder;
        }

        public String getTbPriceExtent() {
            return tbPriceExtent;
        }

        public String getContent() {
            return content;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public String getAuditImg() {
            return auditImg;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getTbOrderSn() {
            return tbOrderSn;
        }

        public String getOutPocketMoney() {
            return outPocketMoney;
        }
    }
}
