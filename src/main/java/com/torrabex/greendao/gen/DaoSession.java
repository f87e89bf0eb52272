/*
 * Builds and holds one DAO for each of nine entity types, all sharing the session's database. The
 * constructor clones each DAO's config from the supplied map and sets up its identity scope with
 * the given type, then creates the DAO bound to this session and registers it under its entity
 * class. That registration lets AbstractDaoSession's generic operations find the right DAO for an
 * entity, while clear() empties every per-session identity scope. The map must hold a config for
 * each of the nine DAO classes, because a missing entry makes the clone call throw.
 */
package com.torrabex.greendao.gen;

import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.Contactgroup;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.trmsg.entity.Item;
import com.torrabex.trmsg.entity.MailBox;
import com.torrabex.trmsg.entity.ServerInfo;
import com.torrabex.trmsg.entity.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies, kept so clear() can reach each identity scope.
     */
    private final DaoConfig contactDaoConfig;
    private final DaoConfig contactgroupDaoConfig;
    private final DaoConfig contactMessageDaoConfig;
    private final DaoConfig groupOrRoomDaoConfig;
    private final DaoConfig groupOrRoomManageDataDaoConfig;
    private final DaoConfig itemDaoConfig;
    private final DaoConfig mailBoxDaoConfig;
    private final DaoConfig serverInfoDaoConfig;
    private final DaoConfig userDaoConfig;

    /**
     * DAOs created once in the constructor and returned unchanged by the getters.
     */
    private final ContactDao contactDao;
    private final ContactgroupDao contactgroupDao;
    private final ContactMessageDao contactMessageDao;
    private final GroupOrRoomDao groupOrRoomDao;
    private final GroupOrRoomManageDataDao groupOrRoomManageDataDao;
    private final ItemDao itemDao;
    private final MailBoxDao mailBoxDao;
    private final ServerInfoDao serverInfoDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The database passed to the superclass is the one all nine DAOs operate on through this
        // session.
        super(db);

        // Cloning gives this session its own identity scope, so entities cached here are not
        // shared with other sessions built from the same map.
        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        contactgroupDaoConfig = daoConfigMap.get(ContactgroupDao.class).clone();
        contactgroupDaoConfig.initIdentityScope(type);

        contactMessageDaoConfig = daoConfigMap.get(ContactMessageDao.class).clone();
        contactMessageDaoConfig.initIdentityScope(type);

        groupOrRoomDaoConfig = daoConfigMap.get(GroupOrRoomDao.class).clone();
        groupOrRoomDaoConfig.initIdentityScope(type);

        groupOrRoomManageDataDaoConfig = daoConfigMap.get(GroupOrRoomManageDataDao.class).clone();
        groupOrRoomManageDataDaoConfig.initIdentityScope(type);

        itemDaoConfig = daoConfigMap.get(ItemDao.class).clone();
        itemDaoConfig.initIdentityScope(type);

        mailBoxDaoConfig = daoConfigMap.get(MailBoxDao.class).clone();
        mailBoxDaoConfig.initIdentityScope(type);

        serverInfoDaoConfig = daoConfigMap.get(ServerInfoDao.class).clone();
        serverInfoDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config is cloned and scoped, since each DAO takes
        // its config as it stands at construction.
        contactDao = new ContactDao(contactDaoConfig, this);
        contactgroupDao = new ContactgroupDao(contactgroupDaoConfig, this);
        contactMessageDao = new ContactMessageDao(contactMessageDaoConfig, this);
        groupOrRoomDao = new GroupOrRoomDao(groupOrRoomDaoConfig, this);
        groupOrRoomManageDataDao = new GroupOrRoomManageDataDao(groupOrRoomManageDataDaoConfig, this);
        itemDao = new ItemDao(itemDaoConfig, this);
        mailBoxDao = new MailBoxDao(mailBoxDaoConfig, this);
        serverInfoDao = new ServerInfoDao(serverInfoDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Maps each entity class to its DAO so session-level calls on an entity reach the matching
        // table.
        registerDao(Contact.class, contactDao);
        registerDao(Contactgroup.class, contactgroupDao);
        registerDao(ContactMessage.class, contactMessageDao);
        registerDao(GroupOrRoom.class, groupOrRoomDao);
        registerDao(GroupOrRoomManageData.class, groupOrRoomManageDataDao);
        registerDao(Item.class, itemDao);
        registerDao(MailBox.class, mailBoxDao);
        registerDao(ServerInfo.class, serverInfoDao);
        registerDao(User.class, userDao);
    }
    
    /**
     * Discards cached entities in every identity scope without touching the database, so later
     * loads build new objects from stored rows.
     */
    public void clear() {
        contactDaoConfig.clearIdentityScope();
        contactgroupDaoConfig.clearIdentityScope();
        contactMessageDaoConfig.clearIdentityScope();
        groupOrRoomDaoConfig.clearIdentityScope();
        groupOrRoomManageDataDaoConfig.clearIdentityScope();
        itemDaoConfig.clearIdentityScope();
        mailBoxDaoConfig.clearIdentityScope();
        serverInfoDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on every call; the same pattern applies to each getter below.
     */
    public ContactDao getContactDao() {
        return contactDao;
    }

    public ContactgroupDao getContactgroupDao() {
        return contactgroupDao;
    }

    public ContactMessageDao getContactMessageDao() {
        return contactMessageDao;
    }

    public GroupOrRoomDao getGroupOrRoomDao() {
        return groupOrRoomDao;
    }

    public GroupOrRoomManageDataDao getGroupOrRoomManageDataDao() {
        return groupOrRoomManageDataDao;
    }

    public ItemDao getItemDao() {
        return itemDao;
    }

    public MailBoxDao getMailBoxDao() {
        return mailBoxDao;
    }

    public ServerInfoDao getServerInfoDao() {
        return serverInfoDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
