/*
 * Parcelable wrapper for one nullable string, written and read back as a single parcel string.
 */
package com.yk.scan.desktops.bean

import android.os.Parcel
import android.os.Parcelable

data class WordsResultBean(
    var words: String? = null
):Parcelable{
    companion object CREATOR : Parcelable.Creator<WordsResultBean> {
        override fun createFromParcel(parcel: Parcel): WordsResultBean {
            // Reads back the single string that writeToParcel wrote, so a null words value comes
            // back as null.
            return WordsResultBean(
                parcel.readString(),
             )
        }

        override fun newArray(size: Int): Array<WordsResultBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(words)
    }
}
