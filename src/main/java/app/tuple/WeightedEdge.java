/*
 * Groups two nodes and a weight in final fields, with null-tolerant equality comparing all three
 * in order.
 */
package app.tuple;

import app.model.Node;
import app.model.Weight;

import java.util.Objects;

public final class WeightedEdge {
    public final Node first, second;
    public final Weight third;

    public WeightedEdge(Node first, Node second, Weight third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof WeightedEdge)) return false;
        WeightedEdge t = (WeightedEdge) o;
        return Objects.equals(first, t.first) &&
                Objects.equals(second, t.second) &&
                Objects.equals(third, t.third);
    }

    @Override
    public final int hashCode() {
        // XOR ignores order, so edges (a, b, w) and (b, a, w) share a hash though equals tells
        // them apart; if first equals second, their hashes cancel.
        return Objects.hashCode(first) ^ Objects.hashCode(second) ^ Objects.hashCode(third);
    }

    @Override
    public final String toString() {
        return "[ " + first + " , " + second + " : " + (third == null ? "null" : third.value) + " ]";
    }
}
