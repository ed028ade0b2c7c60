/*
 * Distinct unchecked DataAccessException subtype holding only a message, so callers can catch it
 * separately.
 */
package si.zennonex.exceptions;

import org.springframework.dao.DataAccessException;

public class DuplicateEntityException extends DataAccessException {

	public DuplicateEntityException(String message) {
		super(message);
	}

}
