/*
 * Describes one call participant as a Jackson-mapped bean. @JsonIgnoreProperties(ignoreUnknown =
 * true) lets a signal carry fields this class lacks without failing the mapping. The audio and
 * video getters turn a null flag into false, while the pause and stop getters hand back the raw
 * Boolean, which may be null. Identity comes from equals and hashCode: userId is required and must
 * match, and userType must match null-safely. The remaining fields play no part in identity.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One side of a video consultation as exchanged in session signals. Two entries are the same
 * participant when their user ids and user types match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Participant implements Serializable {
    private String userId;
    private String userType;
    private String connectionId;
    private Boolean isAudioEnabled;
    private Boolean isVideoEnabled;
    private Boolean isPause;
    private Boolean isStopped;
    private String jsonVersion;
    private int errorCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    /**
     * Returns false for a missing flag, so callers can unbox the result without a null check.
     */
    public Boolean getIsAudioEnabled() {
        return isAudioEnabled != null && isAudioEnabled;
    }

    public void setIsAudioEnabled(Boolean isAudioEnabled) {
        this.isAudioEnabled = isAudioEnabled;
    }

    public Boolean getIsVideoEnabled() {
        return isVideoEnabled != null && isVideoEnabled;
    }

    public void setIsVideoEnabled(Boolean isVideoEnabled) {
        this.isVideoEnabled = isVideoEnabled;
    }

    /**
     * Unlike the audio and video getters, this returns the stored Boolean as is. Unboxing it
     * directly throws NullPointerException when the signal had no value.
     */
    public Boolean getIsPause() {
        return isPause;
    }

    public void setIsPause(Boolean isPause) {
        this.isPause = isPause;
    }

    public Boolean getIsStopped() {
        return isStopped;
    }

    public void setIsStopped(Boolean isStopped) {
        this.isStopped = isStopped;
    }

    public String getJsonVersion() {
        return jsonVersion;
    }

    public void setJsonVersion(String jsonVersion) {
        this.jsonVersion = jsonVersion;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Participant)) return false;
        Participant other = (Participant) o;
        // A null userId never matches, not even another null, so an entry without an id equals
        // only itself. userType is compared null-safely. For example, ids "7"/"7" with types
        // "doctor"/"patient" are unequal, while "7"/"7" with null/null are equal.
        return userId != null && userId.equals(other.userId)
                && (userType == null ? other.userType == null : userType.equals(other.userType));
    }

    @Override
    public int hashCode() {
        // Hashes only userId, which equal entries always share, so the equals and hashCode
        // contract holds. Entries that differ only in userType share a hash.
        return userId == null ? 0 : userId.hashCode();
    }
}
