/*
 * One group of category search filters holding its items, with selection state kept alongside the
 * item list.
 */
package com.pridario.xxys.model;

import java.util.ArrayList;

public class CategorySearchTagModel {
    public int id;
    public int classes;
    public String name;
    /**
     * `checkedPos` and `isSelected` hold selection state rather than anything read from the item
     * list.
     */
    public int checkedPos;
    public boolean isSelected;

    public ArrayList<CategorySearchItemModel> data;

    public static class CategorySearchItemModel {
        public int id;
        public String name;
    }
}
