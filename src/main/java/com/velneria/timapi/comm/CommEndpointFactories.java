package com.velneria.timapi.comm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered CommEndpointFactory of each connection kind ("socket", "pcl", "intent").
 */
public final class CommEndpointFactories {
	private static final Map<String, CommEndpointFactory> factories = new ConcurrentHashMap<>();

	private CommEndpointFactories() {
	}

	public static void addFactory(String name, CommEndpointFactory factory) {
		factories.put(name, factory);
	}

	/**
	 * Throws IllegalArgumentException when no factory is registered under the name.
	 */
	public static CommEndpointFactory getFactory(String name) {
		CommEndpointFactory factory = factories.get(name);
		if (factory == null) {
			throw new IllegalArgumentException("No comm endpoint factory " + name);
		}
		return factory;
	}
}
