/*
 * Holds a packaging return fee: a quantity, a unit price and the resulting amount.
 * groupByReturnFee merges many such entries into one per unit price. The ticket helpers then
 * format them as "quantity x price = amount".
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.v2.NumericUtils;

@Data
@NoArgsConstructor
public class PovratnaNaknadaVO {

    private Double kolicina;
    private BigDecimal returnFeeForPackagingPrice;
    private BigDecimal returnFeeAmount;

    public PovratnaNaknadaVO(Double kolicina, BigDecimal returnFeeForPackagingPrice) {
        this.kolicina = kolicina;
        this.returnFeeForPackagingPrice = returnFeeForPackagingPrice;
    }

    /**
     * Entries are keyed by BigDecimal equals, which counts scale, so 0.10 and 0.1 form separate
     * groups, and the HashMap gives no fixed output order. Example: price 0.10 with quantities 2
     * and 3 gives one entry with quantity 5 and amount 0.50.
     */
    public static List<PovratnaNaknadaVO> groupByReturnFee(List<PovratnaNaknadaVO> lst){
        Map<BigDecimal, PovratnaNaknadaVO> foo = new HashMap<>();
        for (PovratnaNaknadaVO povratnaNaknadaVO: lst){
            BigDecimal returnFeeForPackagingPrice = povratnaNaknadaVO.getReturnFeeForPackagingPrice();

            if(!foo.containsKey(returnFeeForPackagingPrice)) {
                PovratnaNaknadaVO povratnaNaknadaVO1 = new PovratnaNaknadaVO();
                povratnaNaknadaVO1.setReturnFeeForPackagingPrice(returnFeeForPackagingPrice);
                povratnaNaknadaVO1.setKolicina(0.0d);
                povratnaNaknadaVO1.setReturnFeeAmount(BigDecimal.ZERO);
                foo.put(returnFeeForPackagingPrice, povratnaNaknadaVO1);
            }
             PovratnaNaknadaVO nakn = foo.get(returnFeeForPackagingPrice);

            double kol = nakn.getKolicina();
            double kolicina = povratnaNaknadaVO.getKolicina();

            double skupna_kol = kol + kolicina;
            nakn.setKolicina(skupna_kol);
            // The amount is recomputed from the running total on every pass, so it matches the
            // final quantity. new BigDecimal(double) keeps the exact binary value, so a fractional
            // quantity can give a long scale.
            nakn.setReturnFeeAmount(nakn.getReturnFeeForPackagingPrice().multiply(new BigDecimal(nakn.getKolicina())));
        }

        return new ArrayList<>(foo.values());
    }

    @JsonIgnore
    public String getKolicinaGUI() {
        return NumericUtils.doubleKolicina(getKolicina());
    }

    public String getFeeGUI(){
        return MoneyUtil.print(returnFeeAmount, 2);
    }

    public String getFeePriceGUI(){
        return MoneyUtil.print(returnFeeForPackagingPrice, 2);
    }

    public String ticketFeeLine(){
        return getKolicinaGUI() + " x " + getFeePriceGUI() + " = " + getFeeGUI() ;
    }
}
