/*
 * Models a brand news item or announcement with a title, article, image, state and attached Coupon
 * discounts. Gson fills it from JSON, and Android passes it between components as a Parcelable.
 * The title, article and image getters prefer values from translations, and equals compares
 * through those getters, so two items with the same id but different translated text are unequal.
 * writeToParcel and the Parcel constructor share one field order, storing enums as ordinals and
 * null as -1.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class News implements Parcelable{

    private long id;

    @SerializedName("brand_id")
    private long brandId;

    private String title;
    private String article;
    private State state;
    private ArrayList<Coupon> discounts;
    private Images image;
    private NewsTranslations translations;

    @SerializedName("is_announcement")
    private boolean isAnnouncement;

    @SerializedName("announcement_type")
    private AnnouncementType announcementType;

    public String getTitle() {
        return translations != null
                && translations.getTitle() != null
                && !translations.getTitle().isEmpty() ?
                translations.getTitle() :
                title;
    }

    public String getArticle() {
        return translations != null
                && translations.getArticle() != null
                && !translations.getArticle().isEmpty() ?
                translations.getArticle() :
                article;
    }

    /**
     * Unlike title and article, the image fallback checks only for null, so any non-null
     * translated image wins.
     */
    public Images getImage() {
        return translations != null
                && translations.getImage() != null ?
                translations.getImage() :
                image;
    }

    /**
     * A null state gives false, as does any state other than ACTIVE.
     */
    public boolean isActive() {
        return state == State.ACTIVE;
    }

    @Override
    public boolean equals(Object obj) {
        // hashCode uses only the id, so two News that compare equal also hash equally.
        return obj instanceof News && equals((News) obj);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves. For example, id
        // 4294967301 (2^32 + 5) gives 1 ^ 5 = 4.
        return (int) (id ^ (id >>> 32));
    }

    private boolean equals(News item) {
        // Compares id plus translated title and article, ignoring case. A null title or article
        // equals only another null.
        return item.getId() == this.getId() &&
                equalsIgnoreCase(item.getTitle(), this.getTitle()) &&
                equalsIgnoreCase(item.getArticle(), this.getArticle());
    }

    private static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls match, and a null against a non-null string does not. When a is null, the call
        // on a never runs.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.brandId);
        dest.writeString(this.title);
        dest.writeString(this.article);
        // Enum values are stored by ordinal, and the constructor indexes State.values() with that
        // number, so it relies on the same constant order as the writer.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        // Writes a typed list of Coupon, which is read back with Coupon.CREATOR; a null list is
        // written as length -1 and comes back null.
        dest.writeTypedList(this.discounts);
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.translations, flags);
        dest.writeByte(this.isAnnouncement ? (byte) 1 : (byte) 0);
        // announcementType is written as its ordinal, or -1 when null, in the same way as state.
        dest.writeInt(this.announcementType != null ? this.announcementType.ordinal() : -1);
    }

    public News() {
    }

    /**
     * Reads the fields strictly in writeToParcel order. There is no readFromParcel here, so this
     * constructor is the only reader.
     */
    protected News(Parcel in) {
        this.id = in.readLong();
        this.brandId = in.readLong();
        this.title = in.readString();
        this.article = in.readString();
        int tmpState = in.readInt();
        this.state = tmpState == -1 ? null : State.values()[tmpState];
        this.discounts = in.createTypedArrayList(Coupon.CREATOR);
        this.image = in.readParcelable(Images.class.getClassLoader());
        this.translations = in.readParcelable(Translation.class.getClassLoader());
        this.isAnnouncement = in.readByte() != 0;
        int tmpAnnouncementType = in.readInt();
        this.announcementType = tmpAnnouncementType == -1 ? null : AnnouncementType.values()[tmpAnnouncementType];
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setDiscounts(ArrayList<Coupon> discounts) {
        this.discounts = discounts;
    }


    public void setId(long id) {
        this.id = id;
    }



    public void setImage(Images image) {
        this.image = image;
    }

    public void setTranslations(NewsTranslations translations) {
        this.translations = translations;
    }

    public AnnouncementType getAnnouncementType() {
        return announcementType;
    }

    public long getBrandId() {
        return brandId;
    }

    public ArrayList<Coupon> getDiscounts() {
        return discounts;
    }

    public long getId() {
        return id;
    }

    public NewsTranslations getTranslations() {
        return translations;
    }

    public boolean isAnnouncement() {
        return isAnnouncement;
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
