/*
 * Checks an identifier with the ISO 7064 MOD 11,10 scheme: every character before the last must be
 * a digit, and the last must equal the digit computed from them.
 */
package zennonex.si.spletsispos.porezna;

public class Obi {

    public static boolean preveriPoModulu11_10(String oib) {
        if (oib == null || oib.length() < 2) {
            return false;
        }
        
        int kontrolna = 10;

        // prešteti po vseh mestih, razen zadnjega
        for (int i = 0; i < oib.length() - 1; i++) {
            char tekoccc = oib.charAt(i);
            if(!Character.isDigit(tekoccc)){
                return false;
            }
            // A sum of 0 becomes 10 so the doubling never yields 0.
            int a = (Character.getNumericValue(tekoccc) + kontrolna) % 10;
            if (a == 0) {
                a = 10;
            }
            kontrolna = (a * 2) % 11;
        }

        // For "00" the loop leaves kontrolna at 9, so b is 2 and the check fails.
        int b = (11 - kontrolna) % 10;
        return b == Character.getNumericValue(oib.charAt(oib.length()-1));
    }
}
