/*
 * Maps Item objects to rows of the ITEM table through greenDAO's AbstractDao, keyed by _id.
 * createTable also builds a unique index over USERID, ITEMTYPE and ITEMVALUE, so only one row can
 * hold any given combination of non-null values. bindValues and both readEntity methods share one
 * column order: _id, then nine TEXT columns, with UNREAD_COUNT, the only integer column and NOT
 * NULL, in eighth place. updateKeyAfterInsert copies the row id that SQLite assigns back onto the
 * entity.
 */
package com.torrabex.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.trmsg.entity.Item;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ITEM".
 */
public class ItemDao extends AbstractDao<Item, Long> {

    /**
     * Must name the same table as the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "ITEM";

    /**
     * Properties of entity Item. Ordinals follow the column order of the CREATE TABLE below.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor column offset + n and bind position n + 1. UnreadCount, the one int
         * property, has ordinal 7 and therefore binds at 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Sid = new Property(2, String.class, "sid", false, "SID");
        public final static Property Userid = new Property(3, String.class, "userid", false, "USERID");
        public final static Property Itemtype = new Property(4, String.class, "itemtype", false, "ITEMTYPE");
        public final static Property Itemvalue = new Property(5, String.class, "itemvalue", false, "ITEMVALUE");
        public final static Property Createtime = new Property(6, String.class, "createtime", false, "CREATETIME");
        public final static Property UnreadCount = new Property(7, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property Actualname = new Property(8, String.class, "actualname", false, "ACTUALNAME");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property IsAt = new Property(10, String.class, "isAt", false, "IS_AT");
    }

    public ItemDao(DaoConfig config) {
        super(config);
    }

    public ItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the CREATE TABLE and the CREATE UNIQUE INDEX statements,
        // so with true both are skipped when they already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With the index created below, a plain insert repeating all three indexed values fails
        // with a constraint error. A row with NULL in any of them never collides, because SQLite
        // treats NULLs in a unique index as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"NAME\" TEXT,\"SID\" TEXT,\"USERID\" TEXT,\"ITEMTYPE\" TEXT,\"ITEMVALUE\" TEXT," +
                "\"CREATETIME\" TEXT,\"UNREAD_COUNT\" INTEGER NOT NULL,\"ACTUALNAME\" TEXT," +
                "\"CONTENT\" TEXT,\"IS_AT\" TEXT);");
        // insertOrReplace of a new row with the same userid, itemtype, itemvalue replaces the stored one.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ITEM_USERID_ITEMTYPE_ITEMVALUE" +
                " ON \"ITEM\" (\"USERID\" ASC,\"ITEMTYPE\" ASC,\"ITEMVALUE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the unique index together with the table.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Item entity) {
        // Null values stay unbound and so are stored as NULL; a null id lets SQLite assign the key.
        stmt.clearBindings();
        // clearBindings matters because the statement can carry values from an earlier entity,
        // which an unbound slot would otherwise keep.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The primitive int is always bound, so UNREAD_COUNT never receives NULL and its NOT NULL
        // constraint holds.
        stmt.bindLong(8, entity.getUnreadCount());
        // Index 6 holds a null placeholder for UNREAD_COUNT. It keeps actualname at index 7, so
        // that i + 2 gives actualname's column position, 9. The loop skips the null and leaves the
        // value bound at position 8 untouched.
        String[] values = {
                entity.getName(), entity.getSid(), entity.getUserid(), entity.getItemtype(),
                entity.getItemvalue(), entity.getCreatetime(), null, entity.getActualname(),
                entity.getContent(), entity.getIsAt()
        };
        // Index i binds at i + 2: name (0) at 2, createtime (5) at 7, isAt (9) at 11.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Item entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when _id is NULL, otherwise its long value; offset lets this entity's columns start
        // after other columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Item readEntity(Cursor cursor, int offset) {
        // Passes columns offset through offset + 10 to Item's constructor by position, so the
        // argument order has to stay in step with both the constructor and the table.
        return new Item(readKey(cursor, offset), //
            cursor.getString(offset + 1), // Name
            cursor.getString(offset + 2), // sid
            cursor.getString(offset + 3), // userid
            cursor.getString(offset + 4), // itemtype
            cursor.getString(offset + 5), // itemvalue
            cursor.getString(offset + 6), // createtime
            cursor.getInt(offset + 7), // unreadCount
            cursor.getString(offset + 8), // actualname
            cursor.getString(offset + 9), // content
            cursor.getString(offset + 10) // isAt
        );
    }

    @Override
    public void readEntity(Cursor cursor, Item entity, int offset) {
        // getString gives null for a NULL column.
        entity.setId(readKey(cursor, offset));
        // Each column is read at offset plus its Property ordinal: with offset 0, NAME comes from
        // column 1, and with offset 4 it comes from column 5.
        entity.setName(cursor.getString(offset + 1));
        entity.setSid(cursor.getString(offset + 2));
        entity.setUserid(cursor.getString(offset + 3));
        entity.setItemtype(cursor.getString(offset + 4));
        entity.setItemvalue(cursor.getString(offset + 5));
        entity.setCreatetime(cursor.getString(offset + 6));
        // getInt is used because UNREAD_COUNT is the integer column; the NOT NULL constraint means
        // it always holds a number.
        entity.setUnreadCount(cursor.getInt(offset + 7));
        entity.setActualname(cursor.getString(offset + 8));
        entity.setContent(cursor.getString(offset + 9));
        entity.setIsAt(cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Item entity, long rowId) {
        // The row id equals _id because _id is an INTEGER PRIMARY KEY. Storing it lets later
        // updates and deletes address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Item entity) {
        // Null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Item entity) {
        // Unlike getKey, this reads the entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
