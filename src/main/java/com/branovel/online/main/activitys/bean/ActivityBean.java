/*
 * Plain holder for one activity's values, each a String stored and returned unchanged with no
 * parsing or checks, from which ActivityListAdapter reads the title, place, start and end times,
 * cost and head count.
 */
package com.branovel.online.main.activitys.bean;

public class ActivityBean {
    private String activityCreateId;
    private String activityId;
    private String activityTitle;
    private String cover;
    private String activityDesc;
    private String activityPlace;
    /**
     * Cost and head count are free text, which the adapter only prefixes with 费用: and 人数:.
     */
    private String activityCost;
    private String activityPeoples;
    private String activityType;
    private String activityPushTime;
    /**
     * Start and end times are kept as text and shown exactly as stored, joined by " - ".
     */
    private String startTime;
    private String endTime;
    private String enteredSettings;

    public String getActivityCreateId() { return activityCreateId; }
    public void setActivityCreateId(String activityCreateId) { this.activityCreateId = activityCreateId; }
    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }
    public String getActivityTitle() { return activityTitle; }
    public void setActivityTitle(String activityTitle) { this.activityTitle = activityTitle; }
    public void setCover(String cover) { this.cover = cover; }
    public void setActivityDesc(String activityDesc) { this.activityDesc = activityDesc; }
    public String getActivityPlace() { return activityPlace; }
    public void setActivityPlace(String activityPlace) { this.activityPlace = activityPlace; }
    public String getActivityCost() { return activityCost; }
    public void setActivityCost(String activityCost) { this.activityCost = activityCost; }
    public String getActivityPeoples() { return activityPeoples; }
    public void setActivityPeoples(String activityPeoples) { this.activityPeoples = activityPeoples; }
    public void setActivityType(String activityType) { this.activityType = activityType; }
    public void setActivityPushTime(String activityPushTime) { this.activityPushTime = activityPushTime; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public void setEnteredSettings(String enteredSettings) { this.enteredSettings = enteredSettings; }
}
