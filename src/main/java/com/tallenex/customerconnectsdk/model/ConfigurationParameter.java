package com.tallenex.customerconnectsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One configuration item of the device configuration response: the name of a Configuration field,
 * its type tag ("BOOLEAN", "DOUBLE", "INTEGER", "STRING", or any for lists) and its values as text
 * (scalars use the first value).
 */
public class ConfigurationParameter {

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("values")
    private List<String> values;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "ConfigurationParameter{name='" + name + "', type='" + type + "', values=" + values + '}';
    }
}
