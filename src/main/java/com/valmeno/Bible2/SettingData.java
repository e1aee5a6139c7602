/*
 * Holds one settings record: an integer id and four strings for version, date, time and plan. It
 * is filled either through the five-argument constructor or through the setters, and read back
 * through the matching getters.
 */
package com.valmeno.Bible2;

public class SettingData {
    /**
     * The fields are public, so callers can read or write them directly without going through the
     * accessors.
     */
    public int _id;
    public String _B_version;
    public String _B_date;
    public String _B_time;
    public String _B_plan;


    // Empty constructor
    public SettingData(){

    }
    // constructor
    public SettingData(int id, String B_version, String B_date,String B_time, String B_plan){
        // Arguments are stored exactly as passed, in the order id, version, date, time, plan, with
        // no validation; null strings stay null.
        this._id = id;
        this._B_version = B_version;
        this._B_date = B_date;
        this._B_time = B_time;
        this._B_plan= B_plan;
    }



    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int id){
        this._id = id;
    }

    // getting Version
    public String getVersion(){
        return this._B_version;
    }

    // setting Version
    public void setVersion(String B_version){
        this._B_version = B_version;
    }

    // getting Date
    public String getDate(){
        return this._B_date;
    }

    // setting Date
    public void setDate(String B_date){
        this._B_date = B_date;
    }
    
    // getting Time
    public String getTime(){
        return this._B_time;
    }

    // setting Time
    public void setTime(String B_time){
        this._B_time = B_time;
    }
    
    
  // getting Plan
    public String getPlan(){
        return this._B_plan;
    }

    // setting Plan
    public void setPlan(String B_plan){
        this._B_plan = B_plan;
    }

   

    
}
