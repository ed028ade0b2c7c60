package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * An error response. Its root node is named "Message", while the other responses here use
 * "Response".
 */
public class Response_Error extends SaferpayMessage {
	private ResponseHeader m_ResponseHeader = null;
	private String m_Behavior = null;
	private String m_ErrorName = null;
	private String m_ErrorMessage = null;
	private String m_TransactionId = null;
	private List<String> m_ErrorDetail = null;
	private String m_ProcessorName = null;
	private String m_ProcessorResult = null;
	private String m_ProcessorMessage = null;

    public Response_Error() {
    }

    /**
     * ErrorDetail is copied into a new ArrayList, so adding to or removing from one list does not
     * change the other. A null list stays null, and an empty list stays empty.
     */
    public Response_Error(final Response_Error _source) {
        super(_source);

        m_ResponseHeader = (_source.m_ResponseHeader == null) ? null : new ResponseHeader(_source.m_ResponseHeader);
		m_Behavior = _source.m_Behavior;
		m_ErrorName = _source.m_ErrorName;
		m_ErrorMessage = _source.m_ErrorMessage;
		m_TransactionId = _source.m_TransactionId;

        if (_source.m_ErrorDetail != null) {
            m_ErrorDetail = new ArrayList<String>();
            for (String node : _source.m_ErrorDetail)
                m_ErrorDetail.add(node);
        }

		m_ProcessorName = _source.m_ProcessorName;
		m_ProcessorResult = _source.m_ProcessorResult;
		m_ProcessorMessage = _source.m_ProcessorMessage;
    }

	/**
	 * Returns Scope of the error
	 * @return String
	 */
	public String getBehavior() {
		return m_Behavior;
	}

	/**
	 * Returns Detailed error information
	 * @return List<String>
	 */
	public List<String> getErrorDetail() {
		// This returns the internal list itself. Changes made by the caller show up in this
		// message and in its JSON output.
		return m_ErrorDetail;
	}

	/**
	 * Returns Human-readable error text of the error
	 * @return String
	 */
	public String getErrorMessage() {
		return m_ErrorMessage;
	}

	/**
	 * Returns Human-readable name of the error
	 * @return String
	 */
	public String getErrorName() {
		return m_ErrorName;
	}

	/**
	 * Returns Processor, acquirer message
	 * @return String
	 */
	public String getProcessorMessage() {
		return m_ProcessorMessage;
	}

	/**
	 * Returns Name of processor/acquirer
	 * @return String
	 */
	public String getProcessorName() {
		return m_ProcessorName;
	}

	/**
	 * Returns Result of the processing at the processor/acquirer
	 * @return String
	 */
	public String getProcessorResult() {
		return m_ProcessorResult;
	}

	/**
	 * Returns ResponseHeader
	 * @return ResponseHeader
	 */
	public ResponseHeader getResponseHeader() {
		return m_ResponseHeader;
	}

	/**
	 * Returns Transaction ID, if already generated
	 * @return String
	 */
	public String getTransactionId() {
		return m_TransactionId;
	}

	/**
	 * Sets Scope of the error
	 * @param _sBehavior
	 */
	public void setBehavior(String _sBehavior) {
        m_Behavior = _sBehavior;
	}

	/**
	 * Sets Detailed error information
	 * @param _sErrorDetail
	 */
	public void setErrorDetail(List<String> _sErrorDetail) {
        // The given list is stored as is, not copied.
        m_ErrorDetail = _sErrorDetail;
	}

	/**
	 * Sets Human-readable error text of the error
	 * @param _sErrorMessage
	 */
	public void setErrorMessage(String _sErrorMessage) {
        m_ErrorMessage = _sErrorMessage;
	}

	/**
	 * Sets Human-readable name of the error
	 * @param _sErrorName
	 */
	public void setErrorName(String _sErrorName) {
        m_ErrorName = _sErrorName;
	}

	/**
	 * Sets Processor, acquirer message
	 * @param _sProcessorMessage
	 */
	public void setProcessorMessage(String _sProcessorMessage) {
        m_ProcessorMessage = _sProcessorMessage;
	}

