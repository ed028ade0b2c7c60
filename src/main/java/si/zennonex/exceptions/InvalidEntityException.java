/*
 * Unchecked DataAccessException subtype that carries just a message, letting callers catch this
 * case on its own.
 */
package si.zennonex.exceptions;

import org.springframework.dao.DataAccessException;

public class InvalidEntityException extends DataAccessException{

	public InvalidEntityException(String message) {
		super(message);
	}

}
