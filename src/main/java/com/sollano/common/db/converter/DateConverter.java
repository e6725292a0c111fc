/*
 * Room converter storing a Date as epoch milliseconds; a null Date is stored as 0 and reads back
 * as the epoch, not null.
 */
package com.sollano.common.db.converter;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverter {

    @TypeConverter
    public long converterDate(Date date) {
        return date == null ? 0 : date.getTime();
    }

    @TypeConverter
    public Date revertDate(long time) {
        return new Date(time);
    }
}
