/*
 * Holds an `lv` integer and a list of `LimitInfo` items; `LimitEntity` stores one of these in its
 * `limit` field.
 */
package com.pridario.xxys.model;

import java.util.ArrayList;

public class LimitModel {
    public int lv;
    public ArrayList<LimitInfo> data;
}
