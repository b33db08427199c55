package com.branevel.liwushuo.model;

/** The answer of ApiService.selectOrderType, which nothing in this module reads. */
public class OrderInfoModel {
}
