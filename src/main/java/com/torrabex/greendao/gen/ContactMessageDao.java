/*
 * Maps the ContactMessage entity to the CONTACT_MESSAGE table for greenDAO: an autoincrement _id
 * plus eighteen text columns, with no extra index. AbstractDao calls the overrides to move data:
 * bindValues fills statements from the getters, readKey and readEntity rebuild entities from
 * cursor rows, and updateKeyAfterInsert stores the row id SQLite assigns. Ordinal k in Properties
 * is table column k, statement parameter k + 1 and cursor column offset + k.
 */
package com.torrabex.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.trmsg.entity.ContactMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_MESSAGE".
 */
public class ContactMessageDao extends AbstractDao<ContactMessage, Long> {

    public static final String TABLENAME = "CONTACT_MESSAGE";

    /**
     * Properties of entity ContactMessage. Ordinals follow the column order of the CREATE TABLE below.
     */
    public static class Properties {
        /**
         * The entity field name here is "Id", as given, while the column is _id. It is the only
         * key property and stays null until the message is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Sid = new Property(1, String.class, "sid", false, "SID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property ContactId = new Property(3, String.class, "contactId", false, "CONTACT_ID");
        public final static Property ReceiveId = new Property(4, String.class, "receiveId", false, "RECEIVE_ID");
        public final static Property GroupId = new Property(5, String.class, "groupId", false, "GROUP_ID");
        public final static Property RoomId = new Property(6, String.class, "roomId", false, "ROOM_ID");
        public final static Property Msgid = new Property(7, String.class, "msgid", false, "MSGID");
        public final static Property MsgDirection = new Property(8, String.class, "msgDirection", false, "MSG_DIRECTION");
        public final static Property Msglevel = new Property(9, String.class, "msglevel", false, "MSGLEVEL");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property Fontstring = new Property(11, String.class, "fontstring", false, "FONTSTRING");
        public final static Property Sendtime = new Property(12, String.class, "sendtime", false, "SENDTIME");
        public final static Property Sender_userid = new Property(13, String.class, "sender_userid", false, "SENDER_USERID");
        public final static Property Sender_nickname = new Property(14, String.class, "sender_nickname", false, "SENDER_NICKNAME");
        public final static Property Sender_actualname = new Property(15, String.class, "sender_actualname", false, "SENDER_ACTUALNAME");
        public final static Property Status = new Property(16, String.class, "status", false, "STATUS");
        public final static Property Unread = new Property(17, String.class, "unread", false, "UNREAD");
        public final static Property Time = new Property(18, String.class, "time", false, "TIME");
    }

    public ContactMessageDao(DaoConfig config) {
        super(config);
    }

    public ContactMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the prefix makes a repeated call a no-op; with false, a second
        // call fails on the existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There is no unique index, so inserting the same message data twice stores two rows with
        // different _id values. insertOrReplace replaces a row only when the bound id matches an
        // existing one.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_MESSAGE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"SID\" TEXT,\"USER_ID\" TEXT,\"CONTACT_ID\" TEXT,\"RECEIVE_ID\" TEXT,\"GROUP_ID\" TEXT," +
                "\"ROOM_ID\" TEXT,\"MSGID\" TEXT,\"MSG_DIRECTION\" TEXT,\"MSGLEVEL\" TEXT," +
                "\"CONTENT\" TEXT,\"FONTSTRING\" TEXT,\"SENDTIME\" TEXT,\"SENDER_USERID\" TEXT," +
                "\"SENDER_NICKNAME\" TEXT,\"SENDER_ACTUALNAME\" TEXT,\"STATUS\" TEXT,\"UNREAD\" TEXT," +
                "\"TIME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_MESSAGE\"");
    }

    /**
     * clearBindings runs first because greenDAO reuses statements; otherwise a value left by an
     * earlier entity would stay on a parameter that this one leaves null.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactMessage entity) {
        // Null values stay unbound and so are stored as NULL; a null id lets SQLite assign the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Getter order must match ordinals 1 to 18 in Properties and createTable, since values[i]
        // is ordinal i + 1.
        String[] values = {
                entity.getSid(), entity.getUserId(), entity.getContactId(), entity.getReceiveId(),
                entity.getGroupId(), entity.getRoomId(), entity.getMsgid(), entity.getMsgDirection(),
                entity.getMsglevel(), entity.getContent(), entity.getFontstring(), entity.getSendtime(),
                entity.getSender_userid(), entity.getSender_nickname(), entity.getSender_actualname(),
                entity.getStatus(), entity.getUnread(), entity.getTime()
        };
        // Binding at i + 2 skips _id at parameter 1: values[0], the sid, binds to 2, and
        // values[17], the time, binds to 19.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactMessage entity) {
        // Wraps the raw Android statement so that both statement types share the binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL _id becomes null rather than a number from
        // getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContactMessage readEntity(Cursor cursor, int offset) {
        // Passes every column to the ContactMessage constructor in one call, so the argument order
        // must follow the column order. All arguments after the key are Strings, so a swapped pair
        // still compiles but fills the wrong fields.
        return new ContactMessage(readKey(cursor, offset), //
            cursor.getString(offset + 1), // sid
            cursor.getString(offset + 2), // userId
            cursor.getString(offset + 3), // contactId
            cursor.getString(offset + 4), // receiveId
            cursor.getString(offset + 5), // groupId
            cursor.getString(offset + 6), // roomId
            cursor.getString(offset + 7), // msgid
            cursor.getString(offset + 8), // msgDirection
            cursor.getString(offset + 9), // msglevel
            cursor.getString(offset + 10), // content
            cursor.getString(offset + 11), // fontstring
            cursor.getString(offset + 12), // sendtime
            cursor.getString(offset + 13), // sender_userid
            cursor.getString(offset + 14), // sender_nickname
            cursor.getString(offset + 15), // sender_actualname
            cursor.getString(offset + 16), // status
            cursor.getString(offset + 17), // unread
            cursor.getString(offset + 18) // time
        );
    }

    /**
     * Used to refresh an existing instance in place; every field, the id included, is overwritten
     * from the row at offset + ordinal. Unlike the constructor path above, it sets each field by
     * name.
     */
    @Override
    public void readEntity(Cursor cursor, ContactMessage entity, int offset) {
        // getString gives null for a NULL column.
        entity.setId(readKey(cursor, offset));
        entity.setSid(cursor.getString(offset + 1));
        entity.setUserId(cursor.getString(offset + 2));
        entity.setContactId(cursor.getString(offset + 3));
        entity.setReceiveId(cursor.getString(offset + 4));
        entity.setGroupId(cursor.getString(offset + 5));
        entity.setRoomId(cursor.getString(offset + 6));
        entity.setMsgid(cursor.getString(offset + 7));
        entity.setMsgDirection(cursor.getString(offset + 8));
        entity.setMsglevel(cursor.getString(offset + 9));
        entity.setContent(cursor.getString(offset + 10));
        entity.setFontstring(cursor.getString(offset + 11));
        entity.setSendtime(cursor.getString(offset + 12));
        entity.setSender_userid(cursor.getString(offset + 13));
        entity.setSender_nickname(cursor.getString(offset + 14));
        entity.setSender_actualname(cursor.getString(offset + 15));
        entity.setStatus(cursor.getString(offset + 16));
        entity.setUnread(cursor.getString(offset + 17));
        entity.setTime(cursor.getString(offset + 18));
    }

    /**
     * Called after an insert with SQLite's new row id. Storing it lets later update, delete or
     * refresh calls find the row, and the returned value serves as the entity's key in the base
     * class.
     */
    @Override
    protected final Long updateKeyAfterInsert(ContactMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactMessage entity) {
        // Returns null for a null entity and for an entity that has not been inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ContactMessage entity) {
        // This dereferences entity, so a null argument throws NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
