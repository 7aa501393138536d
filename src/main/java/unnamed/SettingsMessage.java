/*
 * Settings message built on Message2, holding a type, name, info and three flags, with presence
 * bits kept in bitField. Its Builder can only set the name. One default instance is registered in
 * the static block and backs newBuilder. dynamicMethod answers the base class's requests with a
 * new instance, a builder, message info, the default instance, a shared lazily created parser or a
 * byte 1.
 */
package unnamed;

public final class SettingsMessage extends Message2<SettingsMessage, SettingsMessage.Builder> implements MessageContract {
    private static final SettingsMessage defaultInstance;

    private static volatile MessageParser<SettingsMessage> parser;
    /**
     * Presence bits: hasType tests bit 1, setName sets bit 2 and hasLocked tests bit 32.
     */
    private int bitField;
    private int type;
    private String name = "";
    private SettingsInfo info;
    private boolean enabled;
    private boolean visible;
    private boolean locked;

    private SettingsMessage() {
    }

    private final void setName(final String value) {
        if (value == null) {
            // throw null raises a NullPointerException, so a null name leaves both the bit and the
            // field unchanged.
            throw null;
        }

        this.bitField |= 2;
        this.name = value;
    }

    public static Builder newBuilder() {
        return (Builder) defaultInstance.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // The request number is translated through EnumOrdinalMap.ordinalMap at methodToInvoke -
        // 1, and anything that maps outside cases 1 to 7 throws UnsupportedOperationException.
        switch (EnumOrdinalMap.ordinalMap[methodToInvoke - 1]) {
            case 1:
                return new SettingsMessage();
            case 2:
                return new Builder();
            case 3:
                Object[] fields = new Object[]{"", "", "", "", "", "", ""};
                return Message2.buildMessageInfo(defaultInstance, "", fields);
            case 4:
                return defaultInstance;
            case 5:
                // Double-checked locking on the volatile parser field builds a single
                // DefaultParser and shares it between threads.
                MessageParser result = parser;
                if (result == null) {
                    synchronized (SettingsMessage.class) {
                        result = parser;
                        if (result == null) {
                            result = new Message2.DefaultParser<>(defaultInstance);
                            parser = result;
                        }
                    }
                }

                return result;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final boolean hasType() {
        return (this.bitField & 1) != 0;
    }

    public final int getType() {
        return this.type;
    }

    public final String getName() {
        return this.name;
    }

    public final SettingsInfo getInfo() {
        // An unset info returns the shared default SettingsInfo rather than null.
        SettingsInfo current = this.info;
        if (current == null) {
            current = SettingsInfo.getDefaultInstance();
        }

        return current;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean hasLocked() {
        return (this.bitField & 32) != 0;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    static {
        // The default instance is registered with the base class when the class loads, and
        // newBuilder builds from it.
        SettingsMessage instance = new SettingsMessage();
        defaultInstance = instance;
        registerDefaultInstance(SettingsMessage.class, instance);
    }

    public static final class Builder extends Message2.ProtoBuilderBase<SettingsMessage, Builder> implements MessageContract {
        private Builder() {
            super(SettingsMessage.defaultInstance);
        }

        public final Builder setName(String value) {
            // When isBuilt is set, copyOnWrite runs first and the flag is cleared, so later
            // setters skip the copy until the next build.
            if (this.isBuilt) {
                this.copyOnWrite();
                this.isBuilt = false;
            }

            ((SettingsMessage) this.instance).setName(value);
            return this;
        }
    }
}
