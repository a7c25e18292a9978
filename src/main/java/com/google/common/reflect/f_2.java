package com.google.common.reflect;

import app.core.Dispatcher;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * The guarded type table of one resolution: a variable of the same declaration as the one being
 * resolved is left as it is (so a bound that names it cannot recurse); any other is looked up in
 * the table it wraps.
 */
public final class f_2 extends Dispatcher {
    private final TypeVariable variable;
    private final Dispatcher unguarded;

    public f_2(TypeVariable variable, Dispatcher unguarded) {
        super(4);
        this.variable = variable;
        this.unguarded = unguarded;
    }

    @Override
    public Type resolveInternal(TypeVariable intermediate, f_2 forDependants) {
        if (intermediate.getGenericDeclaration().equals(variable.getGenericDeclaration())) {
            return intermediate;
        }
        return unguarded.resolveInternal(intermediate, forDependants);
    }
}
