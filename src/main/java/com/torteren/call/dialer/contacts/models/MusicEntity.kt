/*
 * Carries a track's title, duration, artist and Uri so they can be passed through an Android
 * Parcel. writeToParcel writes the four fields in a fixed order and the Parcel constructor reads
 * them back in that same order, so the two must be changed together. CREATOR is the factory
 * Android uses to rebuild instances and arrays from a Parcel.
 */
package com.torteren.call.dialer.contacts.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class MusicEntity() : Parcelable {
    var musicTitle: String? = null
    var musicDuration: String? = null
    var musicArtist: String? = null
    var musicUri: Uri? = null

    constructor(parcel: Parcel) : this() {
        musicTitle = parcel.readString()
        musicDuration = parcel.readString()
        musicArtist = parcel.readString()
        // Uri's class loader lets the Parcel recreate the Uri written by writeParcelable; a null
        // Uri comes back as null.
        musicUri = parcel.readParcelable(Uri::class.java.classLoader)
    }

    constructor(musicTitle: String?, musicDuration: String?, musicArtist: String?, musicUri: Uri?) : this() {

        this.musicTitle = musicTitle
        this.musicDuration = musicDuration
        this.musicArtist = musicArtist
        this.musicUri = musicUri

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(musicTitle)
        parcel.writeString(musicDuration)
        parcel.writeString(musicArtist)
        parcel.writeParcelable(musicUri, flags)
    }

    override fun describeContents(): Int {
        // 0 means the parcel carries no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MusicEntity> {
        override fun createFromParcel(parcel: Parcel): MusicEntity {
            return MusicEntity(parcel)
        }

        override fun newArray(size: Int): Array<MusicEntity?> {
            return arrayOfNulls(size)
        }
    }


}
