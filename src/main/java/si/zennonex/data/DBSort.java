package si.zennonex.data;

/**
 * The order of a page request: the columns with their direction.
 */
public class DBSort {

    public enum Direction { ASC, DESC }

    public static class Order {
        private final Direction direction;
        private final String property;

        public Order(Direction direction, String property) {
            this.direction = direction;
            this.property = property;
        }
    }

    private final Order[] orders;

    public DBSort(Order... orders) {
        this.orders = orders;
    }
}
