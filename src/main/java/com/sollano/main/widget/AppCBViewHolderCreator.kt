/*
 * Gives the banner library the page layout for each page and a holder that loads each carousel
 * entry's picture into that page's root view.
 */
package com.sollano.main.widget

import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.sollano.common.tools.ImageUtils
import com.sollano.main.R
import com.sollano.main.mvvm.model.HomeTabModel

/** Banner pages of a home feed: each shows its carousel entry's picture. */
class AppCBViewHolderCreator : CBViewHolderCreator {
    override fun createHolder(itemView: View): Holder<HomeTabModel.Carousel> = object : Holder<HomeTabModel.Carousel>(itemView) {
        // Nothing is looked up here, because updateUI works on itemView directly.
        override fun initView(itemView: View) {}

        // The cast expects the page layout's root to be an ImageView itself, and any other root
        // type throws on the first update.
        override fun updateUI(data: HomeTabModel.Carousel) = ImageUtils.loadImageBanner(itemView as ImageView, data.pic)
    }

    override fun getLayoutId() = R.layout.item_home_banner_page
}
