/*
 * Stores and reads the app's local data in a greenDAO SQLite database named trmsg_db: users,
 * server info, mailboxes, contact groups, contacts, groups and rooms, request items, management
 * data and chat messages. A singleton owns one MySQLiteOpenHelper. Each data method either asks
 * the helper for a readable or writable database, wraps it in a new DaoMaster and DaoSession,
 * takes that table's DAO and runs one insert, replace, update, delete or query, or it delegates to
 * a method that does. Schema upgrades run through MySQLiteOpenHelper.onUpgrade. Every lookup
 * except getAllUsers filters on the owning user id, and groups and rooms share one table told
 * apart by its Type column.
 */
package com.torrabex.trmsg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.torrabex.greendao.gen.ContactDao;
import com.torrabex.greendao.gen.ContactMessageDao;
import com.torrabex.greendao.gen.ContactgroupDao;
import com.torrabex.greendao.gen.DaoMaster;
import com.torrabex.greendao.gen.DaoSession;
import com.torrabex.greendao.gen.GroupOrRoomDao;
import com.torrabex.greendao.gen.GroupOrRoomManageDataDao;
import com.torrabex.greendao.gen.ItemDao;
import com.torrabex.greendao.gen.MailBoxDao;
import com.torrabex.greendao.gen.ServerInfoDao;
import com.torrabex.greendao.gen.UserDao;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.Contactgroup;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.trmsg.entity.Item;
import com.torrabex.trmsg.entity.MailBox;
import com.torrabex.trmsg.entity.ServerInfo;
import com.torrabex.trmsg.entity.User;
import com.torrabex.trmsg.common.DeliverConsts;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class DBManager {
    /**
     * Set by the first getInstance call and returned by every later call.
     */
    private static DBManager mInstance;
    /**
     * The one helper behind every database this manager opens. Read and write methods alike get
     * their SQLiteDatabase from it.
     */
    private MySQLiteOpenHelper openHelper;
    /**
     * Kept so the helper can be rebuilt with the same context if the field is ever found null.
     */
    private Context context;

    /**
     * Android treats this as the database file name inside the app's databases directory, so
     * changing it points the app at a new, empty store.
     */
    private static final String dbName = "trmsg_db";

    /**
     * Builds only the helper and does not open the database; the file is opened or created on the
     * first getReadable/WritableDatabase call. Being public, it lets callers make managers outside
     * the singleton, each with its own helper.
     */
    public DBManager(Context context) {
        this.context = context;
        /**
         * 第一个参数是上下文，第二个参数是数据库名，第三个参数是Cursor的工厂类，为空则使用默认的
         */
        openHelper = new MySQLiteOpenHelper(context, dbName, null);
    }

    /**
     * The first caller's context is kept for the life of the instance. Later calls get the same
     * manager whatever context they pass, so a long-lived context such as the application context
     * avoids holding a short-lived one.
     */
    public static DBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }

        }
        return mInstance;
    }

    /**
     * Rebuilds the helper when the field is null, then lets SQLiteOpenHelper open the file,
     * creating it or running onUpgrade first if the stored version differs.
     */
    private SQLiteDatabase getReadableDatabase() {

        if (openHelper == null) {
            openHelper = new MySQLiteOpenHelper(context, dbName, null);
        }
        return openHelper.getReadableDatabase();
    }

    /**
     * Same lazy helper check as the readable variant. Every write, and most queries in this class,
     * go through this method.
     */
    private SQLiteDatabase getWritableDatabase() {

        if (openHelper == null) {
            openHelper = new MySQLiteOpenHelper(context, dbName, null);
        }
        return openHelper.getWritableDatabase();
    }

    /**
     * DaoMaster.OpenHelper creates all greenDAO tables when the file is first made and passes
     * greenDAO's schema version to SQLiteOpenHelper. This subclass overrides only the upgrade
     * path.
     */
    public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
        public MySQLiteOpenHelper(Context context, String name,
                                  SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // MigrationHelper rebuilds each listed table for the new schema and carries its
            // existing rows across, instead of the drop-and-recreate that loses data. A new entity
            // DAO has to be added to this list, or its table is left out of migration on the next
            // version bump.
            MigrationHelper.migrate(db, ContactDao.class, ContactgroupDao.class, ContactMessageDao.class, GroupOrRoomDao.class, GroupOrRoomManageDataDao.class, ItemDao.class, MailBoxDao.class, ServerInfoDao.class, UserDao.class);
        }
    }

    /**
     * 删除数据库的内容
     */
    public void deleSQL() {
        // Wipes every table DaoMaster knows: the drop uses IF EXISTS and the create uses IF NOT
        // EXISTS, so it runs on a partly built schema too. Afterwards all tables exist but every
        // row is gone.
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // 删除表
        daoMaster.dropAllTables(daoMaster.getDatabase(), true);
        // 创建表
        daoMaster.createAllTables(daoMaster.getDatabase(), true);
    }

    /***************************************************************************
     * 用户的crud
     **************************************************************************/
    //插入或者更新一条用户记录
    public void insertOrUpdateUser(User user) {
        // insertOrReplace writes an INSERT OR REPLACE, so a user whose primary key is already
        // stored overwrites that row instead of failing. Each call builds a fresh DaoSession, so
        // no entity cache is shared between calls.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        UserDao dao = daoSession.getUserDao();
        dao.insertOrReplace(user);
    }

    //插入一条用户记录
    public void insertUser(User user) {
        // A plain insert: a user whose primary key already exists makes SQLite raise a constraint
        // error rather than overwrite.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        UserDao dao = daoSession.getUserDao();
        dao.insert(user);
    }

    //删除一条用户记录
    public void deleteUser(User user) {
        // Deletes by the entity's primary key, so the passed User must carry the key it was stored
        // with.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        UserDao dao = daoSession.getUserDao();
        dao.delete(user);
    }

    //更新一条用户记录
    public void updateUser(User user) {
        // Updates the row matching the entity's primary key; all mapped columns are rewritten from
        // the object.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        UserDao dao = daoSession.getUserDao();
        dao.update(user);
    }

    //根据userid查询一条用户记录
    public User queryUser(String userid) {
        // unique() returns null when no user has this userid and throws when more than one row
        // matches, so userid is expected to be unique in the table.
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        UserDao dao = daoSession.getUserDao();
        return dao.queryBuilder().where(UserDao.Properties.Userid.eq(userid)).build().unique();
    }

    //得到所有user.
    public List<User> getAllUsers() {
        // No filter or ordering, so the list holds every stored user in the order SQLite returns
        // them.
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        UserDao dao = daoSession.getUserDao();
        return dao.queryBuilder().list();
    }

    /*******************************************************************************
     * 用户登录的服务器信息crud
     ******************************************************************************/
    //插入或者更新一条服务器记录
    public void insertOrUpdateServerInfo(ServerInfo serverInfo) {
        // Replaces any stored server row with the same primary key, which makes repeated logins
        // idempotent.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ServerInfoDao dao = daoSession.getServerInfoDao();
        dao.insertOrReplace(serverInfo);
    }

    //插入服务器
    public void insertServerInfo(ServerInfo serverInfo) {
        // Fails with a constraint error if the primary key is already present; use
        // insertOrUpdateServerInfo to overwrite.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ServerInfoDao dao = daoSession.getServerInfoDao();
        dao.insert(serverInfo);
    }

    //删除服务器
    public void deleteServerInfo(ServerInfo serverInfo) {
        // Removes the row by primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ServerInfoDao dao = daoSession.getServerInfoDao();
        dao.delete(serverInfo);
    }

    //更新服务器信息
    public void updateServerInfo(ServerInfo serverInfo) {
        // Rewrites the row that has this entity's primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ServerInfoDao dao = daoSession.getServerInfoDao();
        dao.update(serverInfo);
    }

    //根据userid查询一条服务器记录
    public ServerInfo queryServerInfo(String userid) {
        // Returns null when the user has no server record and throws if two rows share the same
        // UserId.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ServerInfoDao dao = daoSession.getServerInfoDao();
        return dao.queryBuilder().where(ServerInfoDao.Properties.UserId.eq(userid)).build().unique();
    }

    /*********************************************************************
     * 邮箱的crud
     *********************************************************************/
    //插入或者更新一条mailBox记录
    public void insertOrUpdateMailBox(MailBox mailBox) {
        // Overwrites any mailbox row with the same primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        MailBoxDao dao = daoSession.getMailBoxDao();
        dao.insertOrReplace(mailBox);
    }

    //插入一条mailBox记录
    public void insertMailBox(MailBox mailBox) {
        // Raises a constraint error on a duplicate key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        MailBoxDao dao = daoSession.getMailBoxDao();
        dao.insert(mailBox);
    }

    //删除一条mailBox记录
    public void deleteMailBox(MailBox mailBox) {
        // Deletes by primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        MailBoxDao dao = daoSession.getMailBoxDao();
        dao.delete(mailBox);
    }

    //更新一条mailBox记录
    public void updateMailBox(MailBox mailBox) {
        // Rewrites the mailbox row with this primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        MailBoxDao dao = daoSession.getMailBoxDao();
        dao.update(mailBox);
    }

    //根据userid查询一条mailBox记录
    public MailBox queryMailBox(String userid) {
        // One mailbox per user is assumed: null if none is stored, an exception from unique() if
        // several match.
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        MailBoxDao dao = daoSession.getMailBoxDao();
        return dao.queryBuilder().where(MailBoxDao.Properties.UserId.eq(userid)).build().unique();
    }

    /****************************************************************************
     * 联系人分组的crud
     ***************************************************************************/
    //插入或者更新一条contactgroup记录
    public void insertOrUpdateContactgroup(Contactgroup contactgroup) {
        // Overwrites a stored group that has the same primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactgroupDao dao = daoSession.getContactgroupDao();
        dao.insertOrReplace(contactgroup);
    }

    //插入联系人分组
    public void insertContactgroup(Contactgroup contactgroup) {
        // Fails on a duplicate primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactgroupDao dao = daoSession.getContactgroupDao();
        dao.insert(contactgroup);
    }

    //删除联系人分组
    public void deleteContactgroup(Contactgroup contactgroup) {
        // Deletes only the group row; contacts whose Contactgroupid points to it stay in the
        // contact table.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactgroupDao dao = daoSession.getContactgroupDao();
        dao.delete(contactgroup);
    }

    //更新联系人分组信息
    public void updateContactgroup(Contactgroup contactgroup) {
        // Rewrites the group row with this primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactgroupDao dao = daoSession.getContactgroupDao();
        dao.update(contactgroup);
    }

    //根据userid,contactgroupid查询一条联系人分组记录
    public Contactgroup queryContactgroup(String userid, String contactgroupid) {
        // Both conditions must match, so the same contactgroupid under another user is never
        // returned. Null if absent, exception if duplicated.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactgroupDao dao = daoSession.getContactgroupDao();
        return dao.queryBuilder()
                .where(ContactgroupDao.Properties.UserId.eq(userid), ContactgroupDao.Properties.Contactgroupid.eq(contactgroupid))
                .build()
                .unique();
    }

    //获取用户的联系人分组
    public List<Contactgroup> queryContactgroups(String userid) {
        // All groups owned by the user, unsorted. An empty list, not null, comes back when the
        // user has none.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactgroupDao dao = daoSession.getContactgroupDao();
        QueryBuilder<Contactgroup> qb = dao.queryBuilder();
        qb.where(ContactgroupDao.Properties.UserId.eq(userid));
        return qb.list();
    }

    /***********************************************************************************
     * 联系人的crud
     **********************************************************************************/
    //插入或者更新一条联系人记录
    public void insertOrUpdateContact(Contact contact) {
        // Overwrites the contact with the same primary key, which is how presence changes such as
        // Loginstatus are saved.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        dao.insertOrReplace(contact);
    }

    //插入联系人
    public void insertContact(Contact contact) {
        // Raises a constraint error if the primary key exists.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        dao.insert(contact);
    }

    //删除联系人
    public void deleteContact(Contact contact) {
        // Deletes by primary key only.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        dao.delete(contact);
    }

    //更新联系人信息
    public void updateContact(Contact contact) {
        // Rewrites all columns of the row with this primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        dao.update(contact);
    }

    //根据userid,contactid查询一条联系人记录
    public Contact queryContact(String userid, String contactid) {
        // Matches on both owner and contact id, so a contact shared by two local users is stored
        // and found separately for each. Null if absent, exception if two rows match.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        return dao.queryBuilder()
                .where(ContactDao.Properties.UserId.eq(userid), ContactDao.Properties.Contactid.eq(contactid))
                .build()
                .unique();
    }

    //查找某个分组的联系人,先在线,后离线 loginstatus 0:离线 1:在线
    public List<Contact> queryContacts(String userid, String contactGroupid) {
        // Runs two separate queries and joins them, online first. Example: a group holding A
        // online, B offline and C offline yields [A, B, C]. A contact whose Loginstatus is neither
        // the online nor the offline constant is left out here but still appears in
        // queryTotalContacts.
        List<Contact> contacts = new ArrayList<Contact>();
        List<Contact> onLineContacts = queryOnlineContacts(userid, contactGroupid);
        List<Contact> offLineContacts = queryOfflineContacts(userid, contactGroupid);

        // The null checks let the concatenation proceed when either half yields nothing.
        if (onLineContacts != null) {
            contacts.addAll(onLineContacts);
        }
        if (offLineContacts != null) {
            contacts.addAll(offLineContacts);
        }
        return contacts;
    }

    //查找某个分组的在线联系人 loginstatus 1:在线
    public List<Contact> queryOnlineContacts(String userid, String contactGroupid) {
        // Three conditions are joined with AND: owner, group and the online status constant from
        // DeliverConsts.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        QueryBuilder<Contact> qb = dao.queryBuilder();
        qb.where(ContactDao.Properties.UserId.eq(userid), ContactDao.Properties.Contactgroupid.eq(contactGroupid), ContactDao.Properties.Loginstatus.eq(DeliverConsts.LOGINSTATUS_ONLINE));
        return qb.list();
    }

    //查找某个分组的所有联系人
    public List<Contact> queryTotalContacts(String userid, String contactGroupid) {

        // Same owner and group filter without the status condition, so every contact in the group
        // is returned whatever its Loginstatus.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        QueryBuilder<Contact> qb = dao.queryBuilder();
        qb.where(ContactDao.Properties.UserId.eq(userid), ContactDao.Properties.Contactgroupid.eq(contactGroupid));

        return qb.list();
    }

    //查找某个分组的离线联系人 loginstatus 0:离线
    public List<Contact> queryOfflineContacts(String userid, String contactGroupid) {
        // Mirror of queryOnlineContacts with the offline constant.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        QueryBuilder<Contact> qb = dao.queryBuilder();
        qb.where(ContactDao.Properties.UserId.eq(userid), ContactDao.Properties.Contactgroupid.eq(contactGroupid), ContactDao.Properties.Loginstatus.eq(DeliverConsts.LOGINSTATUS_OFFLINE));
        return qb.list();
    }

    //查找用户所有的联系人 包括不同分组
    public List<Contact> queryContacts(String userid) {
        // Every contact of the user across all groups, with no ordering.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        QueryBuilder<Contact> qb = dao.queryBuilder();
        qb.where(ContactDao.Properties.UserId.eq(userid));
        return qb.list();
    }

    /***********************************************************************************
     * 群组的crud
     **********************************************************************************/
    //插入或者更新一条群组记录
    public void insertOrUpdateGroup(GroupOrRoom group) {
        // Groups and rooms share the GroupOrRoom table, so the caller must already have set Type
        // to "group" for queryGroup and queryGroups to find this row.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        dao.insertOrReplace(group);
    }

    //删除群组
    public void deleteGroup(GroupOrRoom group) {
        // Deletes by primary key; the group's messages in ContactMessage are removed separately by
        // deleteGroupMessages.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        dao.delete(group);
    }

    //更新群组信息
    public void updateGroup(GroupOrRoom group) {
        // Rewrites the row with this primary key, including its Type.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        dao.update(group);
    }

    //根据userid,groupid查询一条资源记录
    public GroupOrRoom queryGroup(String userid, String groupid) {
        // The Type condition keeps a room that shares the same id from matching. Null if no group
        // row fits.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        return dao.queryBuilder()
                .where(GroupOrRoomDao.Properties.UserId.eq(userid)
                        , GroupOrRoomDao.Properties.Groupid.eq(groupid)
                        , GroupOrRoomDao.Properties.Type.eq("group"))
                .build()
                .unique();
    }

    //根据userid查询所有群组记录
    public List<GroupOrRoom> queryGroups(String userid) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        QueryBuilder<GroupOrRoom> qb = dao.queryBuilder();
        // Newest groups first, by Createtime descending.
        qb.where(GroupOrRoomDao.Properties.UserId.eq(userid), GroupOrRoomDao.Properties.Type.eq("group")).orderDesc(GroupOrRoomDao.Properties.Createtime);
        return qb.list();
    }

    /*******************************************************************************
     * 房间的crud 再使用get/set方法时要注意
     ******************************************************************************/
    public void insertOrUpdateRoom(GroupOrRoom room) {
        // Same table and same insertOrReplace as groups; the row is only treated as a room if its
        // Type is already "room", since this method does not set it.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        dao.insertOrReplace(room);
    }

    //删除房间
    public void deleteRoom(GroupOrRoom room) {
        // Deletes by primary key; room messages are cleared by deleteRoomMessages.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        dao.delete(room);
    }

    //更新房间信息
    public void updateRoom(GroupOrRoom room) {
        // Rewrites the row with this primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        dao.update(room);
    }

    //根据userid,roomid查询一条资源记录
    public GroupOrRoom queryRoom(String userid, String roomid) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        // The room id is stored in the Groupid column, so roomid is compared against Groupid, with
        // Type limited to "room".
        return dao.queryBuilder()
                .where(GroupOrRoomDao.Properties.UserId.eq(userid)
                        , GroupOrRoomDao.Properties.Groupid.eq(roomid)
                        , GroupOrRoomDao.Properties.Type.eq("room"))
                .build()
                .unique();
    }

    //根据userid查询所有房间记录
    public List<GroupOrRoom> queryRooms(String userid) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        QueryBuilder<GroupOrRoom> qb = dao.queryBuilder();
        // Newest rooms first, by Createtime descending.
        qb.where(GroupOrRoomDao.Properties.UserId.eq(userid), GroupOrRoomDao.Properties.Type.eq("room")).orderDesc(GroupOrRoomDao.Properties.Createtime);
        return qb.list();
    }

    //查询所有的群组和房间记录
    public List<GroupOrRoom> queryGroupsAndRooms(String userid) {
        // Returns both kinds for the user without any Type filter.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        QueryBuilder<GroupOrRoom> qb = dao.queryBuilder();
        qb.where(GroupOrRoomDao.Properties.UserId.eq(userid));
        // Sorting Type ascending puts rows typed "group" before rows typed "room", because "g"
        // sorts before "r"; within each kind the order is not fixed.
        return qb.orderAsc(GroupOrRoomDao.Properties.Type).list();
    }

    /*************************************************************************
     * 存储联系人请求或者加入群组,房间的crud
     ************************************************************************/
    //插入或者更新一条联系人请求记录
    public void insertOrUpdateItem(Item item) {
        // Overwrites a stored item with the same primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();
        dao.insertOrReplace(item);
    }

    //插入或者更新一条系统信息
    public void insertOrUpdateSystemItem(Item item) {
        // System entries are stored in the same Item table and take the same insert-or-replace
        // path.
        insertOrUpdateItem(item);
    }

    //根据userid,itemType查询一条请求记录
    public synchronized Item queryItem(String userId, String itemType) {
        // Synchronized on this manager, so two queryItem calls cannot run at once; the write
        // methods take no lock. unique() throws if the user has several items of this type.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();

        return dao.queryBuilder().where(ItemDao.Properties.Userid.eq(userId), ItemDao.Properties.Itemtype.eq(itemType)).build().unique();
    }

    /**
     * Fails with a constraint error if the item's primary key is already stored.
     */
    public void insertItem(Item item) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();
        dao.insert(item);
    }

    /**
     * A row whose key is already stored is replaced.
     */
    public void insertOrUpdateSystemData(GroupOrRoomManageData item) {
        // Writes to the GroupOrRoomManageData table, separate from the Item table the item methods
        // use.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomManageDataDao dao = daoSession.getGroupOrRoomManageDataDao();
        dao.insertOrReplace(item);
    }

    //删除联系人请求
    public void deleteItem(Item item) {
        // Deletes the Item row by primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();
        dao.delete(item);
    }


    //删除系统信息
    public void deleteSystemData(GroupOrRoomManageData item) {
        // Deletes the management-data row by primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomManageDataDao dao = daoSession.getGroupOrRoomManageDataDao();
        dao.delete(item);
    }

    //更新联系人请求信息
    public void updateItem(Item item) {
        // Rewrites the Item row with this primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();
        dao.update(item);
    }

    //更新系统信息
    public void updateSystemData(GroupOrRoomManageData item) {
        // Rewrites the management-data row with this primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomManageDataDao dao = daoSession.getGroupOrRoomManageDataDao();
        dao.update(item);
    }

    //根据userid,itemType,itemValue查询一条请求记录
    public synchronized Item queryItem(String userid, String itemType, String itemValue) {
        // Adds Itemvalue to the match, so several items of one type can exist per user while each
        // type-value pair stays unique. Holds the same lock as the two-argument queryItem.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();
        return dao.queryBuilder()
                .where(ItemDao.Properties.Userid.eq(userid)
                        , ItemDao.Properties.Itemvalue.eq(itemValue)
                        , ItemDao.Properties.Itemtype.eq(itemType))
                .build()
                .unique();
    }

    //根据userid查询所有用户操作请求
    public List<Item> queryItems(String userid) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();
        QueryBuilder<Item> qb = dao.queryBuilder();
        // Newest requests first, by Createtime descending.
        qb.where(ItemDao.Properties.Userid.eq(userid)).orderDesc(ItemDao.Properties.Createtime);
        return qb.list();
    }

    //根据userid查询所有系统消息
    public List<GroupOrRoomManageData> querySystemDatas(String userid) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomManageDataDao dao = daoSession.getGroupOrRoomManageDataDao();
        QueryBuilder<GroupOrRoomManageData> qb = dao.queryBuilder();
        // Management data is ordered by Sendtime descending, newest first.
        qb.where(GroupOrRoomManageDataDao.Properties.Userid.eq(userid)).orderDesc(GroupOrRoomManageDataDao.Properties.Sendtime);
        return qb.list();
    }

    /**********************************************************************
     * 联系人消息的crud
     **********************************************************************/
    //插入一条联系人消息
    public void insertContactMessage(ContactMessage contactMessage) {
        // Uses insertOrReplace, so storing a message whose primary key is already present
        // overwrites it instead of failing.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        dao.insertOrReplace(contactMessage);
    }

    //更新一条联系人消息记录
    public void updateContactMessage(ContactMessage contactMessage) {
        // Rewrites the message row with this primary key, such as after a status change.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        dao.update(contactMessage);
    }

    //删除一条联系人消息
    public void deleteContactMessage(ContactMessage contactMessage) {
        // Deletes one message by primary key.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        dao.delete(contactMessage);
    }

    /**
     * 删除一个用户的联系人消息
     */
    public void deleteContactMessages(String userid, String contactid) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        // Reuses the contact-message query, so only one-to-one messages are removed; group and
        // room messages that carry this contactId are kept.
        List<ContactMessage> messages = queryContactMessage(userid, contactid);
        if (messages != null) {
            // deleteInTx removes the whole list in one transaction, so either all of the
            // conversation's rows go or none do. An empty list deletes nothing.
            dao.deleteInTx(messages);
        }
    }

    /**
     * 删除一个群组的消息
     */
    public void deleteGroupMessages(String userid, String groupId) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        // Selects on GroupId alone, so every message in the group is deleted whichever contact
        // sent it.
        List<ContactMessage> messages = queryGroupMessage(userid, groupId);
        if (messages != null) {
            dao.deleteInTx(messages);
        }

    }

    /**
     * 删除一个房间的消息
     */
    public void deleteRoomMessages(String userid, String roomId) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        // Selects on RoomId alone, so every message in the room is removed in one transaction.
        List<ContactMessage> messages = queryRoomMessage(userid, roomId);
        if (messages != null) {
            dao.deleteInTx(messages);
        }
    }

    //根据groupid,roomid,contactId userid查询所有消息
    @Deprecated
    public List<ContactMessage> queryContactMessage(String userid, String groupid, String roomid, String contactId) {
        // The first non-empty id decides: group, then room, then contact. Example: groupid "" and
        // roomid "r1" returns the room's messages and ignores contactId.
        if (groupid != null && !"".equals(groupid)) {
            return queryGroupMessage(userid, groupid);
        }
        if (roomid != null && !"".equals(roomid)) {
            return queryRoomMessage(userid, roomid);
        }
        if (contactId != null && !"".equals(contactId)) {
            return queryContactMessage(userid, contactId);
        }
        // Reached when all three ids are null or empty; callers must handle a null list here.
        return null;

    }

    /**
     * 查询联系人的消息
     */
    public List<ContactMessage> queryContactMessage(String userid, String contactId) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        QueryBuilder<ContactMessage> qb = dao.queryBuilder();
        // Requiring GroupId and RoomId to be null restricts the result to one-to-one messages,
        // oldest first by Sendtime ascending.
        qb.where(ContactMessageDao.Properties.UserId.eq(userid),
                ContactMessageDao.Properties.ContactId.eq(contactId),
                ContactMessageDao.Properties.GroupId.isNull(),
                ContactMessageDao.Properties.RoomId.isNull())
                .orderAsc(ContactMessageDao.Properties.Sendtime);
        return qb.list();
    }

    /**
     * 查询群组消息
     */
    public List<ContactMessage> queryGroupMessage(String userid, String groupid) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        QueryBuilder<ContactMessage> qb = dao.queryBuilder();
        // Messages in the group, oldest first; ContactId is not checked.
        qb.where(ContactMessageDao.Properties.UserId.eq(userid), ContactMessageDao.Properties.GroupId.eq(groupid))
                .orderAsc(ContactMessageDao.Properties.Sendtime);
        return qb.list();
    }

    /**
     * 查询房间消息
     */
    public List<ContactMessage> queryRoomMessage(String userid, String roomid) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        QueryBuilder<ContactMessage> qb = dao.queryBuilder();
        // Messages in the room, oldest first by Sendtime.
        qb.where(ContactMessageDao.Properties.UserId.eq(userid), ContactMessageDao.Properties.RoomId.eq(roomid))
                .orderAsc(ContactMessageDao.Properties.Sendtime);
        return qb.list();
    }

    @Deprecated
    public ContactMessage queryContactMessage(String userid, String groupid, String roomid, String contactId, String msgId) {
        // Opens one DaoSession used by whichever of the three branches runs.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();

        // Same priority as the four-argument variant: the group id wins, then the room id, then
        // the contact id. Each branch adds Msgid so at most one row is expected; unique() throws
        // if a duplicate message id exists within the conversation.
        if (groupid != null && !"".equals(groupid)) {
            return dao.queryBuilder().where(ContactMessageDao.Properties.UserId.eq(userid), ContactMessageDao.Properties.GroupId.eq(groupid), ContactMessageDao.Properties.Msgid.eq(msgId)).build().unique();
        }
        if (roomid != null && !"".equals(roomid)) {
            return dao.queryBuilder().where(ContactMessageDao.Properties.UserId.eq(userid), ContactMessageDao.Properties.RoomId.eq(roomid), ContactMessageDao.Properties.Msgid.eq(msgId)).build().unique();
        }
        if (contactId != null && !"".equals(contactId)) {
            return dao.queryBuilder().where(ContactMessageDao.Properties.UserId.eq(userid), ContactMessageDao.Properties.ContactId.eq(contactId), ContactMessageDao.Properties.Msgid.eq(msgId)).build().unique();
        }
        // Null when the entity carries no usable group, room or contact id, so isExistMessage then
        // reports false.
        return null;
    }

    public boolean isExistMessage(ContactMessage messageEntity) {
        // Looks up by the entity's own ids, so for a group message only GroupId and Msgid are
        // checked. Example: a message with GroupId "g1" and Msgid "m9" exists exactly when a row
        // for the same user has GroupId "g1" and Msgid "m9".
        ContactMessage message = queryContactMessage(messageEntity.getUserId(), messageEntity.getGroupId(), messageEntity.getRoomId(), messageEntity.getContactId(), messageEntity.getMsgid());
        return message != null;
    }
}
