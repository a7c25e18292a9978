/*
 * Contract for attaching labelled values to an exception and formatting them into a message; one
 * label may hold several values, and both add and set return a context.
 */
package app.exception.context;

import java.util.List;
import java.util.Set;

public interface ExceptionContext {
    ExceptionContext addContextValue(String label, Object value);

    List getContextEntries();

    Set getContextLabels();

    List getContextValues(String label);

    Object getFirstContextValue(String label);

    String getFormattedExceptionMessage(String baseMessage);

    ExceptionContext setContextValue(String label, Object value);
}
