package orm;

/**
 * The register's one registry of stored model classes, under the names its callers use.
 */
public final class BlagajnaInstanceKey {

    public static final EntityRegistry registry = new EntityRegistry();
    public static final EntityRegistry instance = registry;
    public static final EntityRegistry mapper = registry;
    public static final EntityRegistry key = registry;
    public static final EntityRegistry DEFAULT = registry;
    public static final EntityRegistry mapperFactory = registry;

    private BlagajnaInstanceKey() {
    }
}
