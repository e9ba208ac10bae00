/*
 * Discards values: a method ignoring any object, plus Commons IO's shared do-nothing IOConsumer.
 */
package app.noop;

import org.apache.commons.io.function.IOConsumer;

public abstract class IoConsumers {

  public static void ignore(final Object value) {
    // Intentionally does nothing.
  }

  public static IOConsumer noopConsumer() {
    return IOConsumer.NOOP_IO_CONSUMER;
  }
}
