/*
 * One hot-search entry with an id, a name, a subtitle and a mark string.
 */
package com.pridario.xxys.model;

public class HotSearchItemModel {
    public int id;
    public String name;
    public String subtitle;
    public String mark;
}
