/*
 * Separate unchecked DataAccessException subtype with only a message, catchable apart from other
 * data-access errors.
 */
package si.zennonex.exceptions;

import org.springframework.dao.DataAccessException;

public class NoSuchEntityException extends DataAccessException{

	public NoSuchEntityException(String message) {
		super(message);
	}

}
