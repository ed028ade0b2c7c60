package orm;

import java.util.HashMap;
import java.util.Map;

import mapping.EntityInfo;

/**
 * The model classes the app stores, each with how it is stored.
 */
public class EntityRegistry {

    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();

    public synchronized <T> void register(Class<T> entityClass) {
        if (!entities.containsKey(entityClass)) {
            entities.put(entityClass, new EntityInfo<>(entityClass));
        }
    }

    /**
     * The class's own entry, else the nearest registered superclass's (so an extended view
     * object is stored as its model), else a new entry for the class.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> EntityInfo<T> forClass(Class<T> entityClass) {
        for (Class<?> c = entityClass; c != null; c = c.getSuperclass()) {
            EntityInfo<?> info = entities.get(c);
            if (info != null) {
                return (EntityInfo<T>) info;
            }
        }
        register(entityClass);
        return (EntityInfo<T>) entities.get(entityClass);
    }
}
