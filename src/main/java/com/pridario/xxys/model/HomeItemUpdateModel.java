/*
 * Model whose `data` holds a list of `VideoDetailModel` entries.
 */
package com.pridario.xxys.model;

import com.pridario.xxys.db.entity.VideoDetailModel;

import java.util.ArrayList;

public class HomeItemUpdateModel extends BaseModel {
    public ArrayList<VideoDetailModel> data;
}
