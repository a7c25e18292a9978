package model;

/** An element with an id attribute. */
public abstract class NamedElement implements Element {
    public String id;
}
