/*
 * Holds the text fields of a calendar entry as plain public strings, which the constructor stores
 * in its parameter order.
 */
package com.galvovik.advantage.models;

public class CalendarEvent {
    public String title;
    public String description;
    public String startDate;
    public String occurrence;
    public String endDate;
    public String reminder;
    public String location;
    public String timezone;

    /**
     * Parameters follow the field order, with occurrence between startDate and endDate, so callers
     * must pass dates and recurrence in that sequence.
     */
    public CalendarEvent(String title, String description, String startDate, String occurrence, String endDate,
                         String reminder, String location, String timezone) {
        this.title = title;
        this.description = description;
        this.startDate = startDate;
        this.occurrence = occurrence;
        this.endDate = endDate;
        this.reminder = reminder;
        this.location = location;
        this.timezone = timezone;
    }
}
