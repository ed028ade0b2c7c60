package mapping;

import java.lang.reflect.Field;

/**
 * One stored field of a model class and the column it is stored in.
 */
public class ColumnInfo {

    public final String name;
    public final Field field;

    public ColumnInfo(String name, Field field) {
        this.name = name;
        this.field = field;
    }

    @Override
    public String toString() {
        return name + " (" + field.getType().getSimpleName() + ")";
    }
}
