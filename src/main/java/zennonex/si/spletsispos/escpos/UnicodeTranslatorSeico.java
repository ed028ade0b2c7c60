/*
 * Reports ESCPOS.CODE_TABLE_12 and turns each char into its low eight bits by a plain cast, so
 * 0x0161 becomes 0x61.
 */
package zennonex.si.spletsispos.escpos;

public class UnicodeTranslatorSeico extends UnicodeTranslator {
	
	public UnicodeTranslatorSeico() {

	}
	
	@Override
	public byte[] getCodeTable() {
		return ESCPOS.CODE_TABLE_12;
	}
	
	@Override
	public byte transChar(char c) {
		return (byte) c;
	}

}