	/**
	 * Sets Name of processor/acquirer
	 * @param _sProcessorName
	 */
	public void setProcessorName(String _sProcessorName) {
        m_ProcessorName = _sProcessorName;
	}

	/**
	 * Sets Result of the processing at the processor/acquirer
	 * @param _sProcessorResult
	 */
	public void setProcessorResult(String _sProcessorResult) {
        m_ProcessorResult = _sProcessorResult;
	}

	/**
	 * Sets ResponseHeader
	 * @param _sResponseHeader
	 */
	public void setResponseHeader(ResponseHeader _sResponseHeader) {
        m_ResponseHeader = _sResponseHeader;
	}

	/**
	 * Sets Transaction ID, if already generated
	 * @param _sTransactionId
	 */
	public void setTransactionId(String _sTransactionId) {
        m_TransactionId = _sTransactionId;
	}

    /**
     * Behavior, ErrorName and ErrorMessage are read unconditionally. Every other field is guarded
     * by jsonHasChild and stays null when absent.
     */
    public Response_Error(final JsonNode _sNode) {
        m_ResponseHeader = new ResponseHeader(jsonGetChild(_sNode, "ResponseHeader"));
        m_Behavior = (String) jsonGetChild(_sNode, "Behavior").getValue();
        m_ErrorName = (String) jsonGetChild(_sNode, "ErrorName").getValue();
        m_ErrorMessage = (String) jsonGetChild(_sNode, "ErrorMessage").getValue();
        if (jsonHasChild(_sNode, "TransactionId"))
            m_TransactionId = (String) jsonGetChild(_sNode, "TransactionId").getValue();

        // When ErrorDetail is absent the field stays null. When it is present but has no children
        // it becomes an empty list. Entries keep the node's child order.
        if (jsonHasChild(_sNode, "ErrorDetail")) {
            m_ErrorDetail = new ArrayList<String>();
            for (JsonNode node : jsonGetChild(_sNode, "ErrorDetail").getChildren())
                m_ErrorDetail.add((String) node.getValue());
        }

        if (jsonHasChild(_sNode, "ProcessorName"))
            m_ProcessorName = (String) jsonGetChild(_sNode, "ProcessorName").getValue();
        if (jsonHasChild(_sNode, "ProcessorResult"))
            m_ProcessorResult = (String) jsonGetChild(_sNode, "ProcessorResult").getValue();
        if (jsonHasChild(_sNode, "ProcessorMessage"))
            m_ProcessorMessage = (String) jsonGetChild(_sNode, "ProcessorMessage").getValue();
    }

    @Override
    public JsonNode toJsonNode() {
        // The root node name differs from the other responses ("Message" rather than "Response").
        final JsonNode sNode = new JsonNode("Message");

        jsonAddChild(sNode, "ResponseHeader", m_ResponseHeader);
        jsonAddChild(sNode, "Behavior", m_Behavior);
        jsonAddChild(sNode, "ErrorName", m_ErrorName);
        jsonAddChild(sNode, "ErrorMessage", m_ErrorMessage);
        if (m_TransactionId != null)
            jsonAddChild(sNode, "TransactionId", m_TransactionId);

        // A null list writes no ErrorDetail node. An empty list writes an empty one, which parses
        // back as an empty list.
        if (m_ErrorDetail != null) {
            final JsonNode jsonNode = new JsonNode("ErrorDetail");
            // This is a non-dictionary node, so entries are added as keyless list items. That
            // matches how the constructor reads them via getChildren().
            jsonNode.setIsDictionary(false);

            for (String node : m_ErrorDetail)
                jsonAddListChild(jsonNode, node);

            // The list node is appended directly to the children rather than through jsonAddChild.
            sNode.getChildren().add(jsonNode);
        }

        if (m_ProcessorName != null)
            jsonAddChild(sNode, "ProcessorName", m_ProcessorName);
        if (m_ProcessorResult != null)
            jsonAddChild(sNode, "ProcessorResult", m_ProcessorResult);
        if (m_ProcessorMessage != null)
            jsonAddChild(sNode, "ProcessorMessage", m_ProcessorMessage);

        return sNode;
    }
}
