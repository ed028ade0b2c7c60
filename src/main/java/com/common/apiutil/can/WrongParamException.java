/*
 * Exception for wrong parameters: a CommonException whose four constructors forward to the
 * superclass and whose description never changes.
 */
package com.common.apiutil.can;

import com.common.apiutil.CommonException;

/**
 * 参数错误异常
 */
public class WrongParamException extends CommonException{

	/**
	 * A fixed serial number keeps serialized instances compatible as long as it is not changed.
	 */
	private static final long serialVersionUID = 8612451431999960520L;

	public WrongParamException() {
		super();
	}

	@Override
	public String getDescription() {
		// Returned whatever message or cause the exception was built with.
		return "Unexpected error occur!";
	}
	
	public WrongParamException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public WrongParamException(String detailMessage) {
		super(detailMessage);
	}

	public WrongParamException(Throwable throwable) {
		super(throwable);
	}

}
