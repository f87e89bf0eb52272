/*
 * Holds a contact's id, display name, department name and face file as a plain bean, with equality
 * and hashing based on the first three fields only.
 */
package com.torrabex.trmsg.entity;

public class ContactSimple {
	private String contactid;

	private String actualname;

	private String departname;

	private String facefile;

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public String getActualname() {
		return actualname;
	}

	public void setActualname(String actualname) {
		this.actualname = actualname;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public String getFacefile() {
		return facefile;
	}

	public void setFacefile(String facefile) {
		this.facefile = facefile;
	}

	/**
	 * Equality requires contactid, actualname and departname of this object to be non-null,
	 * ignores facefile, and falls back to identity for any other type; hashCode hashes the same
	 * three fields so the two stay consistent.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ContactSimple) {
			ContactSimple contact = (ContactSimple) o;
			return contactid.equals(contact.getContactid()) && actualname.equals(contact.getActualname())
					&& departname.equals(contact.getDepartname());
		} else
			return super.equals(o);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(contactid, actualname, departname);
	}
}
