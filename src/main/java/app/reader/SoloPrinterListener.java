package app.reader;

import result.Result;

/**
 * Listener that receives results from the Solo printer.
 */
public interface SoloPrinterListener {

    /**
     * Invoked when a printer result is received.
     *
     * @param result the printer result.
     */
    void onSoloPrinterResult(Result result);
}
