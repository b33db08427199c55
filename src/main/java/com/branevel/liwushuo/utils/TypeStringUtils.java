package com.branevel.liwushuo.utils;

public class TypeStringUtils {

    /**
     * The appeal button's label for the order's appeal type: 0 无, 1 申诉编辑, 2 申诉列表, 3 申诉详情.
     */
    public static String setAppealType(String appealType) {
        if ("1".equals(appealType)) {
            return "我要申诉";
        } else if ("2".equals(appealType)) {
            return "申诉列表";
        } else if ("3".equals(appealType)) {
            return "申诉详情";
        }
        return "申诉";
    }
}
