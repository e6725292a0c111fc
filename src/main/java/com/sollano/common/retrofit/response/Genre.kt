/*
 * Serializable holder of a genre id and name, both null until set.
 */
package com.sollano.common.retrofit.response

import java.io.Serializable

class Genre : Serializable {
    var id: Int? = null
    var name: String? = null
}
