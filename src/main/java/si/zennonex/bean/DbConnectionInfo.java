package si.zennonex.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * Which product's database a tenant's connection belongs to.
 */
@Data
public class DbConnectionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer produktId;
}
