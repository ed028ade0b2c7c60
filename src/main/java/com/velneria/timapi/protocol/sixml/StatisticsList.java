package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/** 
 * Generic container for statistics
 * 
 * 
 */
public class StatisticsList extends SixmlContainer {

	
		
	private final List<Statistic>  m_Statistic = new ArrayList<Statistic>() ;
	

	
	public StatisticsList(){
			
	}
	
	/**
	 * Returns the live list; entries are added or removed through it, and toXmlNode writes them in
	 * list order.
	 */
	public List<Statistic> getStatistic() {
			return m_Statistic;
	}

	

	public XmlNode toXmlNode(){
	
		XmlNode node = new XmlNode("sixml:StatisticsList");
		
		
		
		for(Statistic data : m_Statistic){
			xmlAddChild(node, "sixml:Statistic", data);
		}
		
		return node;
	}
	

		/**
		 * Convert constructor creating a instance of StatisticsList from the XmlNode
		 * @param node
		 */
		public StatisticsList(final XmlNode node) {
			
							
			for(XmlNode mytype:xmlGetChildren(node, "sixml:Statistic")){
				m_Statistic.add(new Statistic(mytype));
			}
		}

	
	/**
	 * Copy-constructor creating a deep-copy of the given instance
	 * @param other
	 */
	public StatisticsList(final StatisticsList  other) {
		super(other);
		for (final Statistic data : other.m_Statistic)
		{
			// Null entries are copied as null, keeping the copy's size and positions equal to
			// other's.
			m_Statistic.add((data!=null) ? new Statistic(data) : null); 
		}
		
	}


}
