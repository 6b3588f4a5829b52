/*
 * Gson-serialized request body that carries a single command string under the JSON key command.
 */
package com.tallenex.customerconnectsdk.webservice.request;

import com.google.gson.annotations.SerializedName;

public class CommandRequest {
    @SerializedName("command")
    private String command;

    /**
     * Leaves command null for Gson to fill.
     */
    public CommandRequest() {
    }

    public CommandRequest(String command) {
        this.command = command;
    }
}
