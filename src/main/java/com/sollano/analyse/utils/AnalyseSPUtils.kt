/*
 * Wraps one private SharedPreferences file that holds string values and a stored sequence number.
 * A single instance is created lazily through the companion, and every accessor becomes a no-op or
 * returns null when no preferences object exists.
 */
package com.sollano.analyse.utils

import android.content.Context
import android.content.SharedPreferences
import com.sollano.analyse.AnalyseApp

class AnalyseSPUtils private constructor() {

    private val mSharedPreferences: SharedPreferences? = AnalyseApp.app?.getSharedPreferences("mobile_tv_analyse", Context.MODE_PRIVATE)

    companion object {
        private var cachedInstance: AnalyseSPUtils? = null
            get() {
                // Builds the instance only once AnalyseApp.app exists, so instance returns null
                // before that and later calls try again; no lock guards this creation.
                return if (field == null && AnalyseApp.app != null) {
                    AnalyseSPUtils().also { field = it }
                } else {
                    field
                }
            }

        val instance: AnalyseSPUtils?
            get() = cachedInstance


    }

    fun setValue(key: String, value: String?) {
        // apply() writes to disk in the background, so the new value is readable at once but not
        // yet persisted.
        mSharedPreferences?.edit()?.putString(key, value)?.apply()
    }


    fun getValue(key: String): String? {
        return mSharedPreferences?.getString(key, null)
    }

    fun setSequence(value:Long){
        mSharedPreferences?.edit()?.putLong( "sequence", value)?.apply()
    }
    fun getSequence(): Long? {
        // Returns 0 when no sequence was ever stored, and null only when there is no preferences
        // object.
        return mSharedPreferences?.getLong( "sequence",0)
    }

    fun clear(key: String) {
        mSharedPreferences?.edit()?.remove(key)?.apply()
    }

    fun clearAll() {
        // Removes every key in the file, including the sequence.
        mSharedPreferences?.edit()?.clear()?.apply()
    }
}
