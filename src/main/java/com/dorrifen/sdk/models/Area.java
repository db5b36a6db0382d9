/*
 * Parcelable model of a venue area as Gson maps it, with helpers that look up active order types
 * and tables. Enums are parcelled as ordinals, with -1 for null, and the Parcel constructor must
 * read fields in exactly the order writeToParcel writes them. Lookups scan the arrays linearly and
 * return null or 0 when nothing matches.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An area of a venue (full service, quick service, takeout...) with the order types it serves and
 * its singular points: the tables or places an order can be brought to. A non-full-service area
 * has one singular point of its own.
 */
public class Area implements Parcelable {
    private long id;
    private String name;
    @SerializedName("type_id")
    private Type areaType;
    private State state;
    /**
     * Reads 0 when the key is absent, because the no-argument constructor leaves the primitive at
     * its default.
     */
    @SerializedName("singular_point_id")
    private int singularPointId;
    @SerializedName("order_types")
    private OrderType[] orderTypes;
    private Table[] tables;
    private Properties properties;

    public Area() {
    }

    protected Area(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        int tmpAreaType = in.readInt();
        // -1 restores null; any other value indexes values(), so 2 becomes TAKEOUT.
        this.areaType = tmpAreaType == -1 ? null : Type.values()[tmpAreaType];
        int tmpState = in.readInt();
        this.state = tmpState == -1 ? null : State.values()[tmpState];
        this.singularPointId = in.readInt();
        // A null array written by writeTypedArray comes back as null, not as an empty array.
        this.orderTypes = in.createTypedArray(OrderType.CREATOR);
        this.tables = in.createTypedArray(Table.CREATOR);
        // Properties' own class loader is passed so its Parcelable creator can be found.
        this.properties = in.readParcelable(Properties.class.getClassLoader());
    }

    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel source) {
            return new Area(source);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        // -1 marks a null enum; the constructor above turns it back into null.
        dest.writeInt(this.areaType == null ? -1 : this.areaType.ordinal());
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeInt(this.singularPointId);
        dest.writeTypedArray(this.orderTypes, flags);
        dest.writeTypedArray(this.tables, flags);
        dest.writeParcelable(this.properties, flags);
    }

    public Type getAreaType() {
        return areaType;
    }

    public State getState() {
        return state;
    }

    public int getSingularPointId() {
        return singularPointId;
    }

    public Properties getProperties() {
        return properties;
    }

    /** Never null: an area without order types gives an empty list. */
    public List<OrderType> getOrderTypes() {
        // Arrays.asList gives a fixed-size view backed by the array, so adding to the result
        // throws.
        return orderTypes != null ? Arrays.asList(orderTypes) : new ArrayList<>();
    }

    /** Whether the area serves the given order type while that type is active. */
    public boolean contains(OrderType.Type type) {
        // An order type the area has but that is not active gives false.
        return getOrderTypeByType(type) != null;
    }

    /** The active order type of the given type, or null. */
    public OrderType getOrderTypeByType(OrderType.Type type) {
        for (OrderType orderType : getOrderTypes()) {
            // With duplicate entries of the same type, the first active one wins.
            if (orderType.getType() == type && orderType.getState() == State.ACTIVE) {
                return orderType;
            }
        }
        return null;
    }

    /**
     * The singular point of the table with the given number (compared without case or outer
     * spaces), or 0 when no table has it.
     */
    public int getSingularPointByNumber(String number) {
        // Comparison trims both sides and ignores case, so " a1 " matches the table "A1"; 0
        // signals no match.
        if (number == null || tables == null) {
            return 0;
        }
        for (Table table : tables) {
            if (table.getNumber() != null && table.getNumber().trim().equalsIgnoreCase(number.trim())) {
                return (int) table.getSingularPointId();
            }
        }
        return 0;
    }

    /** The table at the given singular point, or null. */
    public Table getTableBySingularPointId(long singularPointId) {
        if (tables == null) {
            return null;
        }
        for (Table table : tables) {
            // Exact comparison; with several tables at the same singular point, the first one is
            // returned.
            if (table.getSingularPointId() == singularPointId) {
                return table;
            }
        }
        return null;
    }

    /**
     * Kinds of area. Gson maps the JSON type_id to them; parcels store the ordinal, so constants
     * are only ever appended.
     */
    public enum Type {
        /**
         * Each constant is bound to its JSON type_id string, so "1" maps to FULL_SERVICE.
         */
        @SerializedName("1")
        FULL_SERVICE,
        @SerializedName("2")
        QUICK_SERVICE,
        @SerializedName("3")
        TAKEOUT,
        @SerializedName("4")
        CURBSIDE,
        @SerializedName("5")
        DELIVERY,
        @SerializedName("6")
        FOODSPOT
    }
}
