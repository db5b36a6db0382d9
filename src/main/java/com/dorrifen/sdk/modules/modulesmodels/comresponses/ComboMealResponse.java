/*
 * Reads the combo meal from data; the JSON key main_combo_item maps to the comboMeal field, so
 * renaming the key breaks the mapping.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.MainComboItem;
import com.google.gson.annotations.SerializedName;

/**
 * One combo meal, as the main combo item that carries it.
 */
public class ComboMealResponse extends BaseResponse<ComboMealResponse> {

    @SerializedName("main_combo_item")
    private MainComboItem comboMeal;

    public MainComboItem getComboMeal() {
        return data.comboMeal;
    }
}
