/*
 * Callback that passes a source, given as an Int, to its listener.
 */
package com.sollano.main.interfaces

interface OnChangeSourceListener {
    fun onChangeSource(source: Int)
}
