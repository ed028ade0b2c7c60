package si.zennonex.bean;

import lombok.Data;

/**
 * Object used for creating a new blagajna user on specific product
 */
@Data
public class CreateUserBlagajna {

    String username;
    String password;
    String naziv;
    String vloga;
    /**
     * Both ids are boxed and may be null.
     */
    Integer masterUserId;
    Integer productId;

}
