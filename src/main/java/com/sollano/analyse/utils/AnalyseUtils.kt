/*
 * Forwards lifecycle, page and custom events to the Umeng MobclickAgent SDK, and keeps a local
 * Room queue of play records that is uploaded one record at a time. analyse stores a record and
 * starts the upload chain unless one is already running. startAnalyse sends one row and, on
 * success, deletes it and calls itself again. The isUpLoadAnalyse flag, shared by both, decides
 * whether a new chain starts.
 */
package com.sollano.analyse.utils

import android.app.Activity
import android.content.pm.PackageManager
import com.sollano.analyse.AnalyseApp
import com.sollano.analyse.db.AnalyseDatabase
import com.sollano.analyse.db.entity.AnalysisEntity
import com.sollano.common.tools.LogCat
import com.sollano.retrofit.RetrofitCallback
import com.umeng.analytics.MobclickAgent

object AnalyseUtils {
    const val TAG = "AnalyseUtils"

    /**
     * Must be paired with analyseOnPause from the same activity's lifecycle so the SDK can measure
     * time spent on the screen.
     */
    fun analyseOnResume(context: Activity)
    {
        MobclickAgent.onResume(context)
        LogCat.d("${TAG},analyseOnResume,name=${context.componentName.shortClassName}")
    }

    fun analyseOnPause(context: Activity)
    {
        MobclickAgent.onPause(context)
        LogCat.d("${TAG},analyseOnPause,name=${context.componentName.shortClassName}")
    }

    /**
     * Start and end calls must use the same name for the SDK to match them into one page visit.
     */
    fun analyseOnPageStart(name:String){
        MobclickAgent.onPageStart(name)
        LogCat.d("${TAG},analyseOnPageStart,name=${name}")
    }
    fun analyseOnPageEnd(name:String)
    {
        MobclickAgent.onPageEnd(name)
        LogCat.d("${TAG},analyseOnPageEnd,name=${name}")
    }


    fun onEvent(eventID: String) {
        LogCat.d("${TAG}eventID=${eventID}")
        MobclickAgent.onEvent(AnalyseApp.app,eventID)
    }

    fun onEvent(eventID: String,value:String) {
        MobclickAgent.onEvent(AnalyseApp.app, eventID,value)
    }

    fun onEvent(eventID: String, map: Map<String,String>) {
        LogCat.d("${TAG}eventID=${eventID},map=${map}")
        MobclickAgent.onEvent(AnalyseApp.app, eventID, map)
    }

    fun getSequence(): Long? {
        // Null when the preferences wrapper is unavailable because AnalyseApp.app is not yet set.
        return AnalyseSPUtils.instance?.getSequence()
    }

    fun setSequence(value:Long){
        AnalyseSPUtils.instance?.setSequence(value)
    }


   /**
    * Any exception, including a database failure, is printed and swallowed, so the caller never
    * sees it and the record may not be stored.
    */
   @Synchronized  fun analyse(httpType:Int, videoId:Int, name:String, episode:Int, timer:Int) {
        try {
            val param =  AnalysisEntity().apply {
                httpRequestType = httpType
                movie_id=videoId
                movie_set=episode
                movie_name=name
                this.timer=timer
            }
            AnalyseDatabase.getInstance().analyseDao().insert(param)

            // A burst of calls adds rows while one running chain drains them, instead of starting
            // parallel uploads.
            if(!isUpLoadAnalyse)
                startAnalyse()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private var isUpLoadAnalyse = false

    /**
     * Sends the first queued record. On success it deletes the record and calls itself for the
     * next one. On failure the chain stops and the record stays queued for the next analyse call.
     * The flag stays true until the table is empty or a send fails, which ends the chain.
     */
    @Synchronized fun startAnalyse(){
        val datas = AnalyseDatabase.getInstance().analyseDao().query()
        if (datas==null||datas.isEmpty()) {
            isUpLoadAnalyse = false
            return
        }
        isUpLoadAnalyse = true
        // Only one row is sent per step; the remaining rows wait for the success callback.
        val data = datas.first()
        AnalysisEntity.doHttp(data, object : RetrofitCallback<Boolean> {
            override fun onSuccess(t: Boolean) {
                // Deleting before recursing keeps the next query from returning this row again.
                // With three rows queued, three successes send them in turn, then the fourth query
                // finds none and clears the flag.
                AnalyseDatabase.getInstance().analyseDao().delete(data)
                startAnalyse()
            }

            override fun onFailed(ex: Throwable) {
                isUpLoadAnalyse = false
            }

        })
    }


    fun analysisYoutube(context: Activity) {
        var isInstall = try {
            // getPackageInfo throws when the package is not installed, and the catch maps that to
            // false.
            context.packageManager.getPackageInfo("com.google.android.youtube", PackageManager.GET_GIDS)
            true
        } catch (e: java.lang.Exception) {
            false
        }
        //判断是否安装YouTube
        LogCat.e("是否已经安装YouTube -> $isInstall")
        //发送友盟，统计YouTube安装情况
        onEvent("is_install_youtube", isInstall.toString())
    }

}
