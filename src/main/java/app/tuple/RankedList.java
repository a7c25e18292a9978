/*
 * Holds its own copy of a list plus a rank; equality, hash and text use only the list, so
 * instances differing only in rank compare equal.
 */
package app.tuple;

import java.util.ArrayList;

public final class RankedList {
    public final ArrayList list;
    public final int rank;

    public RankedList(ArrayList list, int rank) {
        this.list = new ArrayList<>(list);
        this.rank = rank;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof RankedList)) return false;
        RankedList r = (RankedList) o;
        return list.equals(r.list);
    }

    @Override
    public final int hashCode() {
        return list.hashCode();
    }

    @Override
    public final String toString() {
        return "{ " + list + " }";
    }
}
