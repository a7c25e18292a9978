package app.exception.context;

import java.util.List;
import java.util.Set;

public interface ExceptionContext {
    /**
     * Both mutators return an ExceptionContext, so calls can be chained.
     */
    ExceptionContext addContextValue(String str, Object obj);

    List getContextEntries();

    Set getContextLabels();

    /**
     * One label can hold several values, hence a list here and a first-value lookup below.
     */
    List getContextValues(String str);

    Object getFirstContextValue(String str);

    String getFormattedExceptionMessage(String str);

    ExceptionContext setContextValue(String str, Object obj);
}
