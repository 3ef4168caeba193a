/*
 * Holds one event record's details as plain strings. Of the shown methods, only setYear writes a
 * field. The other fields return whatever was placed in them by other means, or null.
 */
package com.calsalin.pks.citizen.Events;

/*
 * The details of one event record: its year, dates and times, contact, cost, further
 * information and days off.
 */
public class MoreDetail {

    /**
     * Kept as text, like every field here; nothing in this class parses or checks the values.
     */
    private String year;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private String contactPerson;
    private String contactNumber;
    private String email;
    private String cost;
    private String addInfo;
    private String daysOff;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getCost() {
        return cost;
    }

    public String getAddInfo() {
        return addInfo;
    }

    public String getDaysOff() {
        return daysOff;
    }
}
