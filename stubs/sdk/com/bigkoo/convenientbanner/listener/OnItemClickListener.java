// Stand-in for ConvenientBanner 2.1.x (com.bigkoo:convenientbanner, not on Maven Central): page click listener.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
