/*
 * Holds one task record as strings: id, user id, name, assignee, due date and description, set
 * through the constructor or the setters and read back through the getters.
 */
package com.lanradex.mt.myfarm.models;

public class TaskClass {

    String id;
    String userid;
    String taskname;
    String assiqnto;
    String duedate;
    String taskdiscription;
    
    /**
     * Arguments are stored in the same order as the fields are declared. There is no no-argument
     * constructor, so every TaskClass starts from this one.
     */
    public TaskClass( String id, String userid, String taskname, String assiqnto, String duedate, String taskdiscription) {
		
		this.id = id;
		this.userid = userid;
		this.taskname = taskname;
		this.assiqnto = assiqnto;
		this.duedate = duedate;
		this.taskdiscription = taskdiscription;
	}
      
    public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getTaskname() {
		return taskname;
	}

	public String getAssiqnto() {
		return assiqnto;
	}

	public String getDuedate() {
		return duedate;
	}

	public String getTaskdiscription() {
		return taskdiscription;
	}
	
	public void setId(String id){
		this.id=id;
	}
	public void setUserid(String userid){
		this.userid=userid;
	}
	public void setTaskname(String taskname){
		this.taskname=taskname;
	}
	public void setAssiqnto(String assiqnto){
		this.assiqnto=assiqnto;
	}
	public void setDuedate(String duedate){
		this.duedate=duedate;
	}
	public void setTaskdiscription(String taskdiscription){
		this.taskdiscription=taskdiscription;
	}
}
