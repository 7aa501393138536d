// Stand-in for the generated message that SettingsMessage holds as its info field.
package unnamed;

public final class SettingsInfo {

    private static final SettingsInfo DEFAULT_INSTANCE = new SettingsInfo();

    public static SettingsInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
