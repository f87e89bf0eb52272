/*
 * Maps GroupOrRoomManageData objects to rows of one SQLite table through greenDAO's AbstractDao,
 * keyed by the Long _id column. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into a statement, and readKey and readEntity read them back from a cursor
 * starting at a given column offset. Both directions rely on one fixed order, _id first and then
 * twelve TEXT columns, which the Properties ordinals mirror.
 */
package com.torrabex.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.trmsg.entity.GroupOrRoomManageData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_OR_ROOM_MANAGE_DATA".
 */
public class GroupOrRoomManageDataDao extends AbstractDao<GroupOrRoomManageData, Long> {

    /**
     * Must name the same table as the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "GROUP_OR_ROOM_MANAGE_DATA";

    /**
     * Properties of entity GroupOrRoomManageData. Ordinals follow the column order of the CREATE TABLE below.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name.
         * Ordinal n is read from cursor column offset + n and bound at statement position n + 1,
         * so Commandname (ordinal 2) binds at 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Commandname = new Property(2, String.class, "commandname", false, "COMMANDNAME");
        public final static Property IsHandled = new Property(3, String.class, "isHandled", false, "IS_HANDLED");
        public final static Property Sendtime = new Property(4, String.class, "sendtime", false, "SENDTIME");
        public final static Property Grouporroomid = new Property(5, String.class, "grouporroomid", false, "GROUPORROOMID");
        public final static Property Grouporroomname = new Property(6, String.class, "grouporroomname", false, "GROUPORROOMNAME");
        public final static Property Memberid = new Property(7, String.class, "memberid", false, "MEMBERID");
        public final static Property Membername = new Property(8, String.class, "membername", false, "MEMBERNAME");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property Category = new Property(11, String.class, "category", false, "CATEGORY");
        public final static Property Link = new Property(12, String.class, "link", false, "LINK");
    }

    public GroupOrRoomManageDataDao(DaoConfig config) {
        super(config);
    }

    public GroupOrRoomManageDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, running again on a database that already has the table does nothing; with
        // false, it raises an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_OR_ROOM_MANAGE_DATA\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USERID\" TEXT,\"COMMANDNAME\" TEXT,\"IS_HANDLED\" TEXT,\"SENDTIME\" TEXT," +
                "\"GROUPORROOMID\" TEXT,\"GROUPORROOMNAME\" TEXT,\"MEMBERID\" TEXT,\"MEMBERNAME\" TEXT," +
                "\"CONTENT\" TEXT,\"TITLE\" TEXT,\"CATEGORY\" TEXT,\"LINK\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_OR_ROOM_MANAGE_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupOrRoomManageData entity) {
        // Null values stay unbound and so are stored as NULL; a null id lets SQLite assign the key.
        stmt.clearBindings();
        // clearBindings above matters because a statement can be bound again for another entity,
        // and an unbound slot would otherwise keep the earlier value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The getter order must match the CREATE TABLE order from USERID to LINK, because a
        // value's array index decides where it is bound.
        String[] values = {
                entity.getUserid(), entity.getCommandname(), entity.getIsHandled(), entity.getSendtime(),
                entity.getGrouporroomid(), entity.getGrouporroomname(), entity.getMemberid(),
                entity.getMembername(), entity.getContent(), entity.getTitle(), entity.getCategory(),
                entity.getLink()
        };
        // Bind positions are 1-based and _id takes position 1, so index i goes to i + 2: userid (i
        // = 0) binds at 2 and link (i = 11) at 13.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupOrRoomManageData entity) {
        // Wraps the platform statement so both overloads share one binding routine and one column
        // order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when _id is NULL, otherwise its long value; offset lets this entity's columns start
        // after other columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupOrRoomManageData readEntity(Cursor cursor, int offset) {
        // Fills a new entity through the three-argument readEntity, so the column mapping is
        // written only once.
        GroupOrRoomManageData entity = new GroupOrRoomManageData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupOrRoomManageData entity, int offset) {
        // getString gives null for a NULL column.
        entity.setId(readKey(cursor, offset));
        // Each column is read at offset plus its Property ordinal: with offset 0, USERID comes
        // from column 1, and with offset 13 it comes from column 14.
        entity.setUserid(cursor.getString(offset + 1));
        entity.setCommandname(cursor.getString(offset + 2));
        entity.setIsHandled(cursor.getString(offset + 3));
        entity.setSendtime(cursor.getString(offset + 4));
        entity.setGrouporroomid(cursor.getString(offset + 5));
        entity.setGrouporroomname(cursor.getString(offset + 6));
        entity.setMemberid(cursor.getString(offset + 7));
        entity.setMembername(cursor.getString(offset + 8));
        entity.setContent(cursor.getString(offset + 9));
        entity.setTitle(cursor.getString(offset + 10));
        entity.setCategory(cursor.getString(offset + 11));
        entity.setLink(cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupOrRoomManageData entity, long rowId) {
        // SQLite returns the new row id, which equals _id because _id is an INTEGER PRIMARY KEY.
        // Setting it here lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupOrRoomManageData entity) {
        // Null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GroupOrRoomManageData entity) {
        // Unlike getKey, this reads the entity directly, so the entity must not be null; false
        // means no row id has been assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
