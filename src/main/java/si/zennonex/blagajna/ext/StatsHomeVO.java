/*
 * Bundles two key/value lists, one keyed by String and one by Date, with three BigDecimal amounts.
 * Every field starts as null.
 */
package si.zennonex.blagajna.ext;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;
import si.zennonex.bean.KeyValue;

@Data
public class StatsHomeVO {

    List<KeyValue<String, BigDecimal>> poKategoriji;

    List<KeyValue<Date, BigDecimal>> dnevna;

    BigDecimal povprecniZnesek;

    BigDecimal minZnesek;

    BigDecimal maxZnesek;
}
