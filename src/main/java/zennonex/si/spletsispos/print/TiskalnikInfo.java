/*
 * Holds one printer's settings as a serializable bean; Lombok's @Data generates accessors, equals,
 * hashCode and toString for all its fields.
 */
package zennonex.si.spletsispos.print;

import java.io.Serializable;

import lombok.Data;

@Data
public class TiskalnikInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    
    String ime;
    Boolean jePosTiskalnik;
    String vrsta;
    String nacin;
    String port;
    String baundRate;
    /**
     *  Najvecje stevilo znakov v vrstici
     */
    Integer maxRowChars;
    Boolean imaSumnike;
    
    Boolean jePrivzeti;
    String postavkaRacuna;
    String velikostTiskalnika;
    


}
