package org.di.core;

public interface Invoker {
    /**
     * It has a single abstract method, so a lambda can supply it.
     */
    public Object invoke(ExecutionContext co, Scope rowClass, Scope bn, Object[] parameterValues);
}
