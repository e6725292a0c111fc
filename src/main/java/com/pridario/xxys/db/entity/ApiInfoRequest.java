/*
 * Plain holder of an id, an API type and a version string; `LimitEntity.av` keeps a list of these.
 */
package com.pridario.xxys.db.entity;

public class ApiInfoRequest {
    public long id;
    public int apiType;
    public String version;
}
