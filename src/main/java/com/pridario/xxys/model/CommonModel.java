package com.pridario.xxys.model;

/**
 * An album as the lists show it.
 */
public class CommonModel {
    public Long id;
    public String name;
    public String pic;
    public String score;
    public String update_progress;
}
