/*
 * Response body holding a success flag, a message and AdInfo entries.
 */
package com.sollano.main.mvvm.model;

import com.sollano.common.ad.entity.AdInfo;

import java.util.ArrayList;

/**
 * <功能描述>广告实体
 */
public class VideoAdModel {

    public boolean success;
    public String msg;
    public ArrayList<AdInfo> data;

}
