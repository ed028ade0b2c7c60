package si.zennonex.blagajna.model;

import H5.Table;

import java.io.Serializable;

import lombok.Data;

/**
 * A country: its code (oznaka, e.g. SI) and name.
 */
@Data
@Table(name = "sif_drzava")
public class SifDrzava implements Serializable {

	private static final long serialVersionUID = 1L;

	private String oznaka;

	private String opis;
}
