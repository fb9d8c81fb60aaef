/*
 * A mutable holder for one timeline item, filled field by field through its setters by
 * AlreNoRespParse.parseItems. Every text field starts as an empty string, so a fresh model returns
 * "" rather than null until a setter stores something else. The counters are kept as text, not
 * numbers. The three booleans start false. The fields are public as well as having accessors, so
 * screens may read or set them either way.
 */
package com.privonex.health.hppatient.fragments.TalteVia.healthmodel;

import java.io.Serializable;

/**
 * One item of the health network timeline (an article, a post or a health tip) with its author
 * node and the counters and flags the list and detail screens show. Passed between screens as a
 * Serializable extra.
 */
public class AlreNoModel implements Serializable {
    /**
     * Identifies the item itself; the JSON key "itemId" fills it.
     */
    public String itemId = "";
    /**
     * Identifies the author node the item belongs to, separate from itemId.
     */
    public String nodeId = "";
    public String name = "";
    public String profileImg = "";
    public String title = "";
    public String post = "";
    public String postSnippet = "";
    public String url = "";
    public String imageDet = "";
    public String contentImage = "";
    public String author = "";
    /**
     * Holds the item's type; the parser fills it from the JSON key "type", not "poatType".
     */
    public String poatType = "";
    /**
     * Starts empty here, but parsing sets ENABLED when the response has no status.
     */
    public String status = "";
    public String action = "";
    public String created = "";
    /**
     * Counters are strings, so "0" and "" both occur. A fresh model has "", while a parsed one has
     * "0" when the key is missing; callers doing arithmetic must parse them first.
     */
    public String likeCount = "";
    public String commentCount = "";
    public String shareCount = "";
    public String agreeCount = "";
    /**
     * Whether the signed-in user follows this item's node, from the JSON key "followedByUser".
     */
    public boolean followedByUser;
    /**
     * Whether the signed-in user has recommended the item, from the JSON key "recommendedByUser".
     */
    public boolean recommendedByUser;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPostSnippet() {
        return postSnippet;
    }

    public void setPostSnippet(String postSnippet) {
        this.postSnippet = postSnippet;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageDet() {
        return imageDet;
    }

    public void setImageDet(String imageDet) {
        this.imageDet = imageDet;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPoatType() {
        return poatType;
    }

    public void setPoatType(String poatType) {
        this.poatType = poatType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    public boolean isFollowedByUser() {
        return followedByUser;
    }

    public void setFollowedByUser(boolean followedByUser) {
        this.followedByUser = followedByUser;
    }

    public boolean isRecommendedByUser() {
        return recommendedByUser;
    }

    public void setRecommendedByUser(boolean recommendedByUser) {
        this.recommendedByUser = recommendedByUser;
    }

    /** Whether the signed-in user has liked this item. */
    public boolean itemLikedUser;

    public boolean isItemLikedUser() {
        return itemLikedUser;
    }

    /**
     * The setter carries an extra "Is" in its name; the parser calls it with the JSON key
     * "itemLikedUser".
     */
    public void setIsItemLikedUser(boolean itemLikedUser) {
        this.itemLikedUser = itemLikedUser;
    }
}
