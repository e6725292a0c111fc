/*
 * Gson data class: each field is filled from the JSON key named in its `@SerializedName`, and keys
 * that are missing leave the field null. Every scalar value is typed as `String`, so any numeric
 * parsing is left to the reader. It also has a nested `V` list and a `HEADER_C` object, and it
 * implements `Serializable` so instances can go through Java serialization.
 */
package com.pridario.xxys.analysis.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FLVCDModel implements Serializable {



    @SerializedName("format")
    public String format;
    @SerializedName("source")
    public String source;
    @SerializedName("title")
    public String title;
    @SerializedName("error")
    public String error;
    @SerializedName("url")
    public String url;
    @SerializedName("ts")
    public String ts;
    @SerializedName("description")
    public String description;
    /**
     * Gson matches keys case-sensitively, so `C` fills this field and `C2` fills `c2` separately.
     */
    @SerializedName("C")
    public String c;
    @SerializedName("code")
    public String code;
    @SerializedName("TYPE")
    public String type;
    @SerializedName("formatList")
    public String formatList;
    @SerializedName("ts2")
    public String ts2;
    @SerializedName("te2")
    public String te2;
    @SerializedName("CPRE")
    public String cpre;
    @SerializedName("formatCodeList")
    public String formatCodeList;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("cpre_from")
    public String cpreFrom;
    @SerializedName("cpre_to")
    public String cpreTo;
    @SerializedName("total_duration")
    public String totalDuration;
    @SerializedName("te")
    public String te;
    @SerializedName("cpre_ts")
    public String cpreTs;
    @SerializedName("c_from")
    public String cFrom;
    @SerializedName("C2")
    public String c2;
    @SerializedName("cpre_te")
    public String cpreTe;
    @SerializedName("HEADER_C")
    public HeaderCDTO headerC;
    /**
     * Null when the response has no `V` key. Each element is one `vdto`.
     */
    @SerializedName("V")
    public List<vdto> v;



    /**
     * One entry of `V`, mapped from the keys `C`, `U`, `duration` and `post_key`.
     */
    public static class vdto{

        @SerializedName("C")
        public String c;
        @SerializedName("U")
        public String u;



        @SerializedName("duration")
        public String duration;
        @SerializedName("post_key")
        public String postKey;

    }

    /**
     * Has no fields, so Gson keeps none of the `HEADER_C` contents; only whether the object was
     * present shows up, as a non-null instance.
     */
    public  static class HeaderCDTO {
    }
}
