/*
 * Carries a save location as a Uri together with its UriType and makes the pair Parcelable.
 * writeToParcel writes the Uri and then the type, and CREATOR reads them back in that same order,
 * so the two methods must change together.
 */
package com.obmerix.recorder.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class SaveUri(val uri: Uri, val type: UriType) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(this.uri, flags)
        this.type.writeToParcel(parcel, flags);
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SaveUri> = object : Parcelable.Creator<SaveUri> {
            override fun createFromParcel(parcel: Parcel): SaveUri {
                val uri = parcel.readParcelable<Uri>(SaveUri::class.java.classLoader)
                // The type is read after the Uri, in the order writeToParcel wrote them.
                val type = UriType.CREATOR.createFromParcel(parcel)
                return SaveUri(uri!!, type)
            }

            override fun newArray(size: Int): Array<SaveUri?> {
                return arrayOfNulls(size)
            }
        }
    }

}
