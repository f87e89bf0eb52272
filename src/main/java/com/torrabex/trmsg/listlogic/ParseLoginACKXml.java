/*
 * Parses the XML string the server sends after a successful login, builds a User and its related
 * records, and writes each record to the local database as soon as it is complete. parseXml walks
 * the start tags with a pull parser. A tag whose first attribute is "Name" switches the current
 * section. Any other tag's first attribute is passed to that section's parse method. Each record
 * starts on a fixed first key (S_1, sid) and is saved on a fixed last key, so attribute order in
 * the XML matters. State lives in fields across tags and calls: the User must come from the
 * Users.Login[ACK] section before any later section reads its userid. messageSidUpdate depends on
 * that same User.
 */
package com.torrabex.trmsg.listlogic;

import android.text.TextUtils;
import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.trmsg.Listener.onLoginErrorListener;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.Contactgroup;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.Item;
import com.torrabex.trmsg.entity.MailBox;
import com.torrabex.trmsg.entity.ServerInfo;
import com.torrabex.trmsg.entity.User;
import com.torrabex.trmsg.eventbus.EventTag;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 服务器返回登录成功的XML数据解析类
 */

public class ParseLoginACKXml {
	/**
	 * Kept as a field so the catch block in parseXml can close it as well.
	 */
	private StringReader reader;
	private String name;
	/**
	 * Name of the section now being parsed. It stays empty until a matching Name attribute
	 * appears, so value attributes before any section are ignored.
	 */
	private String currentTag = "";
	private int currentCNCount;// 用来区分CN节点为联系人分组的CN节点还是联系人的CN节点
	/**
	 * Created once, by the first Users.Login[ACK] section, and reused by later parseXml and
	 * messageSidUpdate calls on this instance. The errorcode and the userid that other sections
	 * copy both live here.
	 */
	private User user;
	private ServerInfo serverInfo;
	private MailBox mailBox;
	/**
	 * Record being filled for the current contact group. It is replaced on each S_1 and saved on
	 * S_6.
	 */
	private Contactgroup contactgroup;
	/**
	 * Record being filled for the current contact. It is replaced on each S_1 and saved on S_20.
	 */
	private Contact contact;
	private GroupOrRoom group;
	private GroupOrRoom room;
	/**
	 * Record being filled for the current message item. It is replaced on each sid and saved on
	 * createtime.
	 */
	private Item item;
	/**
	 * Section names, compared with the value of a "Name" attribute to choose the parse method for
	 * the tags that follow.
	 */
	private final String TAG_USERINFO = "Users.Login[ACK]";
	private final String TAG_SERVERINFO = "ServerInfo";
	private final String TAG_MAILBOX = "MailBox";
	private final String TAG_CONTACTGROUPS = "contactgroups";
	private final String TAG_CONTACTS = "contacts";
	private final String TAG_GROUPS = "groups";
	private final String TAG_ROOMS = "rooms";
	private final String TAG_ITEMS = "items";
	
	private onLoginErrorListener listener;
	
