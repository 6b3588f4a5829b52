package com.tallenex.customerconnectsdk.webservice.response;

import com.tallenex.customerconnectsdk.model.ConfigurationParameter;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ConfigurationsResponse extends BaseResponse {
    @SerializedName("configurations")
    private List<ConfigurationParameter> configurations;

    /**
     * Returns the list of ConfigurationParameter elements, or null if never set.
     */
    public List<ConfigurationParameter> getConfigurations() {
        return configurations;
    }
}
