package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

import lombok.Data;

/**
 * A category (or, with parent_id, a group) of items on the register's buttons.
 */
@Data
@Table(name = "blg_kategorija")
public class BlgKategorija implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String naziv;

	@Column(name = "status_blg")
	private Integer statusBlg;

	@Column(name = "parent_id")
	private Integer parentId;

	@Column(name = "sort_order")
	private Integer sortOrder;

	@Column(name = "color_id")
	private Integer colorId;
}
