/*
 * Wraps a Uporabnik and chooses which of its names to return as the blagajnik.
 */
package si.zennonex.blagajna.ext;

import lombok.Data;

import si.zennonex.blagajna.model.Uporabnik;

import zennonex.si.spletsispos.app.AppBO;

@Data
public class UporabnikVO {

    Uporabnik uporabnik;
     /**
      * The AppBO setting decides whether the full name or the username is tried first; the other
      * is the fallback when the first is null. String.valueOf turns a null fallback into the text
      * "null".
      */
     public String getBlagajnik(boolean strada) {
        if (AppBO.racunPrikaziPolnoImeBlagajnika()) {
            if (uporabnik.getFullName() != null) {
                return uporabnik.getFullName();
            } else {
                return String.valueOf(uporabnik.getUsername());
            }
        } else {
            if (uporabnik.getUsername()!= null) {
                return uporabnik.getUsername();
            } else {
                 return String.valueOf(uporabnik.getFullName());
            }
    }
    }

}
