/*
 * Jackson bean for the message header. The field and the setter carry the same annotations, so the
 * date is read and written the same way.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Message header of invoice and business premise requests: "MessageID" and "DateTime".
 */
public class GlavaSporocila {
	@JsonProperty("MessageID")
	private String messageId;
	/**
	 * The pattern has no zone offset and no fractional seconds, so milliseconds are dropped and
	 * both sides must assume CET.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss", timezone = "CET")
	@JsonProperty("DateTime")
	private Date datumPosiljanja;

	public String getMessageId() {
		return messageId;
	}
	public Date getDatumPosiljanja() {
		return datumPosiljanja;
	}

	@JsonProperty("MessageID")
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss", timezone = "CET")
	@JsonProperty("DateTime")
	public void setDatumPosiljanja(Date datumPosiljanja) {
		this.datumPosiljanja = datumPosiljanja;
	}
}