	public ParseLoginACKXml(onLoginErrorListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * 解析XML中的数据并返回errorcode
	 */
	public String parseXml(String content) {
		// Walks the document event by event. Returns the errorcode the server sent, or
		// EventTag.ERRORCODE_PARSE_ERROR if none was seen or parsing threw. Records are written to
		// the database during the walk, not at the end.
		XmlPullParser parser = Xml.newPullParser();
		try {
			reader = new StringReader(content);
			parser.setInput(reader);
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// 获取开始标签的名字
					name = parser.getName();
					
					// A CN start tag lowers the CN count but never below zero. See the end-tag
					// case for how the count is used.
					if ("CN".equals(name)) {
						if (currentCNCount != 0) {
							currentCNCount--;
						}
					}

					// Only the attribute at index 0 is read, so each element is expected to carry
					// a single name/value pair. Elements with no attributes are skipped.
					if (parser.getAttributeCount() > 0) {
						String attrName = parser.getAttributeName(0);
						String attrValue = parser.getAttributeValue(0);
						
						// A Name attribute only switches sections. An unknown Name value leaves
						// currentTag unchanged, so its following tags still go to the previous
						// section.
						if (attrName != null && "Name".equals(attrName)) {
							// 登录的个人信息
							if (attrValue != null && TAG_USERINFO.equals(attrValue)) {
								currentTag = TAG_USERINFO;
								// If parseXml runs again on the same instance, the earlier User is
								// reused. Its old values, including the errorcode, stay until they
								// are overwritten.
								if (null == user) {
									user = new User();
								}
							
								// 服务器信息
							} else if (attrValue != null && TAG_SERVERINFO.equals(attrValue)) {
								currentTag = TAG_SERVERINFO;
								// Created only once and stamped with the user id known at this
								// moment. The userdata_userid attribute must therefore come before
								// the ServerInfo section, or the id stays null.
								if (null == serverInfo) {
									serverInfo = new ServerInfo();
									serverInfo.setUserId(user.getUserid());
								}
								
								// 邮箱信息
							} else if (attrValue != null && TAG_MAILBOX.equals(attrValue)) {
								currentTag = TAG_MAILBOX;
								// Same pattern as ServerInfo: created once and tied to the user id
								// that has already been parsed.
								if (null == mailBox) {
									mailBox = new MailBox();
									mailBox.setUserId(user.getUserid());
								}

								// 联系人分组信息
							} else if (attrValue != null && TAG_CONTACTGROUPS.equals(attrValue)) {
								// List sections only set the section here. Their records are
								// created inside their parse methods when the first key arrives.
								currentTag = TAG_CONTACTGROUPS;

								// 联系人信息
							} else if (attrValue != null && TAG_CONTACTS.equals(attrValue)) {
								currentTag = TAG_CONTACTS;

								// 群组信息
							} else if (attrValue != null && TAG_GROUPS.equals(attrValue)) {
								currentTag = TAG_GROUPS;

								// 讨论组信息
							} else if (attrValue != null && TAG_ROOMS.equals(attrValue)) {
								currentTag = TAG_ROOMS;

								// 消息sid信息
							} else if (attrValue != null && TAG_ITEMS.equals(attrValue)) {
								currentTag = TAG_ITEMS;
							}
						} else if (attrName != null && "errorcode".equals(attrName)) {
							// The errorcode attribute is accepted in any section. It needs the
							// User to exist already; otherwise the exception ends the parse with
							// the parse-error code.
							user.setErrorcode(attrValue);
						
						} else {
							// Routes the attribute by the current section. If currentTag is still
							// empty, nothing matches and the attribute is dropped.
							if (TAG_USERINFO.equals(currentTag)) {
								parseBaseInfo(attrName, attrValue);
							} else if (TAG_SERVERINFO.equals(currentTag)) {
								parseServerInfo(attrName, attrValue);
							} else if (TAG_MAILBOX.equals(currentTag)) {
								parseMailBox(attrName, attrValue);
							} else if (TAG_CONTACTGROUPS.equals(currentTag)) {
								parseContactGroups(attrName, attrValue);
								
							} else if (TAG_CONTACTS.equals(currentTag)) {
								parseContacts(attrName, attrValue);

							} else if (TAG_GROUPS.equals(currentTag)) {
								parseGroups(attrName, attrValue);

							} else if (TAG_ROOMS.equals(currentTag)) {
								parseRooms(attrName, attrValue);
								
							} else if (TAG_ITEMS.equals(currentTag)) {
								parseItems(attrName, attrValue);
							}
						}
					}

					break;

				case XmlPullParser.END_TAG:
					name = parser.getName();
					
					if ("CN".equals(name)) {
						// A CN end tag raises the count. Example: after parseContacts resets it to
						// 0, three CN end tags in a row give 1, 2, 3 and trigger the switch below.
						// An intervening CN start tag gives 1, 0, 1 instead, and the count does
						// not reach 3.
						currentCNCount++;
						if (currentCNCount == 3) {
							// At exactly 3 while in contacts, parsing falls back to the
							// contact-group section, so later S_n attributes fill Contactgroup
							// records again.
							if (TAG_CONTACTS.equals(currentTag)) {
								currentTag = TAG_CONTACTGROUPS;
							}
						}
					}
					
					break;
				}
				// Text, comments and other event types fall through to here and are only advanced
				// past.
				eventType = parser.next();
			}
			reader.close();
			
			// The user is stored only when a userid was parsed. If no login section ever created
			// the User, the null dereference here goes to the catch block and the parse-error code
			// is returned.
			if (user.getErrorcode() != null) {
				if (user.getUserid() != null) {
					DBManager.getInstance(TRMSG_Application.getInstance())
							.insertOrUpdateUser(user);
				}
				return user.getErrorcode();

			} else {
				return EventTag.ERRORCODE_PARSE_ERROR;
			}

		} catch (Exception e) {
			// 记日志
			LogUtils.e("exception", e.getMessage());
			// Any exception, from malformed XML or a missing record object, yields the parse-error
			// code. Rows inserted before the failure stay in the database.
			e.printStackTrace();
			reader.close();
			return EventTag.ERRORCODE_PARSE_ERROR;
		}
	}

	/**
	 * 个人基本信息
	 */
	private void parseBaseInfo(String attrName, String attrValue) {
		// Maps each userdata_* attribute name to the User setter of the same suffix. Unknown names
		// are ignored.
		if (attrName != null && "userdata_userid".equals(attrName)) {
			user.setUserid(attrValue);
			// Besides setting the userid, writes the same value to the app preferences under the
			// key "username".
			TRMSG_Application.getInstance().getSP().putStringValue("username", attrValue);
		} else if (attrName != null && "userdata_username".equals(attrName)) {
			user.setUsername(attrValue);
		} else if (attrName != null && "userdata_usertype".equals(attrName)) {
			user.setUsertype(attrValue);
		} else if (attrName != null && "userdata_canfound".equals(attrName)) {
			user.setCanfound(attrValue);
		} else if (attrName != null && "userdata_nickname".equals(attrName)) {
			user.setNickname(attrValue);
		} else if (attrName != null && "userdata_signature".equals(attrName)) {
			user.setSignature(attrValue);
		} else if (attrName != null && "userdata_actualname".equals(attrName)) {
			user.setActualname(attrValue);
		} else if (attrName != null && "userdata_sex".equals(attrName)) {
			user.setSex(attrValue);
		} else if (attrName != null && "userdata_age".equals(attrName)) {
			user.setAge(attrValue);
		} else if (attrName != null && "userdata_birth_year".equals(attrName)) {
			user.setBirth_year(attrValue);
		} else if (attrName != null && "userdata_birth_month".equals(attrName)) {
			user.setBirth_month(attrValue);
		} else if (attrName != null && "userdata_birth_day".equals(attrName)) {
			user.setBirth_day(attrValue);
		} else if (attrName != null && "userdata_country".equals(attrName)) {
			user.setCountry(attrValue);
		} else if (attrName != null && "userdata_province".equals(attrName)) {
			user.setProvince(attrValue);
		} else if (attrName != null && "userdata_city".equals(attrName)) {
			user.setCity(attrValue);
		} else if (attrName != null && "userdata_area".equals(attrName)) {
			user.setArea(attrValue);
		} else if (attrName != null && "userdata_address".equals(attrName)) {
			user.setAddress(attrValue);
		} else if (attrName != null && "userdata_telephone".equals(attrName)) {
			user.setTelephone(attrValue);
		} else if (attrName != null && "userdata_telephone_short".equals(attrName)) {
			user.setTelephone_short(attrValue);
		} else if (attrName != null && "userdata_telephone2".equals(attrName)) {
			user.setTelephone2(attrValue);
		} else if (attrName != null && "userdata_telephone2_short".equals(attrName)) {
			user.setTelephone2_shor(attrValue);
		} else if (attrName != null && "userdata_mobile".equals(attrName)) {
			user.setMobile(attrValue);
		} else if (attrName != null && "userdata_mobile_short".equals(attrName)) {
			user.setMobile_short(attrValue);
		} else if (attrName != null && "userdata_mobile2".equals(attrName)) {
			user.setMobile2(attrValue);
		} else if (attrName != null && "userdata_mobile2_short".equals(attrName)) {
			user.setMobile2_short(attrValue);
		} else if (attrName != null && "userdata_fax".equals(attrName)) {
			user.setFax(attrValue);
		} else if (attrName != null && "userdata_qq".equals(attrName)) {
			user.setQq(attrValue);
		} else if (attrName != null && "userdata_weixin".equals(attrName)) {
			user.setWeixin(attrValue);
		} else if (attrName != null && "userdata_weibo".equals(attrName)) {
			user.setWeibo(attrValue);
		} else if (attrName != null && "userdata_email".equals(attrName)) {
			user.setEmail(attrValue);
		} else if (attrName != null && "userdata_roomname".equals(attrName)) {
			user.setRoomname(attrValue);
		} else if (attrName != null && "userdata_roomnumber".equals(attrName)) {
			user.setRoomnumber(attrValue);
		} else if (attrName != null && "userdata_idnumber".equals(attrName)) {
			user.setIdnumber(attrValue);
		} else if (attrName != null && "userdata_carnumber".equals(attrName)) {
			user.setCarnumber(attrValue);
		} else if (attrName != null && "userdata_homepage".equals(attrName)) {
			user.setHomepage(attrValue);
		} else if (attrName != null && "userdata_departid".equals(attrName)) {
			user.setDepartid(attrValue);
		} else if (attrName != null && "userdata_departname".equals(attrName)) {
			user.setDepartname(attrValue);
		} else if (attrName != null && "userdata_jobtitle".equals(attrName)) {
			user.setJobtitle(attrValue);
		} else if (attrName != null && "userdata_jobnumber".equals(attrName)) {
			user.setJobnumber(attrValue);
		} else if (attrName != null && "userdata_introduction".equals(attrName)) {
			user.setIntroduction(attrValue);
		} else if (attrName != null && "userdata_facefile".equals(attrName)) {
			user.setFacefile(attrValue);
		} else if (attrName != null && "userdata_photofile".equals(attrName)) {
			user.setPhotofile(attrValue);
		} else if (attrName != null && "userdata_clienttype".equals(attrName)) {
			user.setClienttype(attrValue);
		} else if (attrName != null && "userdata_loginstatus".equals(attrName)) {
			user.setLoginstatus(attrValue);
		} else if (attrName != null && "userdata_logintimes".equals(attrName)) {
			user.setLogintimes(attrValue);
		} else if (attrName != null && "userdata_lastlogintime".equals(attrName)) {
			user.setLastlogintime(attrValue);
		} else if (attrName != null && "userdata_clientipaddr".equals(attrName)) {
			user.setClientipaddr(attrValue);
		} else if (attrName != null && "userdata_clientlocation".equals(attrName)) {
			user.setClientlocation(attrValue);
		} else if (attrName != null && "userdata_lastclientipaddr".equals(attrName)) {
			user.setLastclientipaddr(attrValue);
		} else if (attrName != null && "userdata_lastclientlocation".equals(attrName)) {
			user.setLastclientlocation(attrValue);
		} else if (attrName != null && "userdata_token".equals(attrName)) {
			user.setToken(attrValue);
		} else if (attrName != null && "userdata_onlyfindmebyid".equals(attrName)) {
			user.setOnlyfindmebyid(attrValue);
		} else if (attrName != null && "userdata_joinsetting".equals(attrName)) {
			user.setJoinsetting(attrValue);
		} else if (attrName != null && "userdata_joinquestion".equals(attrName)) {
			user.setJoinquestion(attrValue);
		} else if (attrName != null && "userdata_joinanswer".equals(attrName)) {
			user.setJoinanswer(attrValue);
		} else if (attrName != null && "userdata_linkdepartid".equals(attrName)) {
			user.setLinkdepartid(attrValue);
		} else if (attrName != null && "userdata_userposition".equals(attrName)) {
			user.setUserposition(attrValue);
		} else if (attrName != null && "userdata_smstotal".equals(attrName)) {
			user.setSmstotal(attrValue);
		} else if (attrName != null && "userdata_smsdaylimit".equals(attrName)) {
			user.setSmsdaylimit(attrValue);
		} else if (attrName != null && "userdata_smsdaystart".equals(attrName)) {
			user.setSmsdaystart(attrValue);
		} else if (attrName != null && "userdata_smsdaysended".equals(attrName)) {
			user.setSmsdaysended(attrValue);
		} else if (attrName != null && "userdata_smstotalsended".equals(attrName)) {
			user.setSmstotalsended(attrValue);
		} else if (attrName != null && "userdata_modifytime".equals(attrName)) {
			user.setModifytime(attrValue);
		} else if (attrName != null && "userdata_createtime".equals(attrName)) {
			user.setCreatetime(attrValue);
		}
	}

	/**
	 * 解析服务器信息
	 */
	private void parseServerInfo(String attrName, String attrValue) {
		// ServerInfo is saved when Http_Port arrives. Values that come after Http_Port are set on
		// the object but not saved unless Http_Port comes again.
		if (attrName != null && "SubCmd".equals(attrName)) {
			serverInfo.setSubCmd(attrValue);
			
		} else if (attrName != null && "P2PService".equals(attrName)) {
			serverInfo.setP2PService(attrValue);

		} else if (attrName != null && "ServerTime".equals(attrName)) {
			serverInfo.setServerTime(attrValue);

		} else if (attrName != null && "Http_Port".equals(attrName)) {
			serverInfo.setHttp_Port(attrValue);
			DBManager.getInstance(TRMSG_Application.getInstance()).insertOrUpdateServerInfo(serverInfo);
		}
	}

	/**
	 * 解析邮箱信息
	 */
	private void parseMailBox(String attrName, String attrValue) {
		// The mailbox is saved on Refresh, with whatever UserName and Password were seen before
		// it.
		if (attrName != null && "UserName".equals(attrName)) {
			mailBox.setUserName(attrValue);
			
		} else if (attrName != null && "Password".equals(attrName)) {
			mailBox.setPassword(attrValue);
			
		} else if (attrName != null && "Refresh".equals(attrName)) {
			mailBox.setRefresh(attrValue);
			DBManager.getInstance(TRMSG_Application.getInstance()).insertOrUpdateMailBox(
					mailBox);
		}
	}

	/**
	 * 解析联系人分组信息
	 */
	private void parseContactGroups(String attrName, String attrValue) {
		// 联系人分组ID
		if (attrName != null && "S_1".equals(attrName)) {
			// S_1 opens a new group stamped with the login user id. S_2 to S_6 fill it and
			// therefore need an S_1 first. S_6 triggers the insert-or-update.
			contactgroup = new Contactgroup();
			contactgroup.setUserId(user.getUserid());
			contactgroup.setContactgroupid(attrValue);
			
			// 联系人分组名称
		} else if (attrName != null && "S_2".equals(attrName)) {
			contactgroup.setContactgroupname(attrValue);
			
			// 对此分类隐身
		} else if (attrName != null && "S_3".equals(attrName)) {
			contactgroup.setHidewhenonline(attrValue);
			
			// 对此分类上线
		} else if (attrName != null && "S_4".equals(attrName)) {
			contactgroup.setOnlinewhenhide(attrValue);
			
			// 登录时提醒
		} else if (attrName != null && "S_5".equals(attrName)) {
			contactgroup.setRemindmewhenlogin(attrValue);
			
			// 是否屏蔽消息和离线短信
		} else if (attrName != null && "S_6".equals(attrName)) {
			contactgroup.setNomessage(attrValue);
			DBManager.getInstance(TRMSG_Application.getInstance()).insertOrUpdateContactgroup(
					contactgroup);
		}
	}

	/**
	 * 解析联系人信息
	 */
	private void parseContacts(String attrName, String attrValue) {
		// 记录联系人ID
		if (attrName != null && "S_1".equals(attrName)) {
			// Resets the CN count for each contact, so the three-end-tag rule in parseXml counts
			// from this contact's start.
			currentCNCount = 0;
			contact = new Contact();
			contact.setUserId(user.getUserid());
			// Keys S_2 to S_20, some with decimal suffixes such as S_12.3, fill this contact. S_20
			// is the last key and the one that saves it.
			contact.setContactid(attrValue);

			// 记录联系人所在分组ID
		} else if (attrName != null && "S_2".equals(attrName)) {
			contact.setContactgroupid(attrValue);

			// 记录联系人备注名称
		} else if (attrName != null && "S_3".equals(attrName)) {
			contact.setRemarkname(attrValue);

			// 记录对此人隐身
		} else if (attrName != null && "S_4".equals(attrName)) {
			contact.setHidewhenonline(attrValue);

			// 记录对此人上线
		} else if (attrName != null && "S_5".equals(attrName)) {
			contact.setOnlinewhenhide(attrValue);

			// 记录此人上线时提醒
		} else if (attrName != null && "S_6".equals(attrName)) {
			contact.setRemindmewhenlogin(attrValue);

			// 记录对此人屏蔽
		} else if (attrName != null && "S_7".equals(attrName)) {
			contact.setNomessage(attrValue);

			// 对应于数据库中的username
		} else if (attrName != null && "S_8".equals(attrName)) {
			contact.setUsername(attrValue);

			// 记录此人的usertype
		} else if (attrName != null && "S_9".equals(attrName)) {
			contact.setUsertype(attrValue);

			// 记录此人的nickname
		} else if (attrName != null && "S_10".equals(attrName)) {
			contact.setNickname(attrValue);

			// 记录此人的个性签名
		} else if (attrName != null && "S_10.1".equals(attrName)) {
			contact.setSignature(attrValue);

			// 记录此人的actualnme
		} else if (attrName != null && "S_11".equals(attrName)) {
			contact.setActualname(attrValue);

			// 记录此人的sex
		} else if (attrName != null && "S_12".equals(attrName)) {
			contact.setSex(attrValue);

			// 记录此人的telephone
		} else if (attrName != null && "S_12.1".equals(attrName)) {
			contact.setTelephone(attrValue);

			// 记录此人的telephone_short
		} else if (attrName != null && "S_12.2".equals(attrName)) {
			contact.setTelephone_short(attrValue);

			// 记录此人的telephone2
		} else if (attrName != null && "S_12.3".equals(attrName)) {
			contact.setTelephone2(attrValue);

			// 记录此人的telephone2_short
		} else if (attrName != null && "S_12.4".equals(attrName)) {
			contact.setTelephone2_short(attrValue);

			// 记录此人的mobile
		} else if (attrName != null && "S_12.5".equals(attrName)) {
			contact.setMobile(attrValue);

			// 记录此人的mobile_short
		} else if (attrName != null && "S_12.6".equals(attrName)) {
			contact.setMobile_short(attrValue);

			// 记录此人的mobile2
		} else if (attrName != null && "S_12.7".equals(attrName)) {
			contact.setMobile2(attrValue);

			// 记录此人的mobile2_short
		} else if (attrName != null && "S_12.8".equals(attrName)) {
			contact.setMobile2_short(attrValue);

			// 记录此人的单位部门ID
		} else if (attrName != null && "S_13".equals(attrName)) {
			contact.setDepartid(attrValue);

			// 记录此人的单位部门名称
		} else if (attrName != null && "S_14".equals(attrName)) {
			contact.setDepartname(attrValue);

			// 记录此人的头像
		} else if (attrName != null && "S_15".equals(attrName)) {
			contact.setFacefile(attrValue);

			// 记录此人的相册
		} else if (attrName != null && "S_16".equals(attrName)) {
			contact.setPhotofile(attrValue);

			// 记录此人的loginstatus
		} else if (attrName != null && "S_17".equals(attrName)) {
			contact.setLoginstatus(attrValue);

			// 记录此资料的最后修改时间
		} else if (attrName != null && "S_20".equals(attrName)) {
			contact.setModifytime(attrValue);

			// 如果不是自己的个人信息，那么insert至数据库中
			if (!user.getUserid().equals(contact.getContactid())) {
				DBManager.getInstance(TRMSG_Application.getInstance()).insertOrUpdateContact(
						contact);
			}
		}
	}

	/**
	 * 解析群组信息
	 */
	private void parseGroups(String attrName, String attrValue) {
		if (attrName != null && "S_1".equals(attrName)) {
			// Same lifecycle as contact groups: S_1 creates a GroupOrRoom of type "group", S_2 to
			// S_18 fill it, and S_19 saves it.
			group = new GroupOrRoom();
			group.setUserId(user.getUserid());
			group.setType("group");
			group.setGroupid(attrValue);
			
		} else if (attrName != null && "S_2".equals(attrName)) {
			group.setGroupname(attrValue);

		} else if (attrName != null && "S_3".equals(attrName)) {
			group.setIntroduction(attrValue);

		} else if (attrName != null && "S_4".equals(attrName)) {
			group.setNotice(attrValue);

		} else if (attrName != null && "S_5".equals(attrName)) {
			group.setJoinsetting(attrValue);

		} else if (attrName != null && "S_6".equals(attrName)) {
			group.setCreatorid(attrValue);

		} else if (attrName != null && "S_7".equals(attrName)) {
			group.setOwnerid(attrValue);

		} else if (attrName != null && "S_8".equals(attrName)) {
			group.setOwnerusertype(attrValue);

		} else if (attrName != null && "S_9".equals(attrName)) {
			group.setCreatetime(attrValue);

		} else if (attrName != null && "S_10".equals(attrName)) {
			group.setMe_ismanager(attrValue);

		} else if (attrName != null && "S_11".equals(attrName)) {
			group.setMe_lastrecvmsgsid(attrValue);

		} else if (attrName != null && "S_12".equals(attrName)) {
			group.setMe_msghintsetting(attrValue);

		} else if (attrName != null && "S_13".equals(attrName)) {
			group.setMe_modifycardbymng(attrValue);

		} else if (attrName != null && "S_14".equals(attrName)) {
			group.setMe_card_name(attrValue);

		} else if (attrName != null && "S_15".equals(attrName)) {
			group.setMe_card_sex(attrValue);

		} else if (attrName != null && "S_16".equals(attrName)) {
			group.setMe_card_number(attrValue);

		} else if (attrName != null && "S_17".equals(attrName)) {
			group.setMe_card_email(attrValue);

		} else if (attrName != null && "S_18".equals(attrName)) {
			group.setMe_card_remark(attrValue);

		} else if (attrName != null && "S_19".equals(attrName)) {
			group.setMe_jointime(attrValue);
			DBManager.getInstance(TRMSG_Application.getInstance()).insertOrUpdateGroup(
					group);
		}
	}

	/**
	 * 解析讨论组信息
	 */
	private void parseRooms(String attrName, String attrValue) {
		if (attrName != null && "S_1".equals(attrName)) {
			// Mirrors parseGroups with type "room", so both kinds share one entity and are told
			// apart by the type string.
			room = new GroupOrRoom();
			room.setUserId(user.getUserid());
			room.setType("room");
			room.setGroupid(attrValue);
			
		} else if (attrName != null && "S_2".equals(attrName)) {
			room.setGroupname(attrValue);

		} else if (attrName != null && "S_3".equals(attrName)) {
			room.setIntroduction(attrValue);

		} else if (attrName != null && "S_4".equals(attrName)) {
			room.setNotice(attrValue);

		} else if (attrName != null && "S_5".equals(attrName)) {
			room.setJoinsetting(attrValue);

		} else if (attrName != null && "S_6".equals(attrName)) {
			room.setCreatorid(attrValue);

		} else if (attrName != null && "S_7".equals(attrName)) {
			room.setOwnerid(attrValue);

		} else if (attrName != null && "S_8".equals(attrName)) {
			room.setOwnerusertype(attrValue);

		} else if (attrName != null && "S_9".equals(attrName)) {
			room.setCreatetime(attrValue);

		} else if (attrName != null && "S_10".equals(attrName)) {
			room.setMe_ismanager(attrValue);

		} else if (attrName != null && "S_11".equals(attrName)) {
			room.setMe_lastrecvmsgsid(attrValue);

		} else if (attrName != null && "S_12".equals(attrName)) {
			room.setMe_msghintsetting(attrValue);

		} else if (attrName != null && "S_13".equals(attrName)) {
			room.setMe_modifycardbymng(attrValue);

		} else if (attrName != null && "S_14".equals(attrName)) {
			room.setMe_card_name(attrValue);

		} else if (attrName != null && "S_15".equals(attrName)) {
			room.setMe_card_sex(attrValue);

		} else if (attrName != null && "S_16".equals(attrName)) {
			room.setMe_card_number(attrValue);

		} else if (attrName != null && "S_17".equals(attrName)) {
			room.setMe_card_email(attrValue);

		} else if (attrName != null && "S_18".equals(attrName)) {
			room.setMe_card_remark(attrValue);

		} else if (attrName != null && "S_19".equals(attrName)) {
			room.setMe_jointime(attrValue);
			DBManager.getInstance(TRMSG_Application.getInstance()).insertOrUpdateRoom(
					room);
		}
	}

	/**
	 * 解析消息id等信息
	 */
	private void parseItems(String attrName, String attrValue) {
		if (attrName != null && "sid".equals(attrName)) {
			item = new Item();
			// The unread count starts at 0 for every parsed item. The userid here comes from the
			// attribute, not from the login user.
			item.setUnreadCount(0);
			item.setSid(attrValue);
			
		} else if (attrName != null && "userid".equals(attrName)) {
			item.setUserid(attrValue);
			
		} else if (attrName != null && "itemtype".equals(attrName)) {
			item.setItemtype(attrValue);
			
		} else if (attrName != null && "itemvalue".equals(attrName)) {
			item.setItemvalue(attrValue);
			
		} else if (attrName != null && "createtime".equals(attrName)) {
			item.setCreatetime(attrValue);
			// Saved only when createtime arrives; itemvalue and itemtype must come earlier to be
			// included.
			DBManager.getInstance(TRMSG_Application.getInstance()).insertOrUpdateItem(item);
		}
	}
	
	/**
	 * Records the last received message sid either on a group or room row, or on the login user,
	 * depending on itemtype. It relies on the User built by an earlier parseXml call on this
	 * instance.
	 */
	public void messageSidUpdate(String sid, String itemvalue, String itemtype) {
		// TextUtils.isEmpty is also true for null, so a null or empty sid returns without any
		// change.
		if (null == sid || TextUtils.isEmpty(sid)) {
			return;
		}
		
		// 判断type为2或3时，直接更新消息的sid
		if (Item.TYPE_GROUP.equals(itemtype) || Item.TYPE_ROOM.equals(itemtype)) {
			// 更新消息的sid
			GroupOrRoom groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(user.getUserid(), itemvalue);
			// The group or room is looked up by the login user id and itemvalue. If no row exists,
			// nothing is written.
			if (groupOrRoom != null) {
				groupOrRoom.setMe_lastrecvmsgsid(sid);
				DBManager.getInstance(TRMSG_Application.getInstance()).updateGroup(groupOrRoom);
			}
		}
			
		// This check is separate from the group/room branch, but an itemtype matching the contact
		// type is handled here on the user row instead.
		if (Item.TYPE_CONTACT.equals(itemtype)) {
			user.setMe_lastrecvmsgsid(sid);
			DBManager.getInstance(TRMSG_Application.getInstance()).updateUser(user);
		}
	}
}
