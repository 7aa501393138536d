package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.ByteString;

public final class BasicAuthHeaders {

    /** Builds a "Basic" HTTP authentication header value using the default charset. */
    public static String basicAuth(String username, String password) {
        return basicAuthWithCharset(username, password, StandardCharsets.ISO_8859_1);
    }

    /**
     * Builds a "Basic" HTTP authentication header value, encoding the credentials
     * with the given charset before Base64.
     */
    public static String basicAuthWithCharset(String username, String password, Charset charset) {
        // Joined with a colon before encoding. For example, "user" and "pw" give "user:pw", which
        // becomes "Basic dXNlcjpwdw==".
        String credentials = username + ":" + password;
        // The charset decides the bytes for non-ASCII characters, so both sides must agree on it.
        String encoded = ByteString.encodeString(credentials, charset).base64();
        return "Basic " + encoded;
    }
}
