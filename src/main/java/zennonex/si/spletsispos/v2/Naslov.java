package zennonex.si.spletsispos.v2;

import java.sql.Timestamp;

import lombok.Data;

/**
 * NaslovBuilder reads only ulica, kraj, euPostnaSt and euPosta from this record.
 */
@Data
public class Naslov {

    private Integer id;

    private Timestamp dateKre;

    /** Ime mesta */
    private String kraj;

    private String ulica;

    private Integer userKre;

    private String fkSifDrzavaOznaka;

    private Integer fkSifPostaPostnaSt;

    /** Posatna st v obliki ki jo razume EU. Ex: SI- */
    private String euPostnaSt;

    /** Mesto v oblki ki jo rozume EU */
    private String euPosta;

}
