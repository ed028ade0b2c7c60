package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/** 
 * Contains the additional sub transactions of a combined transaction
 * 
 * 
 */
public class SubTransactionList extends SixmlContainer {

	
		
	private final List<SubTransaction>  m_SubTransaction = new ArrayList<SubTransaction>() ;
	

	
	public SubTransactionList(){
			
	}
	
	/**
	 * Returns the live list; callers add or remove SubTransaction entries through it, and
	 * toXmlNode writes them in list order.
	 */
	public List<SubTransaction> getSubTransaction() {
			return m_SubTransaction;
	}

	

	public XmlNode toXmlNode(){
	
		XmlNode node = new XmlNode("sixml:SubTransactionList");
		
		
		
		for(SubTransaction data : m_SubTransaction){
			xmlAddChild(node, "sixml:SubTransaction", data);
		}
		
		return node;
	}
	

		/**
		 * Convert constructor creating a instance of SubTransactionList from the XmlNode
		 * @param node
		 */
		public SubTransactionList(final XmlNode node) {
			
							
			for(XmlNode mytype:xmlGetChildren(node, "sixml:SubTransaction")){
				m_SubTransaction.add(new SubTransaction(mytype));
			}
		}

	
	/**
	 * Copy-constructor creating a deep-copy of the given instance
	 * @param other
	 */
	public SubTransactionList(final SubTransactionList  other) {
		super(other);
		for (final SubTransaction data : other.m_SubTransaction)
		{
			// Each entry goes through SubTransaction's copy constructor, so Amounts are not
			// shared; null entries stay null at the same position.
			m_SubTransaction.add((data!=null) ? new SubTransaction(data) : null); 
		}
		
	}


}
