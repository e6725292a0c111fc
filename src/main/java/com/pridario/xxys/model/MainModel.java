/*
 * Groups a limited flag, a `HomeModel` and an `UpdateModel`.
 */
package com.pridario.xxys.model;

import com.pridario.xxys.db.entity.HomeModel;

public class MainModel {
    public boolean isLimited;
    public HomeModel homeModel;
    public UpdateModel upgrade;
}
