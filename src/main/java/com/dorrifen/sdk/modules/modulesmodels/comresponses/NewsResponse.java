/*
 * Returns the news list from data; each element is a News, the type GetAnnouncementResponse uses
 * for one announcement.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.News;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The brand's news.
 */
public class NewsResponse extends BaseResponse<NewsResponse> {

    @SerializedName("news")
    private List<News> news;

    public List<News> getNews() {
        return data.news;
    }
}
