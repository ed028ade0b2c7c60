/*
 * Serializable holder for a list of company info entries plus three integer indices, with
 * hand-written equality over all four fields. equals and hashCode use the same four fields; a null
 * field matches only null and hashes as 0, and list equality defers to the list's own equals.
 */
package si.zennonex.blagajna;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import si.zennonex.bean.PodjetjeInfo;

@Data
public class PrijavljenaPodjetja implements Serializable {
	/**
	 * Fixed at 1, so serialized forms are accepted across builds while the fields stay the same.
	 */
	private static final long serialVersionUID = 1;

	List<PodjetjeInfo> podjetja;
	Integer indeksPodjetja;
	Integer indexProdukta;
	Integer indexNaprave;

	public boolean canEqual(Object o) {
		return o instanceof PrijavljenaPodjetja;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof PrijavljenaPodjetja)) {
			return false;
		}
		PrijavljenaPodjetja other = (PrijavljenaPodjetja) o;
		if (!other.canEqual(this)) {
			return false;
		}
		if (podjetja == null ? other.getPodjetja() != null : !podjetja.equals(other.getPodjetja())) {
			return false;
		}
		if (indeksPodjetja == null ? other.getIndeksPodjetja() != null : !indeksPodjetja.equals(other.getIndeksPodjetja())) {
			return false;
		}
		if (indexProdukta == null ? other.getIndexProdukta() != null : !indexProdukta.equals(other.getIndexProdukta())) {
			return false;
		}
		if (indexNaprave == null ? other.getIndexNaprave() != null : !indexNaprave.equals(other.getIndexNaprave())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// null polja prispevajo 0
		int result = 1;
		// Starting from 1, each field is added after multiplying by 59; with all four fields null
		// the result is 59^4 = 12117361.
		result = result * 59 + (podjetja == null ? 0 : podjetja.hashCode());
		result = result * 59 + (indeksPodjetja == null ? 0 : indeksPodjetja.hashCode());
		result = result * 59 + (indexProdukta == null ? 0 : indexProdukta.hashCode());
		result = result * 59 + (indexNaprave == null ? 0 : indexNaprave.hashCode());
		return result;
	}
}
