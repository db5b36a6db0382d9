/*
 * Carries the optional title, article text and image of a news item across a Parcel. The fields
 * are written and read in this order: title, article, a presence flag, then the image.
 */
package com.dorrifen.sdk.models

import android.os.Parcel
import android.os.Parcelable

data class NewsTranslations(val title: String? = null, val article: String? = null,
                            val image: Images? = null): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(article)
        // 0 means no image. 1 means the image's own parcel data follows.
        if (image == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            image.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<NewsTranslations> {
        override fun createFromParcel(parcel: Parcel): NewsTranslations {
            // Reads back in write order. If the flag is 0, nothing further is read for the image.
            return NewsTranslations(parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Images.CREATOR.createFromParcel(parcel)
                })
        }

        override fun newArray(size: Int): Array<NewsTranslations?> {
            return arrayOfNulls(size)
        }
    }

}
