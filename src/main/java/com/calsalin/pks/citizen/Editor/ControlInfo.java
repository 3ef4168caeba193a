package com.calsalin.pks.citizen.Editor;

/*
 * What the attribute form knows about one of its fields: the field name, its label, whether it
 * is mandatory, and its validation rule from config.json (e.g. "fixedNumberOnly;6").
 */
public class ControlInfo {

    private String fieldName;
    private String label;
    private boolean mandatory;
    private String validation;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }
}
