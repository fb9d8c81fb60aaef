package com.privonex.health.hppatient.modules.doctorsprofile.models;

import java.io.Serializable;

/**
 * A person who follows or recommends a doctor's network profile: name, qualification, picture,
 * node, type (a care provider or another member) and whether the user follows it.
 */
public class DoctoProfileRecommendersFollowListModel implements Serializable {
    private String name;
    private String qualification;
    private String created;
    private String nodeId;
    private String profileImg;
    private String type;
    private boolean followedByUser;
    private String TYPE_HP_OR_OTHERS;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFollowedByUser() {
        return followedByUser;
    }

    public void setFollowedByUser(boolean followedByUser) {
        this.followedByUser = followedByUser;
    }

    public String getTYPE_HP_OR_OTHERS() {
        return TYPE_HP_OR_OTHERS;
    }

    public void setTYPE_HP_OR_OTHERS(String TYPE_HP_OR_OTHERS) {
        this.TYPE_HP_OR_OTHERS = TYPE_HP_OR_OTHERS;
    }

}
