/*
 * Plain holder of one lab test's fields, all kept as strings, with no Jackson annotations and no
 * logic. Because it implements Serializable, an instance can be written with Java serialization,
 * which is how Android Intent extras and Bundles accept such objects.
 */
package com.privonex.health.hppatient.modules.consultation.model;


/**
 * One lab test ordered in a consultation note.
 */
public class LabOrder implements java.io.Serializable {
    private String id;
    private String testName;
    private String testReason;
    private String supporting;
    private String instructions;
    private String priority;
    /**
     * The due date and priority stay as text; nothing here parses the date or checks the priority
     * against a fixed set.
     */
    private String duedate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestReason() {
        return testReason;
    }

    public void setTestReason(String testReason) {
        this.testReason = testReason;
    }

    public String getSupporting() {
        return supporting;
    }

    public void setSupporting(String supporting) {
        this.supporting = supporting;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getDuedate() {
        return duedate;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }
}
