/*
 * Immutable pair of an integer kind and any payload, built on ExceptionBase.
 */
package app.exception;

public final class TaggedValue extends ExceptionBase {

    public final int kind;
    public final Object payload;

    public TaggedValue(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }
}
