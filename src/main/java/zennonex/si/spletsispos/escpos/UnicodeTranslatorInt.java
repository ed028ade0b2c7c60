/*
 * Converts Java chars to single printer bytes for the code table that getCodeTable reports.
 * transChar passes chars below 0x80 through unchanged. Otherwise it looks the char up in a fixed
 * switch of Latin accented letters, currency and punctuation signs, and box-drawing characters.
 * Any char not listed becomes 0x3F, so every input yields exactly one output byte.
 */
package zennonex.si.spletsispos.escpos;

public class UnicodeTranslatorInt extends UnicodeTranslator {
	
	public UnicodeTranslatorInt() {

	}
	
	/**
	 * Reports ESCPOS.CODE_TABLE_12 as the table that the byte values returned by transChar are
	 * chosen for.
	 */
	@Override
	public byte[] getCodeTable() {
		return ESCPOS.CODE_TABLE_12;
	}

	/**
	 * Returns one byte per char so that callers can encode a string character by character. For
	 * example, 'A' (0x41) returns 0x41 from the first check, 0x00E9 returns 0x82 from the switch,
	 * and an unlisted char such as 0x4E2D falls to the default and returns 0x3F.
	 */
	@Override
	public byte transChar(char c) {
		
		// The 7-bit range is returned as is, so the switch only decides chars from 0x80 upward.
		if( (c >= 0x0000) && (c < 0x0080) )
			return (byte) c;		
		
		switch (c) {
			case 0x007C:
				return (byte) 0xDD;
			case 0x2502:
				return (byte) 0xB3;
			case 0x0160:
				return (byte) 0xE6;
			case 0x0161:
				return (byte) 0xE7;

			case 0x0106:
				return (byte) 0x8F;
			case 0x0107:
				return (byte) 0x86;
			case 0x010C:
				return (byte) 0xAC;
			case 0x010D:
				return (byte) 0x9F;
			case 0x0110:
				return (byte) 0xD1;
			case 0x0111:
				return (byte) 0xD0;
			case 0x017D:
				return (byte) 0xA6;
			case 0x017E:
				return (byte) 0xA7;

			case 0x2510:
				return (byte) 0xBF;
			case 0x2514:
				return (byte) 0xC0;
			case 0x2591:
				return (byte) 0xB0;
			case 0x2592:
				return (byte) 0xB1;
			case 0x2593:
				return (byte) 0xB2;
			case 0x2524:
				return (byte) 0xB4;
			case 0x2551:
				return (byte) 0xBA;
			case 0x2557:
				return (byte) 0xBB;
			case 0x255D:
				return (byte) 0xBC;
			case 0x2563:
				return (byte) 0xB9;

			case 0x20AC: // EUR
				return (byte) 0xD5;
				
			case 0x00A1:
				return (byte) 0xAD;
			case 0x00BF:
				return (byte) 0xA8;

				
			case 0x00AA:
				return (byte) 0xA6;
				
			case 0x00BA:
				return (byte) 0xA7;
				
			case 0x00A9: // (C)
				return (byte) 0xB8;
			case 0x00B4:
				return (byte) 0xEF;
			case 0x00A8:
				return (byte) 0xF9;
			case 0x00AE:
				return (byte) 0xA9;
			case 0x00AC:
				return (byte) 0xAA;
			case 0x00BD:
				return (byte) 0xAB;
			case 0x00BC:
				return (byte) 0xAC;
			case 0x00AB:
				return (byte) 0xAE;
			case 0x00BB:
				return (byte) 0xAF;

				
			case 0x00A2:
				return (byte) 0xBD;
			case 0x00A3:
				return (byte) 0x9C;
			case 0x00A5:
				return (byte) 0xBE;

			case 0x00C0:
				return (byte) 0xB7;
			case 0x00C4:
				return (byte) 0x8E;
			case 0x00C5:
				return (byte) 0x8F;
			case 0x00C6:
				return (byte) 0x92;
			case 0x00C7:
				return (byte) 0x80;
			case 0x00C9:
				return (byte) 0x90;
			case 0x00D1:
				return (byte) 0xA5;

			case 0x00D6:
				return (byte) 0x99;
			case 0x00D7:
				return (byte) 0x9E;
			case 0x00D8:
				return (byte) 0x9D;
			case 0x00DC:
				return (byte) 0x9A;


			case 0x00E1:
				return (byte) 0xA0;
			case 0x00E0:
				return (byte) 0x85;
			case 0x00E2:
				return (byte) 0x83;
			case 0x00E4:
				return (byte) 0x84;
			case 0x00E5:
				return (byte) 0x86;
			case 0x00E6:
				return (byte) 0x91;
			case 0x00E7:
				return (byte) 0x87;
			case 0x00E9:
				return (byte) 0x82;
			case 0x00E8:
				return (byte) 0x8A;
			case 0x00EA:
				return (byte) 0x88;
			case 0x00EB:
				return (byte) 0x89;
			case 0x00ED:
				return (byte) 0xA1;
			case 0x00EC:
				return (byte) 0x8D;
			case 0x00EE:
				return (byte) 0x8C;
			case 0x00EF:
				return (byte) 0x8B;

			case 0x00F1:
				return (byte) 0xA4;
			case 0x00F3:
				return (byte) 0xA2;
			case 0x00F2:
				return (byte) 0x95;
			case 0x00F4:
				return (byte) 0x93;
			case 0x00F6:
				return (byte) 0x94;
			case 0x00F8:
				return (byte) 0x9B;
			case 0x00F9:
				return (byte) 0x97;
			case 0x00FA:
				return (byte) 0xA3;
			case 0x00FB:
				return (byte) 0x96;
			case 0x00FC:
				return (byte) 0x81;
			case 0x00FF:
				return (byte) 0x98;


			case 0x00D2:
				return (byte) 0xE3;
				
			case 0x00D4:
				return (byte) 0xE2;
				
			case 0x00D3:
				return (byte) 0xE0;
				
			case 0x00C2:
				return (byte) 0xB6;
				
			case 0x00CA:
				return (byte) 0xD2;
				
			case 0x00CB:
				return (byte) 0xD3;
				
			case 0x00C8:
				return (byte) 0xD4;
				
			case 0x00C1:
				return (byte) 0xB5;
				
			case 0x00CD:
				return (byte) 0xD6;
				
			case 0x00CE:
				return (byte) 0xD7;
				
			case 0x00CF:
				return (byte) 0xD8;
				
			case 0x00CC:
				return (byte) 0xDE;

			case 0x00D9:
				return (byte) 0xEB;
			case 0x00DB:
				return (byte) 0xEA;
			case 0x00DA:
				return (byte) 0xE9;

			case 0x00DD:
				return (byte) 0xED;
			case 0x00FD:
				return (byte) 0xEC;

		// Unlisted chars collapse to the single fallback byte 0x3F rather than being dropped,
		// which keeps the output length equal to the input length.
		default:
			return 0x3F;
		}
		
	}

}
