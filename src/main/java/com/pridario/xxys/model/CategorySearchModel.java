/*
 * Filter data for category search: the tag groups, years, areas and classes, each held as a list
 * of `CategorySearchTagModel`.
 */
package com.pridario.xxys.model;

import java.util.ArrayList;

public class CategorySearchModel extends BaseModel {
    public ArrayList<CategorySearchTagModel> data;
    public ArrayList<CategorySearchTagModel> tags;
    public ArrayList<CategorySearchTagModel> years;
    public ArrayList<CategorySearchTagModel> areas;
    public ArrayList<CategorySearchTagModel> classes;
}
