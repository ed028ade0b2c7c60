package app.http;

import okio.ForwardingSink;
import okio.Sink;

/**
 * Wraps the sink that receives the request body.
 */
public final class PassThroughSink extends ForwardingSink {

    /**
     * Create new ForwardingSink which wraps a Sink.
     */
    public PassThroughSink(Sink delegate) {
        // Every write goes to the wrapped sink unchanged; no behavior is added.
        super(delegate);
    }
}
