/*
 * Category search result holding one page of `CommonModel` results inside `album`.
 */
package com.pridario.xxys.model;

import java.util.List;

public class CategorySearchResultModel extends BaseModel {
    public AlbumResponse album;

    public static class AlbumResponse {
        public List<CommonModel> results;
        /**
         * `previous` and `next` are kept as raw strings, and `count` is a separate integer.
         */
        public String previous;
        public String next;
        public int count;
    }
}
