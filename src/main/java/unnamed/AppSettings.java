package unnamed;

/**
 * The app's fixed feature switches.
 */
public class AppSettings {

    /** Off: LIKE in the dictionary searches ignores case, so "app" finds APPLE. */
    public static final Setting caseSensitiveSearch = new Setting(false);

    public static class Setting {
        private final boolean enabled;

        /**
         * The constructor is package-private, so only classes in this package can make a switch.
         */
        Setting(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
