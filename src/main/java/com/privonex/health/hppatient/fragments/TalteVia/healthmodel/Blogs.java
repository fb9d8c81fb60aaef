/*
 * Serializable holder for one blog entry, with public fields, matching getters and setters, and no
 * logic. Every string starts as "" and the attachment list starts as an empty ArrayList, so a
 * newly built Blogs reads back empty values, not null, until a setter stores null. Because it is
 * Serializable, the whole object, including its list of BlogResources, can be put in an Intent
 * extra or Bundle. That only works while every element of the list is itself Serializable.
 */
package com.privonex.health.hppatient.fragments.TalteVia.healthmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One blog of the organisation's blog list, with its attachments.
 */
public class Blogs implements Serializable {
    public String uuid = "";
    public String title = "";
    public String author = "";
    public String dateCreated = "";
    /**
     * A separate field from dateCreated. The two are independent, and setting one leaves the other
     * unchanged.
     */
    public String createdDate = "";
    public String post = "";
    public String profileUrl = "";
    public String profileFullUrl = "";
    public String type = "";
    /**
     * Starts empty rather than null, so code can iterate the list without a null check unless a
     * setter stores null.
     */
    public ArrayList<BlogResources> blogResourcesArrayList = new ArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getProfileFullUrl() {
        return profileFullUrl;
    }

    public void setProfileFullUrl(String profileFullUrl) {
        this.profileFullUrl = profileFullUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<BlogResources> getBlogResourcesArrayList() {
        return blogResourcesArrayList;
    }

    /**
     * Stores the given reference instead of copying its items, so later changes to the caller's
     * list show up through this object.
     */
    public void setBlogResourcesArrayList(ArrayList<BlogResources> blogResourcesArrayList) {
        this.blogResourcesArrayList = blogResourcesArrayList;
    }
}
