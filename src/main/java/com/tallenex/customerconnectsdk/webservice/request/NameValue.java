package com.tallenex.customerconnectsdk.webservice.request;

/**
 * A name-value pair
 */
public class NameValue {
    @V6.c_2("name")
    private String name;
    @V6.c_2("value")
    private String value;

    /**
     * Leaves name and value null; the two-argument constructor sets both.
     */
    public NameValue() {
    }

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
