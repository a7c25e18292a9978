/*
 * A node that reports its tag name; NamedElement adds an id.
 */
package model;

public interface Element {
    String tagName();
}
