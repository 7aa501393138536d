package unnamed;

/**
 * Deprecated class whose one method, getLabel, always throws NullPointerException.
 */
@Deprecated
public final class Placeholder {

   public final String getLabel() {
      throw null;
   }
}
