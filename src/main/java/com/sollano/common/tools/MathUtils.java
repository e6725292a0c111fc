/*
 * Number formatting helpers: two-place rounding, percentage text, byte counts with B/KB/MB/GB
 * units, and a quality label for a video height.
 */
package com.sollano.common.tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathUtils {
    /**
     * new BigDecimal(float) takes the float's exact binary value, so 1.005f, which is stored
     * slightly below 1.005, rounds half-up to 1.00 and returns 1.0.
     */
    public static float saveOneBitTwoRound(float value) {
        return Float.parseFloat(new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }

    public static String getFormatMath(float value) {
        // The percent pattern multiplies by 100, so 0.1234f gives "12.34%".
        DecimalFormat decimalFormat = new DecimalFormat("0.00%");
        return decimalFormat.format(value);
    }

    public static String getStoreSize(long totalLength) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
        // Units switch at 1000 B, 999 KiB and 999 MiB, always dividing by powers of 1024; for
        // example, 1500 becomes 1500/1024 = 1.46, shown as 1.5KB, and 1000 to 1023 bytes all show
        // as 1.0KB.
        if (totalLength < 1000)
            return totalLength + "B";
        else if (totalLength < 999 * 1024) {
            float value = totalLength / 1024F;
            return decimalFormat.format(value) + "KB";
        } else if (totalLength < 999 * 1024 * 1024) {
            float value = totalLength / (1024 * 1024F);
            return decimalFormat.format(value) + "MB";
        } else {
            float value = totalLength / (1024 * 1024 * 1024F);
            return decimalFormat.format(value) + "GB";
        }
    }

    public static String getPercentStr(Long curr, Long total) {
        String str = "0%";
        try {
            DecimalFormat decimalFormat = new DecimalFormat("0.0%");//构造方法的字符格式这里如果小数不足1位,会以0补足.
            // Float division by a zero total yields Infinity or NaN rather than an exception, so
            // only a null argument reaches the catch and leaves "0%"; for 1 of 3 the result is
            // "33.3%".
            float value = curr.floatValue() / total;
            str = decimalFormat.format(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Uses the same thresholds and rounding as getStoreSize.
     */
    public static String getSpeed(long totalLength) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
        if (totalLength < 1000)
            return totalLength + "B";
        else if (totalLength < 999 * 1024) {
            float value = totalLength / 1024F;
            return decimalFormat.format(value) + "KB";
        } else if (totalLength < 999 * 1024 * 1024) {
            float value = totalLength / (1024 * 1024F);
            return decimalFormat.format(value) + "MB";
        } else {
            float value = totalLength / (1024 * 1024 * 1024F);
            return decimalFormat.format(value) + "GB";
        }
    }

    public static String getVideoQuality(int height) {
        // Height 0 and any height above 2160 both get the lowest label, the same one used for
        // heights up to 360.
        if (height == 0) {
            return "流畅";
        } else if (height <= 360) {
            return "流畅";
        } else if (height <= 480) {
            return "标清";
        } else if (height <= 560) {
            return "高清";
        } else if (height <= 720) {
            return "超清";
        } else if (height <= 1080) {
            return "蓝光";
        } else if (height <= 1440) {
            return "2K";
        } else if (height <= 2160) {
            return "4K";
        } else {
            return "流畅";
        }
    }
}
