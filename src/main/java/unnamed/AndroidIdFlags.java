/*
 * Reports availability through one boolean flag, created when the class loads from a factory bound
 * to the measurement package's content-provider URI. isAvailable returns that flag's get() value.
 */
package unnamed;

public final class AndroidIdFlags implements AvailabilityCheck
{
    private static final PhenotypeFlag<Boolean> androidIdDeleteFlag;
    
    static {
        final PhenotypeFlag.Factory flagFactory = new PhenotypeFlag.Factory(PhenotypeConstants.getContentProviderUri("com.google.android.gms.measurement"));
        androidIdDeleteFlag = flagFactory.createFlag("measurement.androidId.delete_feature", true);
        flagFactory.createFlag("measurement.log_androidId_enabled", false);
    }
    
    @Override
    public final boolean isAvailable() {
        return AndroidIdFlags.androidIdDeleteFlag.get();
    }
}
