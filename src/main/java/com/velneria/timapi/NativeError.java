package com.velneria.timapi;

/**
 * Represents an error that has occurred inside the native TIM library.
 */
public final class NativeError {

    /**
     * The class is final and has no setters, so these values stay fixed after construction.
     */
    private int code;
    private String message;
    private String source;

    /**
     * Parameters come in the order message, source, code. Swapping the two strings still compiles.
     */
    public NativeError(String message, String source, int code) {
        this.message = message;
        this.source = source;
        this.code = code;
    }

    /**
     * Returns an integer error code.
     *
     * @return the error code
     */
    public int getErrorCode() {
        return code;
    }

    /**
     * Returns a readable error message.
     *
     * @return the error message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Returns the source of the error.
     *
     * @return the source of the error
     */
    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return NativeError.class.getCanonicalName()//
                + "(code=" + code//
                + " message='" + message //
                + "' source='" + source //
                + "')";
    }
}
