package com.privonex.health.hppatient.modules.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

/**
 * Unknown JSON fields are ignored when reading, and null or empty fields are left out when this
 * model is written to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UserUnitSettingsModel extends BaseModel implements Parcelable{
    /**
     * Unit settings are held as Integer, so a field that was never set is null rather than 0.
     */
    private Integer height;
    private Integer weight;
    private Integer waist;
    private Integer temperature;
    private Integer bloodsugar;
    private Integer cholesterol;
    private Integer urineGlucose;
    private Integer bloodKetone;

    /**
     * Reads in exactly the order writeToParcel writes: id, then height, weight, waist,
     * temperature, bloodsugar, cholesterol, urineGlucose, bloodKetone. Moving a line on either
     * side shifts every later value into the wrong field.
     */
    private UserUnitSettingsModel(Parcel parcel) {
        setId(parcel.readString());
        setHeight((Integer) parcel.readValue(Integer.class.getClassLoader()));
        setWeight((Integer) parcel.readValue(Integer.class.getClassLoader()));
        setWaist((Integer) parcel.readValue(Integer.class.getClassLoader()));
        setTemperature((Integer) parcel.readValue(Integer.class.getClassLoader()));
        setBloodsugar((Integer) parcel.readValue(Integer.class.getClassLoader()));
        setCholesterol((Integer) parcel.readValue(Integer.class.getClassLoader()));
        setUrineGlucose((Integer) parcel.readValue(Integer.class.getClassLoader()));
        setBloodKetone((Integer) parcel.readValue(Integer.class.getClassLoader()));
    }

    public UserUnitSettingsModel() {

    }

    /**
     * Android uses this to rebuild instances from a Parcel, so Parcelable requires it to be
     * public, static and named CREATOR.
     */
    public static final Creator<UserUnitSettingsModel> CREATOR = new Creator<UserUnitSettingsModel>() {
        @Override
        public UserUnitSettingsModel createFromParcel(Parcel parcel) {
            return new UserUnitSettingsModel(parcel);
        }

        @Override
        public UserUnitSettingsModel[] newArray(int i) {
            // Creates an array of i empty slots. The elements are filled in later.
            return new UserUnitSettingsModel[i];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Gets blood ketone.
     *
     * @return the blood ketone
     */
    public Integer getBloodKetone() {
        return bloodKetone;
    }

    /**
     * Gets bloodsugar.
     *
     * @return the bloodsugar
     */
    public Integer getBloodsugar() {
        return bloodsugar;
    }

    /**
     * Gets cholesterol.
     *
     * @return the cholesterol
     */
    public Integer getCholesterol() {
        return cholesterol;
    }

    /**
     * Gets height.
     *
     * @return the height
     */
    public Integer getHeight() {
        return height;
    }

    /**
     * Gets temperature.
     *
     * @return the temperature
     */
    public Integer getTemperature() {
        return temperature;
    }

    /**
     * Gets urine glucose.
     *
     * @return the urine glucose
     */
    public Integer getUrineGlucose() {
        return urineGlucose;
    }

    /**
     * Gets waist.
     *
     * @return the waist
     */
    public Integer getWaist() {
        return waist;
    }

    /**
     * Gets weight.
     *
     * @return the weight
     */
    public Integer getWeight() {
        return weight;
    }

    /**
     * Sets blood ketone.
     *
     * @param bloodKetone the blood ketone
     * @return this model
     */
    public UserUnitSettingsModel setBloodKetone(Integer bloodKetone) {
        this.bloodKetone = bloodKetone;
        return this;
    }

    /**
     * Sets bloodsugar.
     *
     * @param bloodsugar the bloodsugar
     * @return this model
     */
    public UserUnitSettingsModel setBloodsugar(Integer bloodsugar) {
        this.bloodsugar = bloodsugar;
        return this;
    }

    /**
     * Sets cholesterol.
     *
     * @param cholesterol the cholesterol
     * @return this model
     */
    public UserUnitSettingsModel setCholesterol(Integer cholesterol) {
        this.cholesterol = cholesterol;
        return this;
    }

    /**
     * Sets height.
     *
     * @param height the height
     * @return this model
     */
    public UserUnitSettingsModel setHeight(Integer height) {
        this.height = height;
        return this;
    }

    /**
     * Sets temperature.
     *
     * @param temperature the temperature
     * @return this model
     */
    public UserUnitSettingsModel setTemperature(Integer temperature) {
        this.temperature = temperature;
        return this;
    }

    /**
     * Sets urine glucose.
     *
     * @param urineGlucose the urine glucose
     * @return this model
     */
    public UserUnitSettingsModel setUrineGlucose(Integer urineGlucose) {
        this.urineGlucose = urineGlucose;
        return this;
    }

    /**
     * Sets waist.
     *
     * @param waist the waist
     * @return this model
     */
    public UserUnitSettingsModel setWaist(Integer waist) {
        this.waist = waist;
        return this;
    }

    /**
     * Sets weight.
     *
     * @param weight the weight
     * @return this model
     */
    public UserUnitSettingsModel setWeight(Integer weight) {
        this.weight = weight;
        return this;
    }

    /**
     * Write order must stay in step with the private Parcel constructor. The flags argument is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getId());
        parcel.writeValue(getHeight());
        parcel.writeValue(getWeight());
        parcel.writeValue(getWaist());
        parcel.writeValue(getTemperature());
        parcel.writeValue(getBloodsugar());
        parcel.writeValue(getCholesterol());
        parcel.writeValue(getUrineGlucose());
        parcel.writeValue(getBloodKetone());
    }
}
