/*
 * Reads three sibling keys of data, the loyalty program, its program type and its scanner code
 * type, each through its own getter.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Loyalty;
import com.dorrifen.sdk.models.ProgramType;
import com.google.gson.annotations.SerializedName;

/**
 * The brand's loyalty program.
 */
public class GetLoyaltyForBrandResponse extends BaseResponse<GetLoyaltyForBrandResponse> {

    @SerializedName("loyalty")
    private Loyalty loyalty;

    /**
     * The punch program's kind and the code its scanner reads; the menu program sends neither.
     */
    @SerializedName("program_type")
    private ProgramType programType;

    /**
     * Kept as a raw string; for the menu program it is null, like programType.
     */
    @SerializedName("scanner_code_type")
    private String scannerCodeType;

    public Loyalty getLoyalty() {
        return data.loyalty;
    }

    public ProgramType getProgramType() {
        return data.programType;
    }

    public String getScannerCodeType() {
        return data.scannerCodeType;
    }
}
