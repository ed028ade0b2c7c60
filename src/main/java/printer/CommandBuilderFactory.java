package printer;

/**
 * Factory class for creating CommandBuilder instances based on printer model.
 * This factory abstracts the creation of different printer command builders,
 * providing a clean interface for instantiating the appropriate builder type.
 */
public class CommandBuilderFactory {
    
    /**
     * Creates a CommandBuilder instance based on the specified printer model.
     * 
     * @param model The printer model for which to create a builder:
     *              - StarPRNT: Returns RasterImagePrinter
     *              - StarPRNTL: Returns CompressedRasterPrinter
     *              - StarLine: Returns BandImagePrinter
     *              - StarGraphic: Returns BitmapImagePrinter
     *              - EscPos: Returns EscPosBuilder
     *              - EscPosMobile: Returns EscPosMobileBuilder
     *              - StarDotImpact: Returns BitImagePrinter
     *              - None or unknown: Defaults to RasterImagePrinter
     * 
     * @return A CommandBuilder instance configured for the specified printer model
     */
    public static CommandBuilder create(PrinterModel model) {
        switch (model) {
            case StarPRNT:
                return new RasterImagePrinter();
            case StarPRNTL:
                return new CompressedRasterPrinter();
            case StarLine:
                return new BandImagePrinter();
            case StarGraphic:
                return new BitmapImagePrinter();
            case EscPos:
                return new EscPosBuilder();
            case EscPosMobile:
                return new EscPosMobileBuilder();
            case StarDotImpact:
                return new BitImagePrinter();
            case None:
            default:
                return new RasterImagePrinter();
        }
    }
}
