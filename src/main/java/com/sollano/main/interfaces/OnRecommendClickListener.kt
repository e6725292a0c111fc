/*
 * Callback without arguments that VideoRecommendFragment hands to its grid adapter.
 */
package com.sollano.main.interfaces

interface OnRecommendClickListener {
    fun onRecommendClick()
}
