/*
 * Gson reads one appeal into this. data.appeal holds the appeal and its state, and
 * data.appealDetails holds the replies in the order the server sends them, each with who replied,
 * when, its text and an image.
 */
package com.branevel.liwushuo.model;

import java.util.List;

public class AppealModel {

    /**
     * code : 10000
     * data : {"appeal":{"appealPerson":"1","appealType":"商品问题","payee":"","appealCourse":"1","money":"","explain":""},"appealDetails":[{"replier":"1","createTime":"2020-01-02 10:00:00","content":"商品有破损","contentImg":""}]}
     */

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the reply has no appeal object, so read it with a check.
         */
        private AppealBean appeal;
        private List<AppealDetailsBean> appealDetails;

        public AppealBean getAppeal() {
            return appeal;
        }

        public List<AppealDetailsBean> getAppealDetails() {
            return appealDetails;
        }

        public static class AppealBean {
            /** 1 用户 2 商家 */
            private String appealPerson;
            /**
             * Holds the type as its name, not a number, matching the names AppealTypeInfo lists in
             * the samples.
             */
            private String appealType;
            /**
             * payee, money and explain are empty strings in the sample, so test for empty as well
             * as null.
             */
            private String payee;
            /** 1 待处理, else 已完结 */
            private String appealCourse;
            private String money;
            private String explain;

            public String getAppealPerson() {
                return appealPerson;
            }

            public String getAppealType() {
                return appealType;
            }

            public String getPayee() {
                return payee;
            }

            public String getAppealCourse() {
                return appealCourse;
            }

            public String getMoney() {
                return money;
            }

            public String getExplain() {
                return explain;
            }
        }

        public static class AppealDetailsBean {
            /** 1 用户 2 商家 3 平台 */
            private String replier;
            private String createTime;
            private String content;
            /**
             * Empty in the sample when a reply carries no image.
             */
            private String contentImg;

            public String getReplier() {
                return replier;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }

            public String getContentImg() {
                return contentImg;
            }
        }
    }
}
