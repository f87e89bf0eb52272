/*
 * Maps ServerInfo objects to rows of the SERVER_INFO table through greenDAO's AbstractDao: an
 * INTEGER _id key followed by five TEXT columns. A unique index on USER_ID keeps only one row for
 * each non-null user id. bindValues writes fields in column order. readEntity either builds the
 * object through its six-argument constructor or fills an existing one through setters, and both
 * forms read the same offsets. updateKeyAfterInsert stores the assigned row id on the entity.
 */
package com.torrabex.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.trmsg.entity.ServerInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SERVER_INFO".
 */
public class ServerInfoDao extends AbstractDao<ServerInfo, Long> {

    /**
     * Must name the same table as the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "SERVER_INFO";

    /**
     * Properties of entity ServerInfo. Ordinals follow the column order of the CREATE TABLE below.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor column offset + n and bind position n + 1. Column names are used
         * exactly as spelled here, such as P2_PSERVICE and HTTP__PORT, and queries must match
         * them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property SubCmd = new Property(2, String.class, "SubCmd", false, "SUB_CMD");
        public final static Property P2PService = new Property(3, String.class, "P2PService", false, "P2_PSERVICE");
        public final static Property ServerTime = new Property(4, String.class, "ServerTime", false, "SERVER_TIME");
        public final static Property Http_Port = new Property(5, String.class, "Http_Port", false, "HTTP__PORT");
    }

    public ServerInfoDao(DaoConfig config) {
        super(config);
    }

    public ServerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is shared by the table and the index, so with true both statements are
        // skipped when they already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With the index below, a plain insert of an existing USER_ID fails with a constraint
        // error. Rows with NULL USER_ID never collide, since SQLite treats NULLs in a unique index
        // as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVER_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USER_ID\" TEXT,\"SUB_CMD\" TEXT,\"P2_PSERVICE\" TEXT,\"SERVER_TIME\" TEXT," +
                "\"HTTP__PORT\" TEXT);");
        // insertOrReplace of a new row with the same userId replaces the stored one.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SERVER_INFO_USER_ID" +
                " ON \"SERVER_INFO\" (\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the unique index along with the table; with ifExists false, a missing table
        // is an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVER_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServerInfo entity) {
        // Null values stay unbound and so are stored as NULL; a null id lets SQLite assign the key.
        stmt.clearBindings();
        // clearBindings matters because the statement can still hold values from an earlier
        // entity, which an unbound slot would keep.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Array order must follow the columns from USER_ID to HTTP__PORT, because the index
        // decides the bind position.
        String[] values = {
                entity.getUserId(), entity.getSubCmd(), entity.getP2PService(), entity.getServerTime(),
                entity.getHttp_Port()
        };
        // Index i binds at i + 2, after _id at 1: userId (0) at 2, Http_Port (4) at 6.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServerInfo entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when _id is NULL, otherwise its long value read at the offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ServerInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments are matched by position, so their order must match both
        // ServerInfo's constructor and the columns offset through offset + 5.
        return new ServerInfo(readKey(cursor, offset), //
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // SubCmd
            cursor.getString(offset + 3), // P2PService
            cursor.getString(offset + 4), // ServerTime
            cursor.getString(offset + 5) // Http_Port
        );
    }

    @Override
    public void readEntity(Cursor cursor, ServerInfo entity, int offset) {
        // getString gives null for a NULL column.
        entity.setId(readKey(cursor, offset));
        // With offset 0, USER_ID is column 1 and HTTP__PORT is column 5; any offset shifts every
        // column by the same amount.
        entity.setUserId(cursor.getString(offset + 1));
        entity.setSubCmd(cursor.getString(offset + 2));
        entity.setP2PService(cursor.getString(offset + 3));
        entity.setServerTime(cursor.getString(offset + 4));
        entity.setHttp_Port(cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ServerInfo entity, long rowId) {
        // The row id equals _id because _id is an INTEGER PRIMARY KEY, so later updates and
        // deletes can find the row by it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ServerInfo entity) {
        // Null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ServerInfo entity) {
        // Unlike getKey, this reads the entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
