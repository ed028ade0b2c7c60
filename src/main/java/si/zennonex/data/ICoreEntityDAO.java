/*
 * Paged lookup contract: returns a DBPage of T, optionally limited to a schema and a field list.
 */
package si.zennonex.data;

import java.io.Serializable;

public interface ICoreEntityDAO<T, ID extends Serializable> {

    DBPage<T> findAll(String schema, String[] fields, DBPageRequest dbPageRequest, Class<T> clazz);

    DBPage<T> findAll(DBPageRequest dbPageRequest, Class<T> clazz);
}
