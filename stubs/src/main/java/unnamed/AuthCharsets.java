// Stand-in for OkHttp's internal Util: its default charset for credentials and addSuppressedIfPossible.
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class AuthCharsets {

    static final Charset DEFAULT = StandardCharsets.ISO_8859_1;

    static void addSuppressed(Throwable root, Throwable suppressed) {
        root.addSuppressed(suppressed);
    }
}
