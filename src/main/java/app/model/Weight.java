package app.model;

/** The weight of an edge. */
public final class Weight {
    public final Object value;

    public Weight(Object value) {
        this.value = value;
    }
}
