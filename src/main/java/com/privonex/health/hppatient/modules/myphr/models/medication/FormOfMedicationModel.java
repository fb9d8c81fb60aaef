/*
 * Picker option for a medication form. It holds an id, a label and two drawable resource ids, one
 * for the active look and one for the inactive look. Selection is a plain flag; nothing here
 * unselects other forms.
 */
package com.privonex.health.hppatient.modules.myphr.models.medication;

import java.io.Serializable;

/**
 * A form of medication (tablet, syrup, ...) in the add-medication picker, with its active and
 * inactive icons.
 */
public class FormOfMedicationModel implements Serializable {
    private String id;
    private String label;
    private int imageResIdAct;
    private int imageResIdInAct;
    /**
     * Defaults to false. The setter is named setIsSelected, while the getter is isSelected.
     */
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getImageResIdAct() {
        return imageResIdAct;
    }

    public void setImageResIdAct(int imageResIdAct) {
        this.imageResIdAct = imageResIdAct;
    }

    public int getImageResIdInAct() {
        return imageResIdInAct;
    }

    public void setImageResIdInAct(int imageResIdInAct) {
        this.imageResIdInAct = imageResIdInAct;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
