/*
 * Room converters between a list of PlayInfoModel and its Gson JSON string, used for one column;
 * null in gives null out.
 */
package com.pridario.xxys.db.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridario.xxys.model.PlayInfoModel;

import java.util.ArrayList;

/**
 * Keeps VideoDetailModel.play_info in one column as JSON.
 */
public class PlayInfoConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String toJson(ArrayList<PlayInfoModel> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static ArrayList<PlayInfoModel> fromJson(String json) {
        // The TypeToken subclass records the element type so Gson can build PlayInfoModel objects.
        return json == null ? null : GSON.fromJson(json, new TypeToken<ArrayList<PlayInfoModel>>() {
        }.getType());
    }
}
