package com.tallenex.customerconnectsdk.webservice.request;

public class CommandRequest {
    @V6.c_2("command")
    private String command;

    /**
     * Leaves command null; use the one-argument constructor to set it.
     */
    public CommandRequest() {
    }

    public CommandRequest(String command) {
        this.command = command;
    }
}
