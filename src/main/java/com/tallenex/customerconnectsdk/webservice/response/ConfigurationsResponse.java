package com.tallenex.customerconnectsdk.webservice.response;

import com.tallenex.customerconnectsdk.model.Configuration2;

import java.util.List;

public class ConfigurationsResponse extends BaseResponse {
    @V6.c_2("configurations")
    private List<Configuration2> configurations;

    /**
     * Returns a raw List of the Configuration2 elements, or null if never set.
     */
    public List getConfigurations() {
        return configurations;
    }
}
