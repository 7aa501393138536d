/*
 * Finds string values in a two-level map: first by URI string, then by name. The name may be
 * prefixed with a package name.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Lookup table of string values grouped by URI, keyed by an optionally prefixed name.
 */
public final class UriValueStore {

    private final Map<String, Map<String, String>> valuesByUri;

    UriValueStore(Map<String, Map<String, String>> valuesByUri) {
        this.valuesByUri = valuesByUri;
    }

    @Nullable
    public final String lookup(@Nullable Uri uri, @Nullable String uriStr, @Nullable String packageName, String flagName) {
        Map<String, Map<String, String>> uriMap = valuesByUri;
        String resolvedStr;
        // The Uri takes precedence over uriStr. If both are null, the result is null.
        if (uri != null) {
            resolvedStr = uri.toString();
        } else {
            if (uriStr == null) {
                return null;
            }
            resolvedStr = uriStr;
        }
        Map<String, String> flagMapForUri = uriMap.get(resolvedStr);
        if (flagMapForUri == null) {
            return null;
        }
        if (packageName != null) {
            // With a package name, the key is the package name followed by the flag name. For
            // example, "p." and "f" give "p.f". An empty flag name leaves the package name alone
            // as the key.
            String packageAndFlagName = String.valueOf(packageName);
            String flagNameCopy = String.valueOf(flagName);
            flagName = flagNameCopy.length() != 0 ? packageAndFlagName.concat(flagNameCopy) : new String(packageAndFlagName);
        }
        return flagMapForUri.get(flagName);
    }
}
