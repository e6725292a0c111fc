package com.pridario.xxys.model;

/**
 * One entry of the unlock list (UnlockMoreModel.data): the genre it opens.
 */
public class DebLockingMoreEntity {
    public String name;
    public int id;
    public int genre_id;
}
