package com.tallenex.customerconnectsdk.webservice.response;

import com.tallenex.customerconnectsdk.model.Configuration2;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ConfigurationsResponse extends BaseResponse {
    @SerializedName("configurations")
    private List<Configuration2> configurations;

    /**
     * Returns the list of Configuration2 elements, or null if never set.
     */
    public List<Configuration2> getConfigurations() {
        return configurations;
    }
}
