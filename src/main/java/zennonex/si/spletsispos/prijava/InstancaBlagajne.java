package zennonex.si.spletsispos.prijava;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * This installation of the register: row 1 of instanca_blagajne, written at registration and by
 * the sync, with the schema version (verzija) the database was built to.
 */
@Data
@Table(name = "instanca_blagajne")
public class InstancaBlagajne implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String verzija;

	@Column(name = "active_status")
	private Integer activeStatus;

	@Column(name = "fk_furs_elektronska_naprava_id")
	private Integer fkFursElektronskaNapravaId;

	@Column(name = "ime_naprave")
	private String imeNaprave;

	@Column(name = "unique_signature")
	private String uniqueSignature;

	@Column(name = "organization_id")
	private String organizationID;

	@Column(name = "activation_key")
	private String activationKey;

	@Column(name = "device_id")
	private String deviceId;

	@Column(name = "last_sync_date")
	private Date lastSyncDate;

	@Column(name = "backend_host")
	private String backendHost;

	@Column(name = "backend_context")
	private String backendContext;
}
