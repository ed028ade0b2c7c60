/*
 * Holds a wallet's settings and converts them to and from a JsonNode tree named "Wallet".
 * toJsonNode writes the fields as children, the JsonNode constructor reads them back, and the copy
 * constructor duplicates an instance. Every field starts as null, and a null field stands for an
 * absent key, so reading a node and writing it again keeps the same optional keys. The getters and
 * setters neither copy nor check their arguments.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

import java.util.ArrayList;
import java.util.List;

public class Wallet extends SaferpayContainer
{
	private String m_Type;
	/**
	 * Null means there is no PaymentMethods key. The setter stores the caller's list itself and
	 * the getter returns it, so outside changes to that list show up in later output.
	 */
	private List<String> m_PaymentMethods;
	private Boolean m_RequestDeliveryAddress;
	private Boolean m_EnableAmountAdjustment;

	public Wallet()
	{
		m_Type = null;
		m_PaymentMethods = null;
		m_RequestDeliveryAddress = null;
		m_EnableAmountAdjustment = null;
	}

	public Boolean getEnableAmountAdjustment()
	{
		return m_EnableAmountAdjustment;
	}
	public List<String> getPaymentMethods()
	{
		return m_PaymentMethods;
	}
	public Boolean getRequestDeliveryAddress()
	{
		return m_RequestDeliveryAddress;
	}
	public String getType()
	{
		return m_Type;
	}
	public void setEnableAmountAdjustment(Boolean EnableAmountAdjustment)
	{
		m_EnableAmountAdjustment = EnableAmountAdjustment;
	}
	public void setPaymentMethods(List<String> PaymentMethods)
	{
		m_PaymentMethods = PaymentMethods;
	}
	public void setRequestDeliveryAddress(Boolean RequestDeliveryAddress)
	{
		m_RequestDeliveryAddress = RequestDeliveryAddress;
	}
	public void setType(String Type)
	{
		m_Type = Type;
	}

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Wallet");

		// Type is passed on without the null check that the other three fields get.
		jsonAddChild(node, "Type", m_Type);

		if (m_PaymentMethods != null)
		{
			JsonNode child = new JsonNode("PaymentMethods");
			// The child is flagged as non-dictionary and gets one list entry per string, in list
			// order.
			child.setIsDictionary(false);

			for (String element : m_PaymentMethods)
			{
				jsonAddListChild(child, element);
			}

			node.getChildren().add(child);
		}

		if (m_RequestDeliveryAddress != null)
		{
			jsonAddChild(node, "RequestDeliveryAddress", m_RequestDeliveryAddress);
		}

		if (m_EnableAmountAdjustment != null)
		{
			jsonAddChild(node, "EnableAmountAdjustment", m_EnableAmountAdjustment);
		}

		return node;
	}

	public Wallet(Wallet source)
	{
		super(source);
		m_Type = source.m_Type;
		if (source.m_PaymentMethods != null)
		{
			// A fresh list is built so later changes to the source's list do not reach this copy.
			// The strings are shared, which is harmless because they are immutable.
			m_PaymentMethods = new ArrayList<String>();
			for (String element : source.m_PaymentMethods)
			{
				m_PaymentMethods.add(element);
			}
		}

		m_RequestDeliveryAddress = source.m_RequestDeliveryAddress;
		m_EnableAmountAdjustment = source.m_EnableAmountAdjustment;
	}

	public Wallet(JsonNode node)
	{
		m_Type = (String) jsonGetChild(node, "Type").getValue();

		if (jsonHasChild(node, "PaymentMethods"))
		{
			m_PaymentMethods = new ArrayList<String>();
			for (JsonNode element : jsonGetChild(node, "PaymentMethods").getChildren())
			{
				m_PaymentMethods.add((String) element.getValue());
			}
		}

		if (jsonHasChild(node, "RequestDeliveryAddress"))
		{
			m_RequestDeliveryAddress = (boolean) jsonGetChild(node, "RequestDeliveryAddress").getValue();
		}

		if (jsonHasChild(node, "EnableAmountAdjustment"))
		{
			m_EnableAmountAdjustment = (boolean) jsonGetChild(node, "EnableAmountAdjustment").getValue();
		}

	}
}
