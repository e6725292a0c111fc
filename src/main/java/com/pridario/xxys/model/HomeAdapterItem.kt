/*
 * Parcelable holder for one home-screen list item: display text, image, layout hints and a version
 * number. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 * Adding or reordering a field therefore means changing both in step, or later values are read
 * into the wrong fields. CREATOR is the entry point Android's Parcelable machinery uses to rebuild
 * items.
 */
package com.pridario.xxys.model

import android.os.Parcel
import android.os.Parcelable

class HomeAdapterItem : Parcelable {
    var adapterType = 0
    var id: Long? = null
    var notifyPosStart = 0
    var name: String? = null
    var sub_name: String? = null
    var more: String? = null
    var refresh: String? = null
    var pic: String? = null
    var quality: String? = null
    var direction: Int? = null
    var template: Int? = null
    var content: String? = null
    /**
     * Starts as false, but can come back null after unparcelling if null was written.
     */
    var isMovie: Boolean? = false
    var carousel: ArrayList<CarouselModel>? = null
    var contentIndex: Int? = null
    var url: String? = null
    var version = 0

    constructor()

    /**
     * Boxed nullable fields are read with readValue and a safe cast, so a written null comes back
     * as null rather than as 0 or false.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        adapterType = parcel.readInt()
        notifyPosStart = parcel.readInt()
        name = parcel.readString()
        sub_name = parcel.readString()
        more = parcel.readString()
        refresh = parcel.readString()
        pic = parcel.readString()
        quality = parcel.readString()
        direction = parcel.readValue(Int::class.java.classLoader) as? Int
        template = parcel.readValue(Int::class.java.classLoader) as? Int
        content = parcel.readString()
        isMovie = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        contentIndex = parcel.readValue(Int::class.java.classLoader) as? Int
        url = parcel.readString()
        version = parcel.readInt()
    }

    /**
     * writeValue records a type tag before each boxed value so nulls survive the round trip; the
     * plain Ints use writeInt and are never null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeInt(adapterType)
        parcel.writeInt(notifyPosStart)
        parcel.writeString(name)
        parcel.writeString(sub_name)
        parcel.writeString(more)
        parcel.writeString(refresh)
        parcel.writeString(pic)
        parcel.writeString(quality)
        parcel.writeValue(direction)
        parcel.writeValue(template)
        parcel.writeString(content)
        parcel.writeValue(isMovie)
        parcel.writeValue(contentIndex)
        parcel.writeString(url)
        parcel.writeInt(version)
    }

    /**
     * No file descriptors are written, so the contents bitmask is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds it as the Parcelable creator field; newArray only
     * allocates null slots for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<HomeAdapterItem> {
        override fun createFromParcel(parcel: Parcel): HomeAdapterItem {
            return HomeAdapterItem(parcel)
        }

        override fun newArray(size: Int): Array<HomeAdapterItem?> {
            return arrayOfNulls(size)
        }
    }

}
