/*
 * Resolves and creates app storage directories, deletes files and directory trees, and lists
 * storage volumes usable for video. getFilePath and getVideoFilePath use the app's external files
 * area when external storage is mounted, fall back to internal files otherwise, and create
 * directories as needed. getVolumePaths reads video directories on every volume from API 19 on, or
 * reflects StorageManager.getVolumePaths before that. On failure it falls back to the primary
 * external storage root, and it filters the result through checkStorage, which keeps only paths
 * SDUtils reports as having nonzero total size.
 */
package com.tormeria.download.tool;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件相关工具类
 */
public class FilesUtils {
    /**
     * 获取文件存放路径
     */
    public static String getFilePath(Context context, String path) {
        String directoryPath;
        // Mounted external storage uses the app-specific external directory; otherwise path
        // becomes a subdirectory of internal files, which mkdirs below creates.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // /Android/data/<application package>/files
            directoryPath = context.getExternalFilesDir(path).getAbsolutePath();
        } else {
            // /data/data/<application package>/files
            directoryPath = context.getFilesDir() + File.separator + path;
        }
        File file = new File(directoryPath);
        if (!file.exists())
            file.mkdirs();
        return directoryPath;
    }
    /**
     * 获取视频文件存放路径
     */
    public static String getVideoFilePath(Context context, String fileName) {
        String directoryPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // /Android/data/<application package>/files
            directoryPath = context.getExternalFilesDir("video").getAbsolutePath();
        } else {
            // /data/data/<application package>/files
            directoryPath = context.getFilesDir().getAbsolutePath() + File.separator + "video";
        }
        // fileName may contain separators, e.g. "show/ep1.mp4" gives .../video/show/ep1.mp4, so
        // the parent of the full path is created rather than only the video directory; the file
        // itself is not created.
        directoryPath = directoryPath + File.separator + fileName;
        File file = new File(directoryPath).getParentFile();
        if (!file.exists())
            file.mkdirs();
        return directoryPath;
    }
    /**
     * 删除已经下载的文件
     */
    public static boolean deleteFile(String path, String fileName) {
        File file = new File(path, fileName);
        return deleteFile(file);
    }
    /**
     * 删除已经下载的文件
     */
    public static boolean deleteFile(File file) {
        // Returns false without deleting when file is null, missing or a directory; directories go
        // through deleteDir instead.
        if(file != null && file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }
    /**
     * 删除文件夹下所有文件
     * 如果是文件夹，则递归删除
     */
    public static void deleteDir(File file) {
        String[] files = null;
        // Null or missing input returns silently without deleting anything.
        if (file == null || !file.exists()) {
            return;
        } else {
            // 如果是文件,不排除可以是链接文件
            if (file.isFile()) {
                file.delete();
                return;
            }
            // Children are deleted first because File.delete only removes an empty directory; a
            // null listing means the contents could not be read, and only a delete of the
            // directory itself is attempted.
            if (file.isDirectory()) {
                files = file.list();
                if (files == null) {// 无法列出目录内容时直接删除目录
                    file.delete();
                    return;
                }
                // 递归删除目录中的子目录下
                for (String other : files) {
                    // Recurses depth-first, resolving each entry name against this directory.
                    deleteDir(new File(file, other));
                }
                file.delete();// 删除空文件目录
            }
            return;
        }
    }
    /**
     * 删除文件夹下所有文件
     * 如果是文件夹，则递归删除
     */
    public static void deleteDir(String filePath) {
        File file = new File(filePath);
        deleteDir(file);
    }
    /**
     * 获取存储卡路径
     */
    public static ArrayList<String> getVolumePaths(Context context) {
        String[] result;
        try {
            // From API 19 the paths are per-volume video directories from getExternalFilesDirs;
            // older versions call StorageManager.getVolumePaths through reflection, which yields
            // volume roots instead.
            if (Build.VERSION.SDK_INT >= 19) {
                result = getExtraPath(context);
            } else {
                try {
                    StorageManager sm = (StorageManager) context
                            .getSystemService(Context.STORAGE_SERVICE);
                    Method method_getVolumePaths = sm.getClass().getMethod(
                            "getVolumePaths");
                    // A missing method leaves result null, which the final return treats like a
                    // failure; other reflection errors go to the outer catches.
                    result = (String[]) method_getVolumePaths.invoke(sm);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    result = null;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Every failure falls back to the primary external storage root when it is mounted,
            // otherwise to a single empty string, and checkStorage keeps that entry only if
            // SDUtils.checkZeroFile accepts it.
            return checkStorage(SDUtils.checkSDExit()?new String[]{Environment.getExternalStorageDirectory()
                    .getAbsolutePath()}:new String[]{""});
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return checkStorage(SDUtils.checkSDExit()?new String[]{Environment.getExternalStorageDirectory()
                    .getAbsolutePath()}:new String[]{""});
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return checkStorage(SDUtils.checkSDExit()?new String[]{Environment.getExternalStorageDirectory()
                    .getAbsolutePath()}:new String[]{""});
        } catch (Exception e) {
            e.printStackTrace();
            return checkStorage(SDUtils.checkSDExit()?new String[]{Environment.getExternalStorageDirectory()
                    .getAbsolutePath()}:new String[]{""});
        }
        // 未取到路径时退回默认外部存储
        return result == null ? checkStorage(SDUtils.checkSDExit()?new String[]{Environment.getExternalStorageDirectory()
                .getAbsolutePath()}:new String[]{""}) : checkStorage(result);
    }


    /**
     * 获取所有存储卡上的视频目录路径
     */
    private static String[] getExtraPath(Context context) {
        // Null when primary external storage is unavailable; the method then returns null and
        // getVolumePaths falls back.
        File file = context.getExternalFilesDir("video");//内置存储路径
        if(file!= null) {
            String inPath = file.getAbsolutePath();
            List<String> list = new ArrayList<String>();
            // Entries are null for volumes that are not currently available and are skipped; every
            // other entry is kept in the order returned, with the primary volume first.
            File files[] = ContextCompat.getExternalFilesDirs(context, "video");//返回包含所有存储卡（包括内置和外置）路径的File[]。
            for (File outFile : files) {
                if (outFile != null) {
                    String outPath = outFile.getAbsolutePath();
                    if (outPath.equals(inPath) || outPath.contains(inPath)) {//包含内置存储路径
                        list.add(outPath);
                    } else {
                        list.add(outPath);
                    }
                }
            }
            // The array is sized to the non-null entries, e.g. three volumes with one unavailable
            // give two paths.
            String args[] = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                args[i] = list.get(i);
            }
            return args;

        }else{
            return null;
        }
    }

    /**
     * 筛选出总容量大于0的路径
     */
    private static ArrayList<String> checkStorage(String[] paths) {
        // Keeps the input order; an empty list means no path passed the size check.
        ArrayList<String> volumPaths = new ArrayList<String>();
        for(String path : paths) {
            if(SDUtils.checkZeroFile(path))//仅返回总容量大于0的路径
                volumPaths.add(path);
        }
        return volumPaths;
    }

    /**
     * 判断路径是否可以操作
     */
    public static boolean isInnerStore(String path, Boolean allowStandardFolder){
        File file = Environment.getExternalStorageDirectory();
        // If getExternalStorageDirectory returns null, the root stays empty and the final branch
        // judges every path usable.
        String innerStorageRoot = "";
        if(file!=null)
            innerStorageRoot = file.getAbsolutePath();
        // path must contain "/Android/data", otherwise indexOf returns -1 and substring throws;
        // the prefix before it is the volume root, e.g. "/storage/card/Android/data/app/files"
        // gives "/storage/card".
        String newpath = path.substring(0,path.indexOf("/Android/data"));
        if(!TextUtils.isEmpty(innerStorageRoot)){
            // A root that equals or prefixes the primary storage root counts as primary storage:
            // usable from API 19, and before that only when allowStandardFolder is true.
            if(innerStorageRoot.equals(newpath) || innerStorageRoot.startsWith(newpath)){
                if(Build.VERSION.SDK_INT<19 && !allowStandardFolder)
                    return false;
                else
                    return true;
            }else{
                // Any other volume is judged usable only below API 19.
                if(Build.VERSION.SDK_INT<19)
                    return true;
                else
                    return false;
            }
        }else{
            return true;
        }
    }
}
