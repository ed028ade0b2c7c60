/*
 * Holds one row of the server_order table. Lombok's @Data generates getters, setters, equals,
 * hashCode and toString over the nine instance fields, so there are no hand-written accessors to
 * keep in step.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.sql.Timestamp;

import lombok.Data;

@Data
@Table(name = "server_order")
public class ServerOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "order_number")
	private String orderNumber;

	@Column(name = "order_table")
	private String orderTable;

	@Column(name = "order_timestamp")
	private Timestamp orderTimestamp;

	@Column(name = "order_status")
	private String orderStatus;

	@Column(name = "order_user")
	private Integer orderUser;

	@Column(name = "cash_register_code")
	private String cashRegisterCode;

	/**
	 * Kept as a plain String; nothing in this class parses it.
	 */
	@Column(name = "json_data")
	private String jsonData;

	@Column(name = "locked_at")
	private Timestamp lockedAt;

	@Column(name = "locked_from")
	private String lockedFrom;

}
