package unnamed;

public final class AndroidIdFlags implements AvailabilityCheck
{
    private static final ContentSync<Boolean> androidIdDeleteFlag;
    
    static {
        // Flags are read under the measurement package. The delete feature defaults to true, and
        // the log flag is registered but never read here.
        final FlagFactory flagFactory = new FlagFactory(FlagSource.a("com.google.android.gms.measurement"));
        androidIdDeleteFlag = flagFactory.d("measurement.androidId.delete_feature", true);
        flagFactory.d("measurement.log_androidId_enabled", false);
    }
    
    @Override
    public final boolean isAvailable() {
        return AndroidIdFlags.androidIdDeleteFlag.n();
    }
}
