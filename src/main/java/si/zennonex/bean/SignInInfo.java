/*
 * Username and password pair with Lombok accessors and a fixed serialVersionUID.
 */
package si.zennonex.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SignInInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    String username;
    String password;

}
