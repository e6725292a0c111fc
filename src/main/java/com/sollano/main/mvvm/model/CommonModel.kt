/*
 * Mutable holder for one listed item as received; every field is nullable and starts as null.
 */
package com.sollano.main.mvvm.model

class CommonModel {
    var id: Int? = null
    var name: String? = null
    var pic: String? = null
    var subtitle: String? = null
    var description: String? = null
    var update_progress: String? = null
    var score: String? = null
    var attributes: String? = null
}
