/*
 * Describes a directory search around a point. The Builder collects the coordinates, radius and
 * order types, and build() passes itself to the constructor, which copies each value. Anything
 * never set stays null.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.OrderType;

import java.util.List;
import java.util.Locale;

public class DirectorySearchRequestBody extends RequestBody {


    private String latitude;
    private String longitude;
    /**
     * Boxed, so an unset radius stays null rather than 0.
     */
    private Integer radius;
    @SerializedName("order_type")
    private List<OrderType.Type> orderType;

    public DirectorySearchRequestBody(Builder builder) {

        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.radius = builder.radius;
        this.orderType = builder.orderType;
    }

    public static class Builder {
        private String latitude;
        private String longitude;
        private Integer radius;
        private List<OrderType.Type> orderType;

        public Builder setLatitude(double latitude) {
            // Coordinates are stored as strings with seven decimals, formatted with the English
            // locale so the separator is a dot; for example, 40.5 becomes "40.5000000".
            this.latitude = String.format(Locale.ENGLISH, "%.7f",latitude);
            return this;
        }
        public Builder setLongitude(double longitude) {
            this.longitude = String.format(Locale.ENGLISH, "%.7f",longitude);
            return this;
        }
        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }
        public DirectorySearchRequestBody build() {
            return new DirectorySearchRequestBody(this);
        }

        /**
         * Keeps the caller's list reference without copying it.
         */
        public Builder setOrderType(List<OrderType.Type> orderType) {
            this.orderType = orderType;
            return this;
        }
    }
}
