/*
 * Callback carrying a nullable string; OnMoreClickListener passes a section's more value.
 */
package com.sollano.main.interfaces

interface OnTabChangedListener {
    fun onTabChanged(more: String?)
}
