package org.di.core;

/**
 * It is unchecked and carries no message. Only this package can build it.
 */
final class ControlException extends RuntimeException {

  private ControlException() {
  }

  // Package-visible entry to the private constructor.
  ControlException(byte b) {
    this();
  }
}
