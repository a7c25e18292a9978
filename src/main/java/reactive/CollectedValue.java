package reactive;

/** An item handed to a collector. */
public interface CollectedValue {
}
