package com.branevel.liwushuo.model;

/** The answer of ApiService.selectAnnouncement, which nothing in this module reads. */
public class AnnouncementModel {
}
