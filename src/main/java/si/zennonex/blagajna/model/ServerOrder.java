package si.zennonex.blagajna.model;

import H5.a_2;
import H5.c_2;

import java.io.Serializable;
import java.sql.Timestamp;

import lombok.Data;

/**
 * Lombok's equals and hashCode use every field, so any setter changes the hash; don't mutate
 * instances held in hash-based collections.
 */
@Data
@c_2(name = "server_order")
public class ServerOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	@a_2(name = "order_number")
	private String orderNumber;

	@a_2(name = "order_table")
	private String orderTable;

	@a_2(name = "order_timestamp")
	private Timestamp orderTimestamp;

	@a_2(name = "order_status")
	private String orderStatus;

	@a_2(name = "order_user")
	private Integer orderUser;

	@a_2(name = "cash_register_code")
	private String cashRegisterCode;

	@a_2(name = "json_data")
	private String jsonData;

	@a_2(name = "locked_at")
	private Timestamp lockedAt;

	@a_2(name = "locked_from")
	private String lockedFrom;

}
