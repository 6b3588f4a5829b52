/*
 * Maps the integer data-activity codes 0 to 4 to enum constants and renders them as short labels.
 */
package com.tallenex.customerconnectsdk.model;

public enum DataActivity {
    DATA_ACTIVITY_NONE(0),
    DATA_ACTIVITY_IN(1),
    DATA_ACTIVITY_OUT(2),
    DATA_ACTIVITY_INOUT(3),
    DATA_ACTIVITY_DORMANT(4);

    private final int code;

    DataActivity(int code) {
        this.code = code;
    }

    /**
     * Null and any code outside 1 to 4 fall to DATA_ACTIVITY_NONE, e.g. 0, 7 and -1 all give NONE.
     */
    public static DataActivity fromCode(Integer code) {
        if (code == null) return DataActivity.DATA_ACTIVITY_NONE;
        switch (code) {
            case 1: return DATA_ACTIVITY_IN;
            case 2: return DATA_ACTIVITY_OUT;
            case 3: return DATA_ACTIVITY_INOUT;
            case 4: return DATA_ACTIVITY_DORMANT;
            default: return DATA_ACTIVITY_NONE;
        }
    }

    @Override
    public String toString() {
        // Drops the DATA_ACTIVITY_ prefix, so DATA_ACTIVITY_INOUT prints as INOUT.
        switch (code) {
            case 1: return "IN";
            case 2:return "OUT";
            case 3: return "INOUT";
            case 4: return "DORMANT";
            default: return "NONE";
        }
    }
}
