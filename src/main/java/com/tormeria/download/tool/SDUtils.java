/*
 * Reads external storage state and filesystem capacity through StatFs. Each size method multiplies
 * block size by a block count for the given path and swallows any exception, so a bad or
 * unreadable path yields false, zero or the zero-size text. getSize formats a byte count with
 * decimal units for display.
 */
package com.tormeria.download.tool;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD卡工具类
 */
public class SDUtils {
    /**
     * 检查SD卡是否存在
     */
    public static boolean checkSDExit() {
        boolean result = false;
        String sDStateString = android.os.Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only mounts and every other state give false.
        if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {
            result = true;
        }
        return result;
    }
    /**
     * @return 存储卡是否有空间
     * 检测空间小于30M返回false
     */
    public static boolean checkEmptySize(String path) {
        boolean bRet = false;
        try{
            StatFs statfs = new StatFs(path);
            long blockSize = statfs.getBlockSize();
            long blockCount = statfs.getBlockCount();
            long availableCount = statfs.getAvailableBlocks();
            // The threshold is 30 MiB, 31457280 bytes: e.g. 4096-byte blocks with 7000 available
            // give 28672000 bytes, so the result is false.
            if(availableCount * blockSize < 30 * 1024 * 1024){
                bRet = false;
            }
            else {
                bRet = true;
            }
        }catch (Exception e){
        }

        return bRet;
    }
    /**
     * @return 存储卡总容量是否大于0
     */
    public static boolean checkZeroFile(String path) {
        boolean bRet = false;
        try{
            StatFs statfs = new StatFs(path);
            long blockSize = statfs.getBlockSize();
            long blockCount = statfs.getBlockCount();
            // Uses the total block count, not the free blocks, so a full volume still passes.
            if(blockSize*blockCount > 0){
                bRet = true;
            }
            else {
                bRet = false;
            }
        }catch (Exception e){
        }

        return bRet;
    }
    /**
     * @return 存储卡空间容量
     */
    public static String getEmptySize(String path) {
        // This zero text is returned when StatFs fails.
        String sizeText = "总容量0MB，可用空间0MB";
        try{
            StatFs statfs = new StatFs(path);
            long blockSize = statfs.getBlockSize();
            long blockCount = statfs.getBlockCount();
            long availableCount = statfs.getAvailableBlocks();
            long allSize = blockSize * blockCount;
            long emptySize = blockSize * availableCount;
            sizeText = "总容量" + getSize(allSize) + "，可用空间" + getSize(emptySize);
        }catch (Exception e){
        }
        return sizeText;
    }

    public static Long getDirSize(String path) {
        Long size = 0l;
        try {
            StatFs statfs = new StatFs(path);
            long blockSize = statfs.getBlockSize();//ByteSize
            long availableBlocks = statfs.getAvailableBlocks();
            // Gives the free space of the filesystem holding path, the same value as
            // getAvailableSize but boxed as Long, not the size of the directory's contents.
            size = blockSize * availableBlocks ;
        }catch (Exception e){
        }
        return size;
    }
    /**
     * @return 存储卡可用空间
     */
    public static long getAvailableSize(String path) {
        long sizeText = 0;
        try{
            StatFs statfs = new StatFs(path);
            long blockSize = statfs.getBlockSize();
            long blockCount = statfs.getBlockCount();
            long availableCount = statfs.getAvailableBlocks();
            sizeText = (long)blockSize * availableCount;
        }catch (Exception e){
        }
        return sizeText;
    }
    /**
     * 字节转换GB,MB等单位
     */
    public static String getSize(long memory) {
        String size;
        // Uses decimal steps of 1000 with one decimal place: 1500000 gives 1.5, times 10 rounds to
        // 15, and divided by 10 gives "1.5M"; 999 gives 0.999, which rounds to 10/10 and prints
        // "1.0K".
        if (memory < 1000000000) {
            double memo = memory;
            if (memo < 1000000) {
                size = "" + Math.round((memo / 1000) * 10) / 10.0 + "K";
            } else {
                size = "" + Math.round((memo / 1000000) * 10) / 10.0 + "M";
            }
        } else {
            double memo = memory;
            size = "" + Math.round((memo / 1000000000) * 10) / 10.0 + "G";
        }
        return size;
    }
}
