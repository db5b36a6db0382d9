/*
 * Describes one row of the order-configuration list. A Builder takes one of the ViewType int
 * constants plus an optional order type and time slot, and build() turns that constant into
 * boolean flags on Data. Same-package code reads the flags directly. For a listed constant exactly
 * one flag is true; any other int leaves every flag false.
 */
package com.dorrifen.menuwhite.adapters.order_configuration;

import androidx.annotation.IntDef;

import com.dorrifen.sdk.models.OrderType;

class Data {
    private OrderType orderType;

    private TimeSelectSlotData timeSlot;
     /**
      * Each flag is an equality test on builder.type, so the flags are fixed at construction and
      * only one can be true.
      */
     boolean isOrderTypeCheckbox;
     boolean isTitle;
     boolean isOrderForSection;
     boolean isTimeSlot;
     boolean isEmptyItem;
     boolean isASAP;
     boolean isAddTable;
     boolean isDateForVisible;
     boolean isDatePickerVisible;
     boolean isNoAvailableTableInput;
     boolean isNoScheduleAvailable;

    /**
     * Example: new Builder(Builder.TIME_SLOT_ITEM).setTimeSlot(slot).build() sets isTimeSlot true,
     * leaves every other flag false, stores slot, and leaves orderType null.
     */
    public Data(Builder builder) {
        this.timeSlot = builder.timeSlot;
        this.orderType = builder.orderType;
        this.isOrderTypeCheckbox = builder.type == Builder.CHECKBOX;
        this.isTitle = builder.type == Builder.TITLE;
        this.isOrderForSection = builder.type == Builder.ORDER_FOR_SECTION;
        this.isTimeSlot = builder.type == Builder.TIME_SLOT_ITEM;
        this.isEmptyItem = builder.type == Builder.EMPTY_ITEM;
        this.isASAP = builder.type == Builder.ASAP_ITEM;
        this.isAddTable = builder.type == Builder.INPUT_TABLE_ITEM;
        this.isDateForVisible = builder.type == Builder.IS_DATE_FOR_ITEM;
        this.isDatePickerVisible = builder.type == Builder.IS_DATE_PICKER_ITEM;
        this.isNoAvailableTableInput = builder.type == Builder.IS_NO_AVAILABLE_TABLE_INPUT;
        this.isNoScheduleAvailable = builder.type == Builder.IS_NO_AVAILABLE_SCHEDULE_ORDER;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public TimeSelectSlotData getTimeSlot() {
        return timeSlot;
    }

    static class Builder {

        /**
         * Values 2 and 5 are unused; the constants must stay distinct, or two flags would become
         * true for the same row.
         */
        static final int CHECKBOX = 0;
        static final int TITLE = 1;
        static final int ORDER_FOR_SECTION = 3;
        static final int TIME_SLOT_ITEM = 4;
        static final int EMPTY_ITEM = 6;
        static final int ASAP_ITEM = 7;
        static final int INPUT_TABLE_ITEM = 8;
        static final int IS_DATE_FOR_ITEM = 9;
        static final int IS_DATE_PICKER_ITEM = 10;
        static final int IS_NO_AVAILABLE_TABLE_INPUT = 11;
        static final int IS_NO_AVAILABLE_SCHEDULE_ORDER = 12;

        /**
         * Limits the constructor argument to these constants through lint checks only; nothing
         * checks it at run time.
         */
        @IntDef({CHECKBOX, TITLE, ORDER_FOR_SECTION,  TIME_SLOT_ITEM, EMPTY_ITEM, ASAP_ITEM, INPUT_TABLE_ITEM, IS_DATE_FOR_ITEM, IS_DATE_PICKER_ITEM, IS_NO_AVAILABLE_TABLE_INPUT, IS_NO_AVAILABLE_SCHEDULE_ORDER})
        @interface ViewType {
        }

        private TimeSelectSlotData timeSlot;
        private OrderType orderType;
        private int type;

        public Builder(@ViewType int type) {
            this.type = type;
        }

        /**
         * Each call creates a new Data, but they all hold the same timeSlot reference, so
         * selecting that slot shows in every one of them.
         */
        public Data build() {
            return new Data(this);
        }

        public Builder setOrderType(OrderType orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder setTimeSlot(TimeSelectSlotData timeSlot) {
            this.timeSlot = timeSlot;
            return this;
        }
    }
}
