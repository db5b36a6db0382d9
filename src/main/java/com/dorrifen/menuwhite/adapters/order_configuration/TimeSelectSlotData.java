/*
 * Holds one selectable time slot: its date, its index and whether it is selected. A
 * TimeSlotBuilder collects these values and build() copies them into a new slot. After that only
 * the selection can change, through setIsSelected.
 */
package com.dorrifen.menuwhite.adapters.order_configuration;

import java.util.Date;

class TimeSelectSlotData {
    boolean isSelected;
    Date date;
    /**
     * Copied from the builder; it stays 0 when setPosition is never called.
     */
    int position;

    public TimeSelectSlotData(TimeSlotBuilder builder) {
        this.isSelected = builder.isSelected;
        this.date = builder.date;
        this.position = builder.position;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    static class TimeSlotBuilder {
        private boolean isSelected;
        private Date date;
        private int position;

        /**
         * Defaults are unselected, a null date and position 0 until the setters are chained.
         */
        public TimeSlotBuilder() {
        }


        public TimeSelectSlotData build() {
            return new TimeSelectSlotData(this);
        }

        public TimeSlotBuilder setDate(Date date) {
            this.date = date;
            return this;
        }


        public TimeSlotBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        public TimeSlotBuilder setSelected(boolean selected) {
            this.isSelected = selected;
            return this;
        }
    }
}
