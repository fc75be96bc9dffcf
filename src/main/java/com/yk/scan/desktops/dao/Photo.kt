/*
 * Carries one scanned document's page paths and metadata between screens as a Parcelable, written
 * and read field by field in a fixed order.
 */
package com.yk.scan.desktops.dao

import android.os.Parcel
import android.os.Parcelable

class Photo(
    var paths: MutableList<String> = arrayListOf(),
    var type: String? = null,
    var title: String? = null,
    var cardType: String? = null,
    var level: Int = 0,
    var creatTime: Long = 0
) : Parcelable {
    var qrtext: String? = null

    companion object CREATOR : Parcelable.Creator<Photo> {
        /**
         * Reads fields in the exact order writeToParcel writes them. qrtext is not a constructor
         * parameter, so it is read last and set afterwards. A null list becomes an empty one.
         */
        override fun createFromParcel(parcel: Parcel): Photo = Photo(
            parcel.createStringArrayList() ?: arrayListOf(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readLong()
        ).also { it.qrtext = parcel.readString() }

        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(paths)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(cardType)
        parcel.writeInt(level)
        parcel.writeLong(creatTime)
        // qrtext is written last to match the read side, and any new field must take the same
        // position in both methods.
        parcel.writeString(qrtext)
    }
}
