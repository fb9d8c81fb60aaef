/*
 * Serializable holder of one profile item, filled through setters and read by
 * DoctorProfileListAdapter and TestimonialsViewPagerAdapter. Being Serializable lets a whole list
 * of items travel in an Intent extra to the post detail screen.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.models;


/**
 * One item of a section of a doctor's profile (a post, a location, a qualification, ...).
 */
public class ProfileListItemModel implements java.io.Serializable {
    /**
     * Row title, hidden in the list when null or blank; also placed in a testimonial page's title
     * view.
     */
    private String itemTitle;
    private String type;
    /**
     * Main text of a row or a testimonial page; null is shown as empty.
     */
    private String itemText;
    /**
     * A drawable resource id; 0, the default, means no icon.
     */
    private int imageResorseId;
    private String description;
    private String contentId;
    private String imageUrl;
    private String videoFrame;
    private String featuredImage;
    /**
     * Only the value "POSTS" makes a row open the detail screen; the separate type field is not
     * consulted for that.
     */
    private String typeFrom;

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public int getImageResorseId() {
        return imageResorseId;
    }

    public void setImageResorseId(int imageResorseId) {
        this.imageResorseId = imageResorseId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoFrame() {
        return videoFrame;
    }

    public void setVideoFrame(String videoFrame) {
        this.videoFrame = videoFrame;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public String getTypeFrom() {
        return typeFrom;
    }

    public void setTypeFrom(String typeFrom) {
        this.typeFrom = typeFrom;
    }
}
