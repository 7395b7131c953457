/*
 * Single-method callback that takes a context, two scopes and parameter values, and returns an
 * Object.
 */
package org.di.core;

public interface Invoker {
    public Object invoke(ExecutionContext context, Scope scope, Scope thisScope, Object[] parameterValues);
}
