// Stand-in for Play services' IAdvertisingIdService under the name AdvertisingIdServiceProxy uses.
package unnamed;

public interface AdvertisingIdInterface extends AdvertisingIdService {
}
