/*
 * Converts between non-negative int values and upper-case hexadecimal strings, with a command-line
 * entry point that round-trips its first argument.
 */
package zennonex.si.spletsispos.furs.davcnopotrjevanje;

public class Hex2Decimal 
{
    public static String decimal2hex(int d) {
        String digits = "0123456789ABCDEF";
        if (d == 0) return "0";
        String hex = "";
        // Builds digits right to left; 255 gives 15 'F', then 15 'F', so "FF". Negative input
        // skips the loop and yields "".
        while (d > 0) {
            int digit = d % 16;              // Rightmost digit
            hex = digits.charAt(digit) + hex;  // String concatenation
            d = d / 16;
        }   
        return hex;
    }
    public static int hex2decimal(String s) {
        String digits = "0123456789ABCDEF";
        s = s.toUpperCase();
        int val = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int d = digits.indexOf(c);
            // Shifts one hex digit per character; more than seven digits can overflow int and
            // wrap.
            val = 16*val + d;
        }
        return val;
    }
    public static void main(String[] args) 
    {
     int decimalValue = hex2decimal(args[0]);
     System.out.println(decimalValue);
     String hex = decimal2hex(decimalValue);
     System.out.println(hex);
    }
}
