package app.noop;

public abstract class IntNoOps {

  /**
   * Accepts any int and has no side effects.
   */
  public static void ignore(final int value) {
    // Intentionally does nothing.
  }
}
