package com.obrenor.seadroid2;

/**
 * A failed call to the list server: the HTTP status or one of the codes below, with its message.
 */
public class SeafException extends Exception {
    public static final SeafException networkException = new SeafException(1, "Network error");
    public static final SeafException sslException = new SeafException(2, "SSL certificate error");
    public static final SeafException illFormatException = new SeafException(3, "Ill-formatted server response");

    private final int code;

    public SeafException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
