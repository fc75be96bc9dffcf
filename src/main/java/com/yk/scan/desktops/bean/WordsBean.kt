/*
 * Pairs a word with its location so both can travel in an Android Parcel. writeToParcel writes the
 * location as a Serializable and then the word string.
 */
package com.yk.scan.desktops.bean

import android.os.Parcel
import android.os.Parcelable

data class WordsBean(
    var words_location: WordsLocationResponse? = null,
    var word: String? = null
):Parcelable{
    companion object CREATOR : Parcelable.Creator<WordsBean> {
        override fun createFromParcel(parcel: Parcel): WordsBean {
            // CREATOR must read in the same order writeToParcel writes, location then word, or the
            // fields come back mismatched.
            return WordsBean(
                parcel.readSerializable() as WordsLocationResponse?,
                parcel.readString(),
             )
        }

        override fun newArray(size: Int): Array<WordsBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(words_location)
        parcel.writeString(word)
    }
}
