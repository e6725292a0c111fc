package com.sollano.main.clip;

import com.vimeo.networking.model.VideoList;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** The Vimeo API's clip lists: a full URL, or a path below the base address. */
public interface VimeoApi {
    @GET
    Observable<VideoList> getClipListDataByUrl(@Url String url, @Header("Authorization") String auth,
                                               @Header("Accept") String accept, @QueryMap Map<String, String> options);

    @GET
    Observable<VideoList> getClipListDataFirst(@Url String url, @Header("Authorization") String auth,
                                               @Header("Accept") String accept, @QueryMap Map<String, String> options);
}
