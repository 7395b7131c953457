package org.di.core;

/**
 * Unchecked exception that carries no message or cause.
 */
public final class StateException extends RuntimeException {
  public StateException() {
    super();
  }
}
