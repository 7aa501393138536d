/*
 * Pairs a UserCountry with the integer from the "wireguard_id" key. Gson leaves that id at 0 when
 * the key is missing.
 */
package net.lanneza.pt.api.modle;

import com.google.gson.annotations.SerializedName;

public class UserCountryVpnIdRespons
{
    private UserCountry country;
    @SerializedName("wireguard_id")
    private int         wireguardId;

    public UserCountryVpnIdRespons() {
    }

    public UserCountry getCountry() {
        return country;
    }

    public int getWireguardId() {
        return wireguardId;
    }
}
