package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Finds the factory of a SIXml message class by the class's simple name, as saved states store it.
 * Each message class of this package carries its factory as the nested class Factory.
 */
public final class SixmlMessageFactories {
	/**
	 * Builds a message of one class from its XML node.
	 */
	public interface Factory {
		SixmlMessage createMessage(XmlNode xml);
	}

	private SixmlMessageFactories() {
	}

	/**
	 * Throws IllegalArgumentException when this package has no message class of that name.
	 */
	public static Factory named(String name) {
		try {
			return (Factory) Class.forName(SixmlMessageFactories.class.getPackage().getName() + "." + name + "$Factory")
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IllegalArgumentException("No message factory " + name, e);
		}
	}
}
