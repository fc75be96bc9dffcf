/*
 * Parcelable holder of a type string and an optional WordsBean, written and read back in matching
 * order.
 */
package com.yk.scan.desktops.bean

import android.os.Parcel
import android.os.Parcelable

@Suppress("KotlinConstantConditions", "VulnerableCordovaInterface")
data class DocAnalysis(
    var words_type: String? = null,
    var words: WordsBean? = null,
) : Parcelable {
    class Creator : Parcelable.Creator<DocAnalysis> {
        /**
         * Reads words_type, then a presence flag; a nonzero flag means a WordsBean follows.
         */
        override fun createFromParcel(source: Parcel): DocAnalysis = DocAnalysis(
            source.readString(),
            if (source.readInt() != 0) WordsBean.CREATOR.createFromParcel(source) else null
        )

        override fun newArray(size: Int): Array<DocAnalysis?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocAnalysis> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(words_type)
        // The local copy keeps the null check and the write on one value, since words is a var.
        val tmpWords = words
        if (tmpWords != null) {
            // Flag 1 makes createFromParcel read a WordsBean; flag 0 gives null.
            dest.writeInt(1)
            tmpWords.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }
}
