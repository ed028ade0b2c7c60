/*
 * Envelope sent as JSON: a status code, an optional error key and description, and a data payload.
 * SUCCESS and FAILD create it with a status; map() followed by add() builds a key-value payload
 * that is stored as data.
 */
package si.zennonex.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class RestResponse<T> {


	private static final Logger log = Logger.getLogger(RestResponse.class);

	public static final Integer STATUS_SUCCESS = 1;
	
	public static final Integer STATUS_FAILD = 0;

	/**
	 * The map is only a builder handle and is the same object as data, so ignoring it here keeps
	 * its entries from being written twice.
	 */
	@JsonIgnore
	private Map<String, Object> map = null;

	T data;
	Integer status;
	String errorKey;
	String errorDescription;

	public static RestResponse FAILD() {
		return new RestResponse<>(STATUS_FAILD);
	}
	
	public static RestResponse SUCCESS() {
		return new RestResponse<>(STATUS_SUCCESS);
	}
	
	public RestResponse() {
	}

	public RestResponse(Integer status) {
		this.status = status;
	}
	

	public RestResponse<T> map() {
		if (map == null) {
			map = new HashMap<>();
			setData((T) map);
		}
		return this;
	}	

	/**
	 * map() must be called first; otherwise map is null and put throws NullPointerException. A
	 * repeated key overwrites the earlier value.
	 */
	public RestResponse<T> add(String key, Object value) {
		map.put(key, value);
		return this;
	}
	
	public void error() {
		this.status = STATUS_FAILD;
	}
	
	/**
	 * Sets the failure status and the generic key err.general, and logs the throwable with an
	 * empty message.
	 */
	public void generalError(Throwable t) {
		error();
		setErrorKey("err.general");
		log.error("", t);		
	}
	
	public T getData() {
		return data;
	}

	public String getErrorKey() {
		return errorKey;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public Integer getStatus() {
		return status;
	}

	
	public void setData(T data) {
		this.data = data;
	}

	public void setErrorKey(String errorKey) {
		this.errorKey = errorKey;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
