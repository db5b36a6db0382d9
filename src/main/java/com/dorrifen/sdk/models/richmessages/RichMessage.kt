/*
 * Holds one rich message, read from JSON by Gson field names and passed between Android components
 * as a Parcelable. The getters pick calls to action by type, and the logic methods derive display
 * state from type, dismissable, readAt and hero content. writeToParcel and createFromParcel share
 * one fixed field order, with a 0/1 presence flag before each nullable non-string value, so any
 * field change must be made in both.
 */
package com.dorrifen.sdk.models.richmessages

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.android.gms.common.util.CollectionUtils
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class RichMessage(
    var id: Long,
    var type: RichMessageType? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var body: String? = null,
    var cta: ArrayList<Cta> = ArrayList(),
    var dismissable: Boolean? = null,
    @SerializedName("hero_content") var heroContent: HeroContent? = null,
    @SerializedName("launch_time") var launchTime: String? = null,
    @SerializedName("take_down_time") var takeDownTime: String? = null,
    @SerializedName("style_url") var styleUrl: String? = null,
    var rank: Int? = null,
    var tags: ArrayList<String> = arrayListOf(),
    @SerializedName("read_at") var readAt: String? = null,
    @SerializedName("created_at") var createdAt: String? = null
) : Parcelable {

    //region Getters
    fun getPrimaryCta(): Cta? {
        // Returns the first PRIMARY entry in list order, so a later PRIMARY entry is never
        // returned; null when the list is empty or nothing matches.
        if (CollectionUtils.isEmpty(cta)) return null
        for (item in cta) {
            if (item.ctaType == CtaType.PRIMARY) return item
        }
        return null
    }

    fun getSecondaryCta(): Cta? {
        // Same scan as getPrimaryCta, but for SECONDARY.
        if (CollectionUtils.isEmpty(cta)) return null
        for (item in cta) {
            if (item.ctaType == CtaType.SECONDARY) return item
        }
        return null
    }
    //endregion

    //region Logic
    fun isDeleteButtonVisible() = type == RichMessageType.CUSTOMER_ACCOUNT && dismissable == true

    /**
     * Only customer account messages can be unread: a brand message counts as read even when
     * readAt is null, and an empty readAt string counts as unread, just as null does.
     */
    fun isUnread() = type ==RichMessageType.CUSTOMER_ACCOUNT && TextUtils.isEmpty(readAt)

    fun isAnnouncement() = type == RichMessageType.BRAND

    fun isVideoMessage() = heroContent?.type == HeroContentType.VIDEO

    fun getHeroContentImageUrl() : String? {
        // A video shows its initial frame as the still image; with no hero content, both branches
        // give null.
        return if(isVideoMessage()){
            heroContent?.initialFrame
        }else{
            heroContent?.url
        }
    }
    //endregion

    //region Parcelable
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        // The type is stored by constant name behind a flag: null writes only 0, and BRAND writes
        // 1 and then "BRAND".
        if (this.type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(this.type?.name)
        }
        dest.writeString(this.title)
        dest.writeString(this.subtitle)
        dest.writeString(this.body)
        // The count comes first so the reader knows how many Cta records follow.
        dest.writeInt(this.cta.size)
        this.cta.forEach {
            it.writeToParcel(dest, flags)
        }
        // Null writes only 0, true writes 1 then 1, and false writes 1 then 0, so the reader can
        // tell null from false.
        if (this.dismissable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if(this.dismissable == true) 1 else 0)
        }
        if (this.heroContent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.heroContent!!.writeToParcel(dest, flags)
        }
        dest.writeString(this.launchTime)
        dest.writeString(this.takeDownTime)
        dest.writeString(this.styleUrl)
        // A rank of 5 writes 1 then 5, and null writes only 0, so a real rank of 0 still reads
        // back as 0.
        if (this.rank == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.rank!!)
        }
        dest.writeStringList(tags)
        dest.writeString(this.readAt)
        dest.writeString(this.createdAt)
    }

    companion object CREATOR : Parcelable.Creator<RichMessage> {
        override fun createFromParcel(parcel: Parcel): RichMessage {
            // Each read must match writeToParcel field by field; one read out of step shifts every
            // value after it.
            val id: Long = parcel.readLong()
            val type: RichMessageType? = if (parcel.readInt() == 0) {
                null
            } else {
                // valueOf throws unless the stored name exactly matches a current constant.
                RichMessageType.valueOf(parcel.readString()!!)
            }
            val title: String? = parcel.readString()
            val subtitle: String? = parcel.readString()
            val body: String? = parcel.readString()
            val ctaSize: Int = parcel.readInt()
            // Sized to the count read just before, then filled with exactly that many Cta records.
            val cta: ArrayList<Cta> = ArrayList(ctaSize)
            for (i in 0 until ctaSize) {
                val ctaItem = parcelableCreator<Cta>().createFromParcel(parcel)
                cta.add(ctaItem)
            }
            val enabled: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                // Any nonzero second int reads as true, matching the 1/0 that writeToParcel
                // stores.
                parcel.readInt() != 0
            }
            val heroContent: HeroContent? = if (parcel.readInt() == 0) {
                null
            } else {
                parcelableCreator<HeroContent>().createFromParcel(parcel)
            }
            val launchTime: String? = parcel.readString()
            val takeDownTime: String? = parcel.readString()
            val styleUrl: String? = parcel.readString()
            val rank: Int? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val tags = parcel.createStringArrayList()!!
            val readAt: String? = parcel.readString()
            val createdAt: String? = parcel.readString()
            return RichMessage(
                id,
                type,
                title,
                subtitle,
                body,
                cta,
                enabled,
                heroContent,
                launchTime,
                takeDownTime,
                styleUrl,
                rank,
                tags,
                readAt,
                createdAt
            )
        }

        override fun newArray(size: Int): Array<RichMessage?> {
            // Part of the Creator contract; every slot starts as null.
            return arrayOfNulls(size)
        }
    }
    //endregion
}
