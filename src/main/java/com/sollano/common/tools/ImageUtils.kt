/*
 * Loads a URL or a drawable resource into an ImageView with Glide, tying each request to the view
 * through Glide.with(view). The methods differ only in the transformation: none, fitCenter, or
 * centerCrop, which the vertical, banner and grid variants all apply.
 */
package com.sollano.common.tools

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object ImageUtils {

    fun loadImage(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }

    fun loadImage(view: ImageView, @DrawableRes resId: Int) {
        Glide.with(view).load(resId).into(view)
    }

    fun loadImageNormal(view: ImageView, url: String?) {
        // fitCenter scales the whole image to fit inside the view, keeping its aspect ratio.
        Glide.with(view).load(url).apply(RequestOptions().fitCenter()).into(view)
    }

    fun loadImageCenterCrop(view: ImageView, url: String?) {
        // centerCrop fills the view and trims what overflows on the longer side.
        Glide.with(view).load(url).apply(RequestOptions.centerCropTransform()).into(view)
    }

    fun loadImageVerticalCrop(view: ImageView, url: String?) {
        Glide.with(view).load(url).apply(RequestOptions.centerCropTransform()).into(view)
    }

    fun loadImageBanner(view: ImageView, url: String?) {
        Glide.with(view).load(url).apply(RequestOptions.centerCropTransform()).into(view)
    }

    fun loadImageHomeGrid(view: ImageView, url: String?) {
        Glide.with(view).load(url).apply(RequestOptions.centerCropTransform()).into(view)
    }
}
