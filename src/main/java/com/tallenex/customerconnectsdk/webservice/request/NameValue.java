/*
 * Gson-mapped pair of strings, written as the JSON fields name and value, used as the entries of
 * detail lists.
 */
package com.tallenex.customerconnectsdk.webservice.request;

import com.google.gson.annotations.SerializedName;

/**
 * A name-value pair
 */
public class NameValue {
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;

    /**
     * Gson uses this constructor and fills the fields by reflection.
     */
    public NameValue() {
    }

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
