/*
 * Two kinds of save location, MEDIA_STORE and SAF. Each one parcels itself as its constant name
 * and is read back through valueOf.
 */
package com.obmerix.recorder.data

import android.os.Parcel
import android.os.Parcelable

enum class UriType : Parcelable {
    MEDIA_STORE,
    SAF;

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UriType> = object : Parcelable.Creator<UriType> {
            override fun createFromParcel(parcel: Parcel): UriType {
                // valueOf throws if the string matches no constant, so renaming a constant breaks
                // reading parcels written under the old name.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<UriType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
