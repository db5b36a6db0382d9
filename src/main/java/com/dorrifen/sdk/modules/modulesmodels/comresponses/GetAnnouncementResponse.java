/*
 * Reads the single announcement from data, typed as News, the same model NewsResponse uses for its
 * list.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.News;
import com.google.gson.annotations.SerializedName;

/**
 * The brand's current announcement.
 */
public class GetAnnouncementResponse extends BaseResponse<GetAnnouncementResponse> {

    @SerializedName("announcement")
    private News announcement;

    public News getAnnouncement() {
        return data.announcement;
    }
}
