/*
 * Advertising settings model: a plan and interval values plus a nested list of advertising groups,
 * each group holding its own per-advertiser entries.
 */
package com.pridario.xxys.model;

import java.util.ArrayList;

public class AdModel extends BaseModel {
    public int plan = 0;
    /**
     * These initial values (`plan` 0, `interval` 5) remain whenever a default-constructed instance
     * is never given other values.
     */
    public int interval = 5;
    public int adInterval;
    public int countDown;
    public ArrayList<AdvertisingResponse> advertising;

    /**
     * One advertising group, identified by `ad_id`, with its list of per-advertiser settings.
     */
    public static class AdvertisingResponse {
        public long ad_id;
        public int template;
        public ArrayList<AdvertisesResponse> advertises;

        public static class AdvertisesResponse {
            public boolean cache_next;
            public int auto_close;
            public int manual_close;
            public String advertising_id;
            public int advertisers;
            public int req_timeout;
        }
    }
}
