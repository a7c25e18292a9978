package app.model;

/** A node joined by weighted edges. */
public interface Node {
}
