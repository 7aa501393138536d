package net.lanneza.pt.api.modle;

/**
 * The latest app version code and database version that the server offers.
 */
public class AppVersion
{
    /**
     * There are no setters; the values come only from parsing the server's answer.
     */
    private long appVersion;
    private long databaseVersion;

    public long getAppVersion() {
        return appVersion;
    }

    public long getDatabaseVersion() {
        return databaseVersion;
    }
}
