package si.zennonex.blagajna;

import lombok.Data;

/**
 * Znana naprava z vgrajenim tiskalnikom in/ali skenerjem (Sunmi, Telpo..).
 */
@Data
public class KnownDevice {
	public static final String NONE = "none";
	/**
	 * Both this and SCANNER_SDK are "sdk", so the value alone does not tell them apart. The field
	 * it is stored in decides the meaning.
	 */
	public static final String PRINTER_CONNECTION_SKD = "sdk";
	public static final String PRINTER_INTEGRATED = "integrated";
	public static final String SCANNER_CAMERA = "camera";
	public static final String SCANNER_SDK = "sdk";
	/**
	 * Possible values for impl.
	 */
	public static final String IMPL_TELPO = "telpo";
	public static final String IMPL_SUNMI = "sunmi";
	public static final String IMPL_MYPOS = "mypos";
	public static final String IMPL_ZCS = "zcs";
	public static final String IMPL_SENRAISE = "senraise";
	
	/**
	 * model naprave
	 */
	private String model;
	/**
	 * tip tiskalnika
	 */
	private String printer;
	/**
	 * nacin povezave tiskalnika (integrated, sdk..)
	 */
	private String printerConnection;
	/**
	 * printer character width
	 */
	private Integer printerChars;
	/**
	 * gaps between previous and next ticket
	 */
	private Integer ticketEndLines;
	/**
	 * tip skenerja (none, camera, sdk...)
	 */
	private String scanner;
	/**
	 * da/ne - obstaja majhen display na napravi
	 */
	private boolean miniDisplay;
	/**
	 * tip naprave
	 */
	private String impl;
	/**
	 * da/ne - naprava ima background scanner
	 */
	private boolean backgroundScanner;
	
	
}
