/*
 * Empty abstract base class that declares no fields or methods.
 */
package app.exception;

public abstract class ExceptionBase {
}
