/*
 * Jackson deserializer that reads a Double from the current token's text, with a comma as the
 * decimal separator. Null or empty text, and text that cannot be parsed, both yield null instead
 * of an exception.
 */
package zennonex.si.spletsispos.app;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

public class DoubleLocalDeserializer extends JsonDeserializer<Double> {

    @Override
    public Double deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        Double result;
        String data = jsonParser.getText();
        if (data == null || data.length() == 0) {
            result = null;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat();
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            // Example: "12,5" parses to 12.5. DecimalFormat.parse reads from the start and stops
            // at the first character it cannot use, so trailing text is ignored.
            decimalFormatSymbols.setDecimalSeparator(',');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            try {
                // parse returns a Long or a Double, so going through toString gives a Double
                // either way.
                result = Double.valueOf(decimalFormat.parse(data).toString());
            } catch (ParseException e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }
}
