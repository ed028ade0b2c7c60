package net.telmeto;

/**
 * Holds a response header and a response body.
 *
 */
public abstract class ResultPair {

    /**
     * Response header.
     *
     * @return {@link ResponseHeader} object.
     */
    public abstract ResponseHeader getResponseHeader();

    /**
     * Response body.
     *
     * @return {@link ResponseBody} object.
     */
    public abstract ResponseBody getResponseBody();

    /**
     * A builder class for result pair.
     *
     */
    public static abstract class Builder {}
}
