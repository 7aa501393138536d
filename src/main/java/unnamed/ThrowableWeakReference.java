package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference to a Throwable that compares by the referent's identity, with a hash fixed when
 * it is built.
 */
final class ThrowableWeakReference extends WeakReference<Throwable> {
  private final int identityHash;

  public ThrowableWeakReference(Throwable referent, ReferenceQueue<Throwable> queue) {
    super(referent, queue);
    if (referent == null) {
      throw new NullPointerException("The referent cannot be null");
    }
    // Stored now so hashCode stays the same after the referent is cleared.
    identityHash = System.identityHashCode(referent);
  }

  @Override
  public final boolean equals(Object object) {
    if (object != null && object.getClass() == ThrowableWeakReference.class) {
      if (this == object) {
        return true;
      }
      ThrowableWeakReference that = (ThrowableWeakReference) object;
      // Once both referents are cleared, get() is null on each, so equality rests on identityHash
      // alone.
      if (identityHash == that.identityHash && this.get() == that.get()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return identityHash;
  }
}
