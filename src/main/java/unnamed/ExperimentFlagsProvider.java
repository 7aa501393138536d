/*
 * Supplies ExperimentFlags from ExperimentFlagsModule, wrapped by Providers.wrap and then
 * Providers.doubleCheck. The static isEnabled and isActive read the flags through one shared
 * instance.
 */
package unnamed;

public final class ExperimentFlagsProvider implements Provider {
  /**
   * Built when the class initializes, so the static queries need no setup by callers.
   */
  private static ExperimentFlagsProvider instance = new ExperimentFlagsProvider();
  private final Provider<ExperimentFlags> provider;

  private ExperimentFlagsProvider(Provider<ExperimentFlags> source) {
    this.provider = Providers.doubleCheck(source);
  }

  @Override
  public final Object get() {
    return this.provider.get();
  }

  public static boolean isEnabled() {
    // get() is declared to return Object, hence the cast.
    return ((ExperimentFlags)instance.get()).isEnabled();
  }

  public static boolean isActive() {
    return ((ExperimentFlags)instance.get()).isActive();
  }

  public ExperimentFlagsProvider() {
    this(Providers.wrap(new ExperimentFlagsModule()));
  }
}
