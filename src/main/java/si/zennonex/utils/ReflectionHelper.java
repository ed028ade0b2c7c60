/*
 * Provides JavaBeans reflection helpers that read and copy properties and create objects from a
 * class or class name. Each checked reflection failure is logged and rethrown as RuntimeException,
 * so callers handle no checked exceptions.
 */
package si.zennonex.utils;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class ReflectionHelper {

	private static final Logger		log		= Logger.getLogger( ReflectionHelper.class );

	public static void copyValue(Class<?> entityClass, Object target, Object source, String property)
	{
		PropertyDescriptor pd;
		try {
			// The getter is looked up on the source's runtime class but the setter on entityClass,
			// so source and target can be different types that share a property name; target has
			// to be an instance of entityClass or invoke fails.
			pd = new PropertyDescriptor(property, source.getClass());
			PropertyDescriptor pd2 = new PropertyDescriptor(property, entityClass);
			Method getter = pd.getReadMethod();
			Method setter = pd2.getWriteMethod();
			setter.invoke( target, getter.invoke( source, (Object[])null ));
		} catch (IntrospectionException | IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
			log.error("", e);
			throw new RuntimeException(e);
		}				
	}
	
	public static Object createDefaultInstance(Class<?> entityClass)
	{
		try {
			// Needs a public no-argument constructor, since getConstructor finds only public ones.
			return entityClass.getConstructor().newInstance();
		} catch (InstantiationException | IllegalArgumentException | IllegalAccessException | NoSuchMethodException | InvocationTargetException | SecurityException e) {
			log.error("", e);
			throw new RuntimeException(e);
		}
	}
	
	public static Class<?> getClass(String className)
	{
		try {
			// className must be fully qualified, e.g. "java.util.ArrayList".
			return Class.forName( className );
		} catch (ClassNotFoundException e) {
			log.error("", e);
			throw new RuntimeException(e);
		}
	}
	
	public static Object getValue(Object it, String fieldName)
	{
		try {
			// Resolves the bean getter for fieldName on the object's runtime class, so "name"
			// calls getName(), or isName() for a boolean property.
			PropertyDescriptor pd = new PropertyDescriptor(fieldName, it.getClass());
			Method getter = pd.getReadMethod();
			return getter.invoke( it, (Object[])null );
		} catch (IntrospectionException | IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
			log.error("", e);
			throw new RuntimeException(e);
		}
	}
}
