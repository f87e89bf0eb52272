/*
 * Ties the greenDAO DAOs to one database. Its constructor registers each DAO class with the base
 * class, which builds the per-DAO configs that every new DaoSession receives. The static helpers
 * create or drop each registered DAO's table. The nested OpenHelper creates the schema when
 * Android first creates the database file and leaves upgrades to subclasses.
 */
package com.torrabex.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the base class and to OpenHelper. Android compares it with the version stored in
     * the file and calls onUpgrade when the file is older.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is forwarded unchanged to every DAO.
        ContactDao.createTable(db, ifNotExists);
        ContactgroupDao.createTable(db, ifNotExists);
        ContactMessageDao.createTable(db, ifNotExists);
        GroupOrRoomDao.createTable(db, ifNotExists);
        GroupOrRoomManageDataDao.createTable(db, ifNotExists);
        ItemDao.createTable(db, ifNotExists);
        MailBoxDao.createTable(db, ifNotExists);
        ServerInfoDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ContactDao.dropTable(db, ifExists);
        ContactgroupDao.dropTable(db, ifExists);
        ContactMessageDao.dropTable(db, ifExists);
        GroupOrRoomDao.dropTable(db, ifExists);
        GroupOrRoomManageDataDao.dropTable(db, ifExists);
        ItemDao.dropTable(db, ifExists);
        MailBoxDao.dropTable(db, ifExists);
        ServerInfoDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds a DaoConfig per DAO class into daoConfigMap, which newSession hands
        // to each DaoSession.
        registerDaoClass(ContactDao.class);
        registerDaoClass(ContactgroupDao.class);
        registerDaoClass(ContactMessageDao.class);
        registerDaoClass(GroupOrRoomDao.class);
        registerDaoClass(GroupOrRoomManageDataDao.class);
        registerDaoClass(ItemDao.class);
        registerDaoClass(MailBoxDao.class);
        registerDaoClass(ServerInfoDao.class);
        registerDaoClass(UserDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key within the session, so loading the same row
        // twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates every table when the database is first made; subclasses decide how to upgrade.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is used because onCreate runs only for a new database, where no table exists
            // yet.
            createAllTables(db, false);
        }
    }
}
