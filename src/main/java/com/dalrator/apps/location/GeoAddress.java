package com.dalrator.apps.location;

/**
 * Where the device is, as requests report it: country, region (province) and city.
 */
public class GeoAddress {
    String country;
    String region;
    String city;

    public GeoAddress(String country, String region, String city) {
        this.country = country;
        this.region = region;
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }
}
