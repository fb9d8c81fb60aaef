/*
 * A plain Serializable holder with a getter and setter per field and no logic of its own. Being
 * Serializable lets HPLocationList receive a whole list of these as one Intent extra and forward a
 * single one to the timings screen.
 */
package com.privonex.health.hppatient.modules.hplist.model;


/**
 * A practice location of a care provider (or a service offered there): name, address, contacts,
 * the kind of consultation and its weekly timing slots.
 */
public class LocationModel implements java.io.Serializable {
    private String branchId;
    private String offeringsType;
    private String serviceId;
    /**
     * Shown as the title of each location row and forwarded unchanged as the "practiceLocation"
     * extra when a row is tapped.
     */
    private String vpname;
    private String emails;
    /**
     * Shown under the name in each location row; no formatting or null check is applied before
     * display.
     */
    private String address;
    private String website;
    /**
     * Read through getTime rather than isTime, and stays false until a setter call changes it.
     */
    private boolean time;
    private String url;
    /**
     * Kept as one string that is not parsed here; HPLocationList passes it on as the "slot" extra.
     */
    private String timingSlot;
    private String id;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getOfferingsType() {
        return offeringsType;
    }

    public void setOfferingsType(String offeringsType) {
        this.offeringsType = offeringsType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getVpname() {
        return vpname;
    }

    public void setVpname(String vpname) {
        this.vpname = vpname;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public boolean getTime() {
        return time;
    }

    public void setTime(boolean time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTimingSlot() {
        return timingSlot;
    }

    public void setTimingSlot(String timingSlot) {
        this.timingSlot = timingSlot;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
