/*
 * Represents a converted amount as an XML element. The element text is the integer value, and ten
 * optional attributes carry the currency, the value's exponent and four integer/exponent pairs:
 * rate, markup and their regulated variants. toXmlNode emits only the attributes whose fields are
 * non-null, and the XmlNode constructor sets a field only when its attribute is present, so absent
 * attributes stay absent across a read and a write. The copy constructor copies every field; as
 * all are String or Long, the two copies stay independent.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class AmountDcc extends SixmlContainer
{
	/**
	 * Amount value, scaled by the exponent.
	 */
	private Long m_value;
	private String m_Currency;
	private Long m_Exponent;
	/**
	 * Rate and RateExponent are stored and serialized as two separate integers. No code here
	 * combines them, so any scaling is left to the caller.
	 */
	private Long m_Rate;
	private Long m_RateExponent;
	/**
	 * Markup follows the same pattern as Rate, with MarkupExponent as its separate exponent.
	 */
	private Long m_Markup;
	private Long m_MarkupExponent;
	/**
	 * Set to indicate a Regulation applying to this Conversion.
	 */
	private Long m_RateRegulated;
	/**
	 * These three complete the regulated set alongside m_RateRegulated. Each mirrors its
	 * non-regulated counterpart and, like it, stays null until set or parsed.
	 */
	private Long m_RateExponentRegulated;
	private Long m_MarkupRegulated;
	private Long m_MarkupExponentRegulated;

	public AmountDcc()
	{
		// Only the value gets a non-null default, because toXmlNode writes it as text without a
		// check.
		m_value = 0L;
		m_Currency = null;
		m_Exponent = null;
		m_Rate = null;
		m_RateExponent = null;
		m_Markup = null;
		m_MarkupExponent = null;
		m_RateRegulated = null;
		m_RateExponentRegulated = null;
		m_MarkupRegulated = null;
		m_MarkupExponentRegulated = null;
	}

	public String getCurrency()
	{
		return m_Currency;
	}
	public Long getExponent()
	{
		return m_Exponent;
	}
	public Long getMarkup()
	{
		return m_Markup;
	}
	public Long getMarkupExponent()
	{
		return m_MarkupExponent;
	}
	/**
	 * Set to indicate a Regulation applying to this Conversion.
	 */
	public Long getMarkupExponentRegulated()
	{
		return m_MarkupExponentRegulated;
	}
	/**
	 * Set to indicate a Regulation applying to this Conversion.
	 */
	public Long getMarkupRegulated()
	{
		return m_MarkupRegulated;
	}
	public Long getRate()
	{
		return m_Rate;
	}
	public Long getRateExponent()
	{
		return m_RateExponent;
	}
	/**
	 * Set to indicate a Regulation applying to this Conversion.
	 */
	public Long getRateExponentRegulated()
	{
		return m_RateExponentRegulated;
	}
	/**
	 * Set to indicate a Regulation applying to this Conversion.
	 */
	public Long getRateRegulated()
	{
		return m_RateRegulated;
	}
	/**
	 * Amount value, scaled by the exponent.
	 */
	public Long getValue()
	{
		return m_value;
	}
	public void setCurrency(String Currency)
	{
		m_Currency = Currency;
	}
	public void setExponent(Long Exponent)
	{
		m_Exponent = Exponent;
	}
	public void setMarkup(Long Markup)
	{
		m_Markup = Markup;
	}
	public void setMarkupExponent(Long MarkupExponent)
	{
		m_MarkupExponent = MarkupExponent;
	}
	/**
	 * Set to indicate a Regulation applying to this Conversion.
	 */
	public void setMarkupExponentRegulated(Long MarkupExponentRegulated)
	{
		m_MarkupExponentRegulated = MarkupExponentRegulated;
	}
	/**
	 * Set to indicate a Regulation applying to this Conversion.
	 */
	public void setMarkupRegulated(Long MarkupRegulated)
	{
		m_MarkupRegulated = MarkupRegulated;
	}
	public void setRate(Long Rate)
	{
		m_Rate = Rate;
	}
	public void setRateExponent(Long RateExponent)
	{
		m_RateExponent = RateExponent;
	}
	/**
	 * Set to indicate a Regulation applying to this Conversion.
	 */
	public void setRateExponentRegulated(Long RateExponentRegulated)
	{
		m_RateExponentRegulated = RateExponentRegulated;
	}
	/**
	 * Set to indicate a Regulation applying to this Conversion.
	 */
	public void setRateRegulated(Long RateRegulated)
	{
		m_RateRegulated = RateRegulated;
	}
	/**
	 * Amount value, scaled by the exponent.
	 */
	public void setValue(Long value)
	{
		m_value = value;
	}

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AmountDcc");

		// Attributes are then set in a fixed order, each only when its field is non-null. For
		// example, a value of 1250 with only Currency set yields the text "1250" and a single
		// Currency attribute.
		node.setTextContent(m_value.toString());
		if (m_Currency != null)
		{
			xmlSetAttribute(node, "Currency", m_Currency);
		}

		if (m_Exponent != null)
		{
			xmlSetAttribute(node, "Exponent", m_Exponent.toString());
		}

		if (m_Rate != null)
		{
			xmlSetAttribute(node, "Rate", m_Rate.toString());
		}

		if (m_RateExponent != null)
		{
			xmlSetAttribute(node, "RateExponent", m_RateExponent.toString());
		}

		if (m_Markup != null)
		{
			xmlSetAttribute(node, "Markup", m_Markup.toString());
		}

		if (m_MarkupExponent != null)
		{
			xmlSetAttribute(node, "MarkupExponent", m_MarkupExponent.toString());
		}

		if (m_RateRegulated != null)
		{
			xmlSetAttribute(node, "RateRegulated", m_RateRegulated.toString());
		}

		if (m_RateExponentRegulated != null)
		{
			xmlSetAttribute(node, "RateExponentRegulated", m_RateExponentRegulated.toString());
		}

		if (m_MarkupRegulated != null)
		{
			xmlSetAttribute(node, "MarkupRegulated", m_MarkupRegulated.toString());
		}

		if (m_MarkupExponentRegulated != null)
		{
			xmlSetAttribute(node, "MarkupExponentRegulated", m_MarkupExponentRegulated.toString());
		}

		return node;
	}

	public AmountDcc(AmountDcc source)
	{
		super(source);
		// Every field is first reset to the no-arg defaults and then overwritten with the source's
		// value, so the result matches the source field for field.
		m_value = 0L;
		m_Currency = null;
		m_Exponent = null;
		m_Rate = null;
		m_RateExponent = null;
		m_Markup = null;
		m_MarkupExponent = null;
		m_RateRegulated = null;
		m_RateExponentRegulated = null;
		m_MarkupRegulated = null;
		m_MarkupExponentRegulated = null;
		m_value = source.m_value;
		m_Currency = source.m_Currency;
		m_Exponent = source.m_Exponent;
		m_Rate = source.m_Rate;
		m_RateExponent = source.m_RateExponent;
		m_Markup = source.m_Markup;
		m_MarkupExponent = source.m_MarkupExponent;
		m_RateRegulated = source.m_RateRegulated;
		m_RateExponentRegulated = source.m_RateExponentRegulated;
		m_MarkupRegulated = source.m_MarkupRegulated;
		m_MarkupExponentRegulated = source.m_MarkupExponentRegulated;
	}

	public AmountDcc(XmlNode node)
	{
		// Fields start at the no-arg defaults, so an attribute absent from the node leaves its
		// field null, and empty text leaves the value at 0.
		m_value = 0L;
		m_Currency = null;
		m_Exponent = null;
		m_Rate = null;
		m_RateExponent = null;
		m_Markup = null;
		m_MarkupExponent = null;
		m_RateRegulated = null;
		m_RateExponentRegulated = null;
		m_MarkupRegulated = null;
		m_MarkupExponentRegulated = null;
		// Empty text reads as 0; other text goes through Long.parseLong, which throws
		// NumberFormatException if it is not a valid long.
		m_value = !node.getTextContent().isEmpty() ? Long.parseLong(node.getTextContent()) : 0L;
		if (xmlHasAttribute(node, "Currency"))
		{
			m_Currency = xmlGetAttribute(node, "Currency");
		}

		if (xmlHasAttribute(node, "Exponent"))
		{
			m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty()
				? Long.parseLong(xmlGetAttribute(node, "Exponent"))
				: 0L;
		}

		if (xmlHasAttribute(node, "Rate"))
		{
			// Every numeric attribute follows the same rule: absent keeps null, an empty string
			// gives 0, and text such as "98765" parses to 98765, which toXmlNode later writes back
			// as "98765".
			m_Rate = !xmlGetAttribute(node, "Rate").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Rate")) : 0L;
		}

		if (xmlHasAttribute(node, "RateExponent"))
		{
			m_RateExponent = !xmlGetAttribute(node, "RateExponent").isEmpty()
				? Long.parseLong(xmlGetAttribute(node, "RateExponent"))
				: 0L;
		}

		if (xmlHasAttribute(node, "Markup"))
		{
			m_Markup = !xmlGetAttribute(node, "Markup").isEmpty()
				? Long.parseLong(xmlGetAttribute(node, "Markup"))
				: 0L;
		}

		if (xmlHasAttribute(node, "MarkupExponent"))
		{
			m_MarkupExponent = !xmlGetAttribute(node, "MarkupExponent").isEmpty()
				? Long.parseLong(xmlGetAttribute(node, "MarkupExponent"))
				: 0L;
		}

		// The regulated attributes are read independently of their non-regulated counterparts, so
		// a node may carry either set, both or neither.
		if (xmlHasAttribute(node, "RateRegulated"))
		{
			m_RateRegulated = !xmlGetAttribute(node, "RateRegulated").isEmpty()
				? Long.parseLong(xmlGetAttribute(node, "RateRegulated"))
				: 0L;
		}

		if (xmlHasAttribute(node, "RateExponentRegulated"))
		{
			m_RateExponentRegulated = !xmlGetAttribute(node, "RateExponentRegulated").isEmpty()
				? Long.parseLong(xmlGetAttribute(node, "RateExponentRegulated"))
				: 0L;
		}

		if (xmlHasAttribute(node, "MarkupRegulated"))
		{
			m_MarkupRegulated = !xmlGetAttribute(node, "MarkupRegulated").isEmpty()
				? Long.parseLong(xmlGetAttribute(node, "MarkupRegulated"))
				: 0L;
		}

		// As with the other exponents, an empty MarkupExponentRegulated is not left null but
		// becomes 0, so re-serializing emits it as "0".
		if (xmlHasAttribute(node, "MarkupExponentRegulated"))
		{
			m_MarkupExponentRegulated = !xmlGetAttribute(node, "MarkupExponentRegulated").isEmpty()
				? Long.parseLong(xmlGetAttribute(node, "MarkupExponentRegulated"))
				: 0L;
		}

	}
}
