/*
 * A mutable bean holding one message string, set and read through its accessors.
 */
package org.pribedor.services.msccs.model;

/**
 * One message handed to the LoggingService.
 */
public class LogMessage {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
