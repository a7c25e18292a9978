package core;

/** A source of a single value. */
public interface StreamSource {
    void subscribe(ResultObserver observer);
}
