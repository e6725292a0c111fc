/*
 * Defines a Room entity row for the homeTab table, whose genre and source URL list columns rely on
 * the two registered type converters to become storable column values.
 */
package com.pridario.xxys.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import converter.GenreConverter
import converter.SourceUrlConverter
import com.pridario.xxys.model.BaseModel
import com.pridario.xxys.model.Genre

@TypeConverters(GenreConverter::class, SourceUrlConverter::class)
@Entity(tableName = "homeTab")
data class HomeModel(
    @PrimaryKey(autoGenerate = true)
    var _id: Long?,
    var aoe: String? = null,
    var isOpenCheckIn: Int = 0,
    var genres:ArrayList<Genre>?,
    var analysis: ArrayList<SourceUrlModel>?,
    var shareUrl: String? = null,
): BaseModel()
