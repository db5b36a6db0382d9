package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.data.local.StringResource;

import java.util.List;

/**
 * Wraps the list of StringResource entries passed to its constructor and returns that same list
 * from the getter. There is no setter, and the list is not copied.
 */
public class GetStringResourcesResponse extends BaseResponse<GetStringResourcesResponse> {

    private List<StringResource> stringResources;

    public GetStringResourcesResponse(List<StringResource> stringResources) {
        this.stringResources = stringResources;
    }

    public List<StringResource> getStringResources() {
        return stringResources;
    }
}
