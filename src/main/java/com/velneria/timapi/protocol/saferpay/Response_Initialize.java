package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;
import com.velneria.timapi.protocol.TimeDate;

/**
 * An Initialize response carrying the payment token, its expiry and the redirect decision.
 */
public class Response_Initialize extends SaferpayMessage {
	private ResponseHeader m_ResponseHeader = null;
	private String m_Token = null;
	private TimeDate m_Expiration = null;
	private Boolean m_LiabilityShift = null;
	private Boolean m_RedirectRequired = null;
	private Redirect m_Redirect = null;

    public Response_Initialize() {
    }

    /**
     * ResponseHeader and Redirect are copied through their copy constructors. Expiration is the
     * same TimeDate object as in the source, and the Boolean fields are immutable.
     */
    public Response_Initialize(final Response_Initialize _source) {
        super(_source);

        m_ResponseHeader = (_source.m_ResponseHeader == null) ? null : new ResponseHeader(_source.m_ResponseHeader);
		m_Token = _source.m_Token;
		m_Expiration = _source.m_Expiration;
		m_LiabilityShift = _source.m_LiabilityShift;
		m_RedirectRequired = _source.m_RedirectRequired;
		m_Redirect = (_source.m_Redirect == null) ? null : new Redirect(_source.m_Redirect);
    }

	/**
	 * Returns Time of expiry of the token.
	 * @return TimeDate
	 */
	public TimeDate getExpiration() {
		return m_Expiration;
	}

	/**
	 * Returns Indicates whether a liability shift can be expected or not.
	 * @return Boolean
	 */
	public Boolean getLiabilityShift() {
		return m_LiabilityShift;
	}

	/**
	 * Returns Redirect
	 * @return Redirect
	 */
	public Redirect getRedirect() {
		return m_Redirect;
	}

	/**
	 * Returns Indicates whether a redirect to the payment page is necessary or not.
	 * @return Boolean
	 */
	public Boolean getRedirectRequired() {
		return m_RedirectRequired;
	}

	/**
	 * Returns ResponseHeader
	 * @return ResponseHeader
	 */
	public ResponseHeader getResponseHeader() {
		return m_ResponseHeader;
	}

	/**
	 * Returns Payment token
	 * @return String
	 */
	public String getToken() {
		return m_Token;
	}

	/**
	 * Sets Time of expiry of the token.
	 * @param _sExpiration
	 */
	public void setExpiration(TimeDate _sExpiration) {
        m_Expiration = _sExpiration;
	}

	/**
	 * Sets Indicates whether a liability shift can be expected or not.
	 * @param _sLiabilityShift
	 */
	public void setLiabilityShift(Boolean _sLiabilityShift) {
        m_LiabilityShift = _sLiabilityShift;
	}

	/**
	 * Sets Redirect
	 * @param _sRedirect
	 */
	public void setRedirect(Redirect _sRedirect) {
        m_Redirect = _sRedirect;
	}

	/**
	 * Sets Indicates whether a redirect to the payment page is necessary or not.
	 * @param _sRedirectRequired
	 */
	public void setRedirectRequired(Boolean _sRedirectRequired) {
        m_RedirectRequired = _sRedirectRequired;
	}

	/**
	 * Sets ResponseHeader
	 * @param _sResponseHeader
	 */
	public void setResponseHeader(ResponseHeader _sResponseHeader) {
        m_ResponseHeader = _sResponseHeader;
	}

	/**
	 * Sets Payment token
	 * @param _sToken
	 */
	public void setToken(String _sToken) {
        m_Token = _sToken;
	}

    /**
     * Token, Expiration and RedirectRequired are read unconditionally. LiabilityShift and Redirect
     * stay null when absent.
     */
    public Response_Initialize(final JsonNode _sNode) {
        m_ResponseHeader = new ResponseHeader(jsonGetChild(_sNode, "ResponseHeader"));
        m_Token = (String) jsonGetChild(_sNode, "Token").getValue();
        m_Expiration = new TimeDate("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", (String) jsonGetChild(_sNode, "Expiration").getValue());

        if (jsonHasChild(_sNode, "LiabilityShift"))
            m_LiabilityShift = (Boolean) jsonGetChild(_sNode, "LiabilityShift").getValue();
        // RedirectRequired is read even when no Redirect node follows. The flag and the Redirect
        // object are read independently.
        m_RedirectRequired = (Boolean) jsonGetChild(_sNode, "RedirectRequired").getValue();
        if (jsonHasChild(_sNode, "Redirect"))
            m_Redirect = new Redirect(jsonGetChild(_sNode, "Redirect"));
    }

    @Override
    public JsonNode toJsonNode() {
        final JsonNode sNode = new JsonNode("Response");

        jsonAddChild(sNode, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(sNode, "Token", m_Token);
        // Expiration is formatted without a null check, so it must be set before serializing. The
        // pattern matches the one used when parsing.
        jsonAddChild(sNode, "Expiration", m_Expiration.format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        if (m_LiabilityShift != null)
            jsonAddChild(sNode, "LiabilityShift", m_LiabilityShift);
        // RedirectRequired is added unconditionally, whereas LiabilityShift and Redirect are added
        // only when non-null.
        jsonAddChild(sNode, "RedirectRequired", m_RedirectRequired);
        if (m_Redirect != null)
            jsonAddChild(sNode, "Redirect", m_Redirect);

        return sNode;
    }
}
