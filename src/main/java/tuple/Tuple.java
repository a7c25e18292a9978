/*
 * A mutable holder of six public fields, the first typed as Comparable.
 */
package tuple;

public final class Tuple {
    public Comparable first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
}
