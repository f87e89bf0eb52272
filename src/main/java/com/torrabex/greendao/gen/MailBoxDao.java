/*
 * Maps MailBox objects to rows of the MAIL_BOX table through greenDAO's AbstractDao: an INTEGER
 * _id key followed by four TEXT columns. A unique index on USER_ID allows only one row for each
 * non-null user id. Writes go through bindValues in column order, and reads go through readEntity
 * at a cursor offset. updateKeyAfterInsert puts the assigned row id onto the entity.
 */
package com.torrabex.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.trmsg.entity.MailBox;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MAIL_BOX".
 */
public class MailBoxDao extends AbstractDao<MailBox, Long> {

    /**
     * Must name the same table as the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "MAIL_BOX";

    /**
     * Properties of entity MailBox. Ordinals follow the column order of the CREATE TABLE below.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor column offset + n and bind position n + 1: Password has ordinal 3
         * and binds at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Refresh = new Property(4, String.class, "refresh", false, "REFRESH");
    }

    public MailBoxDao(DaoConfig config) {
        super(config);
    }

    public MailBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is shared by the table and the index, so with true both statements are
        // skipped when they already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAIL_BOX\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USER_ID\" TEXT,\"USER_NAME\" TEXT,\"PASSWORD\" TEXT,\"REFRESH\" TEXT);");
        // insertOrReplace of a new row with the same userId replaces the stored one.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MAIL_BOX_USER_ID" +
                " ON \"MAIL_BOX\" (\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops IDX_MAIL_BOX_USER_ID along with the table; with ifExists false, a missing
        // table is an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIL_BOX\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MailBox entity) {
        // Null values stay unbound and so are stored as NULL; a null id lets SQLite assign the key.
        stmt.clearBindings();
        // clearBindings matters because the statement can still hold values from an earlier
        // entity, which an unbound slot would keep.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Array order must follow the columns from USER_ID to REFRESH, because the index decides
        // the bind position.
        String[] values = {
                entity.getUserId(), entity.getUserName(), entity.getPassword(), entity.getRefresh()
        };
        // Index i binds at i + 2, after _id at 1: userId (0) at 2, refresh (3) at 5.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MailBox entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when _id is NULL, otherwise its long value read at the offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MailBox readEntity(Cursor cursor, int offset) {
        // Fills a new entity through the three-argument readEntity, so the column mapping is
        // written once.
        MailBox entity = new MailBox();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MailBox entity, int offset) {
        // getString gives null for a NULL column.
        entity.setId(readKey(cursor, offset));
        // With offset 0, USER_ID is column 1 and REFRESH is column 4; a nonzero offset shifts all
        // of them by the same amount.
        entity.setUserId(cursor.getString(offset + 1));
        entity.setUserName(cursor.getString(offset + 2));
        entity.setPassword(cursor.getString(offset + 3));
        entity.setRefresh(cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(MailBox entity, long rowId) {
        // The row id equals _id because _id is an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MailBox entity) {
        // Null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MailBox entity) {
        // Unlike getKey, this reads the entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
