/*
 * Carries one member of a group, with a member id, a manager flag held as a string, a display name
 * and a face file, as a serializable bean that has only accessors.
 */
package com.torrabex.trmsg.entity;

import java.io.Serializable;

public class GroupMember implements Serializable{

	private String memberid;

	private String ismanager;

	private String actualname;

	private String facefile;
	
	public String getFacefile() {
		return facefile;
	}

	public void setFacefile(String facefile) {
		this.facefile = facefile;
	}

	public String getActualname() {
		return actualname;
	}

	public void setActualname(String actualname) {
		this.actualname = actualname;
	}

	
	public String getIsmanager() {
		return ismanager;
	}

	public void setIsmanager(String ismanager) {
		this.ismanager = ismanager;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

}
