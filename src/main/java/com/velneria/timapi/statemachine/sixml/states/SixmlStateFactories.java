package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

/**
 * Finds the factory of a state class by the class's simple name, as saved states store it. Each
 * state class of this package carries its factory as the nested class Factory.
 */
public final class SixmlStateFactories {
	/**
	 * Builds a state of one class for a context.
	 */
	public interface Factory {
		AbstractState createState(AbstractContext context);
	}

	private SixmlStateFactories() {
	}

	/**
	 * Throws IllegalArgumentException when this package has no state class of that name.
	 */
	public static Factory named(String name) {
		try {
			return (Factory) Class.forName(SixmlStateFactories.class.getPackage().getName() + "." + name + "$Factory")
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IllegalArgumentException("No state factory " + name, e);
		}
	}
}
