/*
 * Holds two strings and a Date, with Lombok getters and setters.
 */
package zennonex.si.spletsispos.v2;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClientRacunEposta {
    private String stevilkaRacuna;
    private Date dateKre;
    private String sendTo;
}
