/*
 * Represents one conversation entry in a session list, keyed by its type and value, with the last
 * message time, the content, the sender name and an unread counter. The is-methods compare
 * itemtype against the four type constants. update and updateSystemItem merge a newer entry into
 * an existing one, and equals/hashCode make entries for the same conversation match in
 * collections.
 */
package com.torrabex.trmsg.entity;

public class Item {
	/**
	 * itemtype is expected to hold one of these codes; the is-methods compare by exact string, so
	 * any other value makes all four return false.
	 */
	public static final String TYPE_CONTACT = "1";
	public static final String TYPE_GROUP = "2";
	public static final String TYPE_ROOM = "3";
	public static final String TYPE_NOTIFICATION = "4";

	private Long id;
	private String Name;
	private String sid;
	private String userid;

	private String itemtype;//会话类型
	private String itemvalue;//会话id
	private String createtime;//上次接收消息时间
	private int unreadCount;
	private String actualname;//最后一条记录的发送人姓名

	private String content;

	private String isAt;

	public String getIsAt() {
		return isAt;
	}

	public void setIsAt(String isAt) {
		this.isAt = isAt;
	}

	public Item(Long id, String name, String sid, String userid, String itemtype, String itemvalue, String createtime, int unreadCount, String actualname, String content, String isAt) {
		this.id = id;
		Name = name;
		this.sid = sid;
		this.userid = userid;
		this.itemtype = itemtype;
		this.itemvalue = itemvalue;
		this.createtime = createtime;
		this.unreadCount = unreadCount;
		this.actualname = actualname;
		this.content = content;
		this.isAt = isAt;
	}

	public Item() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	public String getItemvalue() {
		return itemvalue;
	}

	public void setItemvalue(String itemvalue) {
		this.itemvalue = itemvalue;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Merges a newer entry: time and content are replaced and unread counts add up (3 held plus 2
	 * incoming gives 5). The sender name is replaced only when the incoming one is non-empty, so a
	 * blank name never erases a known one.
	 */
	public Item update(Item item) {
		this.createtime = item.getCreatetime();
		this.unreadCount = this.unreadCount + item.getUnreadCount();
		this.content = item.getContent();
		if (item.getActualname() != null && !"".equals(item.getActualname())) {
			this.actualname = item.getActualname();
		}
		return this;
	}

	/**
	 * Same merge as update, but the sender name is never touched.
	 */
	public Item updateSystemItem(Item item) {
		this.createtime = item.getCreatetime();
		this.unreadCount = this.unreadCount + item.getUnreadCount();
		this.content = item.getContent();
		return this;
	}

	/**
	 * Requires itemtype to be non-null.
	 */
	public boolean isContact() {
		return getItemtype().equals(TYPE_CONTACT);
	}

	public boolean isRoom() {
		return getItemtype().equals(TYPE_ROOM);
	}

	public boolean isGroup() {
		return getItemtype().equals(TYPE_GROUP);
	}

	public boolean isSystomNotication() {
		return getItemtype().equals(TYPE_NOTIFICATION);
	}

	public String getActualname() {
		return actualname;
	}

	public void setActualname(String actualname) {
		this.actualname = actualname;
	}

	/**
	 * Two items are equal when type and value match, whatever their time, content or unread count;
	 * the argument's type and value must be non-null, and hashCode uses the same pair.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Item ? (((Item) o).getItemtype().equals(itemtype) && ((Item) o).getItemvalue().equals(itemvalue)) : false;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(itemtype, itemvalue);
	}

}
