package com.branevel.liwushuo.model;

/** The answer of ApiService.addAppUser, which nothing in this module reads. */
public class UserInfoModel {
}
