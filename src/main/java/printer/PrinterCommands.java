package printer;

/**
 * Interface defining the contract for printer command implementations.
 * This interface provides methods for common printer operations like
 * cutting, QR code printing and alignment.
 */
public interface PrinterCommands {
    /**
     * Sends a cut command to the printer.
     * @param cut the type of cut to perform
     */
    void cut(CutType cut);
    
    /**
     * Feeds the paper by one line without cutting.
     */
    void feedLine();
    
    /**
     * Prints a QR code with the specified parameters.
     * @param data the data to encode in the QR code
     * @param model the QR code model to use
     * @param errorCorrectionLevel the error correction level
     */
    void printQrCode(byte[] data, QrModel model, ErrorCorrectionLevel errorCorrectionLevel);
    
    /**
     * Initializes the printer.
     */
    void initialize();
    
    /**
     * Finishes the print job.
     */
    void endDocument();
    
    /**
     * Sets the alignment for subsequent printing operations.
     * @param alignment the alignment setting (left, center, right)
     */
    void setAlignment(Alignment alignment);
}
