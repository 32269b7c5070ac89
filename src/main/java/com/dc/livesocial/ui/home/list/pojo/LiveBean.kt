/*
 * Describes one live room as parsed by Gson and lets it travel inside a Parcel. The secondary
 * constructor and writeToParcel must handle the same eleven fields in the same order and with
 * matching types, because a Parcel stores values by position only. Adding a field means updating
 * both places. CREATOR is the companion that rebuilds instances from a Parcel.
 */
package com.dc.livesocial.ui.home.list.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LiveBean(
    @SerializedName("fheadImg")
    val fheadImg: String?,
    @SerializedName("fid")
    var fid: Int,
    @SerializedName("fliveRoom")
    val fliveRoom: Int,
    @SerializedName("fliveRoomCover")
    val fliveRoomCover: String?,
    @SerializedName("fliveRoomTitle")
    val fliveRoomTitle: String?,
    @SerializedName("fliveState")
    val fliveState: Int,
    @SerializedName("fuserName")
    val fuserName: String?,
    //关注状态
    @SerializedName("checkIsFollow")
    var checkIsFollow: Int,
    @SerializedName("ffans")
    val ffans: Int,
    @SerializedName("fhot")
    val fhot: Int,
    @SerializedName("fliveType")
    val fliveType: Int,
):Parcelable{
    /**
     * readString can yield null, which the nullable String properties accept as is.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fheadImg)
        parcel.writeInt(fid)
        parcel.writeInt(fliveRoom)
        parcel.writeString(fliveRoomCover)
        parcel.writeString(fliveRoomTitle)
        parcel.writeInt(fliveState)
        parcel.writeString(fuserName)
        parcel.writeInt(checkIsFollow)
        parcel.writeInt(ffans)
        parcel.writeInt(fhot)
        parcel.writeInt(fliveType)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveBean> {
        override fun createFromParcel(parcel: Parcel): LiveBean {
            return LiveBean(parcel)
        }

        /**
         * Returns an array of empty slots for the caller to fill with LiveBean instances.
         */
        override fun newArray(size: Int): Array<LiveBean?> {
            return arrayOfNulls(size)
        }
    }
}
