package model;

/** An item placed in a list by the order of its key. */
public class OrderedItem {
    public final Key key;

    public OrderedItem(Key key) {
        this.key = key;
    }

    public static final class Key {
        public final int order;

        public Key(int order) {
            this.order = order;
        }
    }
}
