/*
 * Data binding adapters that let layout attributes drive views. Two URL attributes hand an
 * ImageView to different ImageUtils loaders, and a Boolean attribute picks a TextView's text
 * colour.
 */
package com.sollano.main.mvvm;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.sollano.common.tools.ImageUtils;
import com.sollano.main.R;

/**
 * <功能描述>我的--databinding adapter
 */
public class BindingAdapterUtils {

    /**
     * db--图片
     */
    @BindingAdapter(value = {"banner_url"})
    public static void setBannerImageUrl(ImageView item, String url) {
        ImageUtils.INSTANCE.loadImageBanner(item, url);
    }

    /**
     * db--首页--图片
     */
    @BindingAdapter("home_item_url")
    public static void setHomeItemImageUrl(ImageView item, String url) {
        ImageUtils.INSTANCE.loadImageHomeGrid(item, url);
    }

    /**
     * 首页--grid2textColor
     */
    @BindingAdapter(value = {"grid2_textColor"}, requireAll = false)
    public static void setHomeGridTextColor(TextView item, Boolean isVip) {
        // cFFFFFF is the default. Only a non-null true switches to cFF6D2F, so null and false both
        // keep the default; null arises when the attribute is absent, since requireAll is false.
        int resId = R.color.cFFFFFF;
        boolean noNullArgOne = (isVip != null);
        boolean noNullVip = (noNullArgOne && isVip);
        if (noNullVip) {
            resId = R.color.cFF6D2F;
        }
        item.setTextColor(item.getResources().getColor(resId));
    }

}
