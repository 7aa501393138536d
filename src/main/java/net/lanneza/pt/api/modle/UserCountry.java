/*
 * Holds a country read by Gson from the "country_code" and "country_name" JSON keys, with
 * read-only getters.
 */
package net.lanneza.pt.api.modle;

import com.google.gson.annotations.SerializedName;

public class UserCountry
{
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_name")
    private String countryName;

    public UserCountry() {
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }
}
