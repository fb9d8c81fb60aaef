/*
 * Serializable holder for one comment's author name, profile image, text and creation time, with
 * getters and setters and no logic. All four strings start as "", so unset fields read back empty
 * instead of null.
 */
package com.privonex.health.hppatient.fragments.TalteVia.healthmodel;

import java.io.Serializable;

/**
 * One comment on a health network item: who wrote it, when, and its text.
 */
public class CommentsListModel implements Serializable {
    public String name = "";
    public String profileImg = "";
    public String comment = "";
    public String created = "";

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
