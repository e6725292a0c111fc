/*
 * Wrapper whose `data` carries a single `hasNewMsg` flag.
 */
package com.pridario.xxys.model;

public class FetchSystemNewMsg extends BaseModel {
    public SystemNewMsg data;

    public static class SystemNewMsg {
        public boolean hasNewMsg;
    }
}
