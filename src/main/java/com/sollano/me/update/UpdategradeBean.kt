package com.sollano.me.update

/** The upgrade entry of app/upgrade/: a newer version_number with a file to download is an update. */
class UpdategradeBean {
    var version_number: Int = 0
    var version_name: String? = null
    var description: String? = null
    var file: String? = null
}
