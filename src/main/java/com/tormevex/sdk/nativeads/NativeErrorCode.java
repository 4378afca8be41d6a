package com.tormevex.sdk.nativeads;

/**
 * Why an ad request brought no ad.
 */
public enum NativeErrorCode {
    /** The server answered that it has no ad for the slot. */
    EMPTY_AD_RESPONSE("No ad for this slot."),
    /** The server's answer could not be read. */
    INVALID_RESPONSE("Unreadable answer from the ad server."),
    CONNECTION_ERROR("The ad server could not be reached."),
    NETWORK_TIMEOUT("The ad server did not answer in time.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return name() + ": " + message;
    }
}
