package app.core;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * The guarded type table of one resolution: a variable of the same declaration as the one being
 * resolved is left as it is (so a bound that names it cannot recurse); any other is looked up in
 * the table it wraps.
 */
public final class GuardedTypeTable extends Dispatcher {
    private final TypeVariable variable;
    private final Dispatcher unguarded;

    public GuardedTypeTable(TypeVariable variable, Dispatcher unguarded) {
        super(4);
        this.variable = variable;
        this.unguarded = unguarded;
    }

    @Override
    public Type resolveInternal(TypeVariable intermediate, GuardedTypeTable forDependants) {
        if (intermediate.getGenericDeclaration().equals(variable.getGenericDeclaration())) {
            return intermediate;
        }
        return unguarded.resolveInternal(intermediate, forDependants);
    }
}
