/*
 * Holds one branch record as plain mutable state, with every field public and also reachable
 * through a getter and setter pair that hit the same storage. It implements Serializable and every
 * field is a String or a double, so Java serialization can write the whole object. No method here
 * validates or derives a value.
 */
package com.privonex.health.hppatient.models;

/**
 * A branch (location) of an organization where a service is offered.
 */
public class BranchModel implements java.io.Serializable {

    public String id;
    public String name;
    public String serviceId;
    public String address;
    public String zip;
    public String city;
    public String state;
    public String country;
    /**
     * Stored as text only; nothing in this class opens, parses or checks it.
     */
    public String locationMapUrl;
    /**
     * Latitude and longitude are primitives, so an unset branch reads as 0.0, 0.0 and cannot be
     * told apart from a real point at those coordinates.
     */
    public double latitude;
    public double longitude;
    /**
     * Kept as a String, not a boolean; this class gives the text no meaning.
     */
    public String unavailable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLocationMapUrl() {
        return locationMapUrl;
    }

    public void setLocationMapUrl(String locationMapUrl) {
        this.locationMapUrl = locationMapUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(String unavailable) {
        this.unavailable = unavailable;
    }
}
