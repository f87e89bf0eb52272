/*
 * Maps the GroupOrRoom entity to the GROUP_OR_ROOM table for greenDAO: an autoincrement _id plus
 * twenty-three text columns, with a unique index over USER_ID, GROUPID and TYPE. AbstractDao calls
 * the overrides to move data: bindValues fills statements from the getters, readKey and readEntity
 * rebuild entities from cursor rows through setters, and updateKeyAfterInsert writes the assigned
 * row id back. Ordinal k in Properties is table column k, statement parameter k + 1 and cursor
 * column offset + k.
 */
package com.torrabex.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.trmsg.entity.GroupOrRoom;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_OR_ROOM".
 */
public class GroupOrRoomDao extends AbstractDao<GroupOrRoom, Long> {

    public static final String TABLENAME = "GROUP_OR_ROOM";

    /**
     * Properties of entity GroupOrRoom. Ordinals follow the column order of the CREATE TABLE below.
     */
    public static class Properties {
        /**
         * The only key property; its column is _id, and it stays null until the entity is
         * inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * TYPE is part of the unique key, so one user with the same groupid under two different
         * type values gets two separate rows.
         */
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Groupid = new Property(3, String.class, "groupid", false, "GROUPID");
        public final static Property Groupname = new Property(4, String.class, "groupname", false, "GROUPNAME");
        public final static Property Introduction = new Property(5, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Notice = new Property(6, String.class, "notice", false, "NOTICE");
        public final static Property Joinsetting = new Property(7, String.class, "joinsetting", false, "JOINSETTING");
        public final static Property Creatorid = new Property(8, String.class, "creatorid", false, "CREATORID");
        public final static Property Ownerid = new Property(9, String.class, "ownerid", false, "OWNERID");
        public final static Property Ownerusertype = new Property(10, String.class, "ownerusertype", false, "OWNERUSERTYPE");
        public final static Property Createtime = new Property(11, String.class, "createtime", false, "CREATETIME");
        /**
         * Counts are stored as text like every other column here, so ordering by MEMBERCOUNT
         * compares strings: "9" sorts after "10".
         */
        public final static Property Membercount = new Property(12, String.class, "membercount", false, "MEMBERCOUNT");
        public final static Property Managercount = new Property(13, String.class, "managercount", false, "MANAGERCOUNT");
        public final static Property Me_ismanager = new Property(14, String.class, "me_ismanager", false, "ME_ISMANAGER");
        public final static Property Me_lastrecvmsgsid = new Property(15, String.class, "me_lastrecvmsgsid", false, "ME_LASTRECVMSGSID");
        public final static Property Me_msghintsetting = new Property(16, String.class, "me_msghintsetting", false, "ME_MSGHINTSETTING");
        public final static Property Me_modifycardbymng = new Property(17, String.class, "me_modifycardbymng", false, "ME_MODIFYCARDBYMNG");
        public final static Property Me_card_name = new Property(18, String.class, "me_card_name", false, "ME_CARD_NAME");
        public final static Property Me_card_sex = new Property(19, String.class, "me_card_sex", false, "ME_CARD_SEX");
        public final static Property Me_card_number = new Property(20, String.class, "me_card_number", false, "ME_CARD_NUMBER");
        public final static Property Me_card_email = new Property(21, String.class, "me_card_email", false, "ME_CARD_EMAIL");
        public final static Property Me_card_remark = new Property(22, String.class, "me_card_remark", false, "ME_CARD_REMARK");
        public final static Property Me_jointime = new Property(23, String.class, "me_jointime", false, "ME_JOINTIME");
    }

    public GroupOrRoomDao(DaoConfig config) {
        super(config);
    }

    public GroupOrRoomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the prefix goes into both the table and the index statement, so a
        // repeated call does nothing. With false, a second call fails on the existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite treats NULLs as distinct in a unique index, so a row with a null TYPE or GROUPID
        // never collides with another. A plain insert of a duplicate non-null triple fails with a
        // constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_OR_ROOM\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USER_ID\" TEXT,\"TYPE\" TEXT,\"GROUPID\" TEXT,\"GROUPNAME\" TEXT," +
                "\"INTRODUCTION\" TEXT,\"NOTICE\" TEXT,\"JOINSETTING\" TEXT,\"CREATORID\" TEXT," +
                "\"OWNERID\" TEXT,\"OWNERUSERTYPE\" TEXT,\"CREATETIME\" TEXT,\"MEMBERCOUNT\" TEXT," +
                "\"MANAGERCOUNT\" TEXT,\"ME_ISMANAGER\" TEXT,\"ME_LASTRECVMSGSID\" TEXT," +
                "\"ME_MSGHINTSETTING\" TEXT,\"ME_MODIFYCARDBYMNG\" TEXT,\"ME_CARD_NAME\" TEXT," +
                "\"ME_CARD_SEX\" TEXT,\"ME_CARD_NUMBER\" TEXT,\"ME_CARD_EMAIL\" TEXT," +
                "\"ME_CARD_REMARK\" TEXT,\"ME_JOINTIME\" TEXT);");
        // insertOrReplace of a new row with the same userId, groupid, type replaces the stored one.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GROUP_OR_ROOM_USER_ID_GROUPID_TYPE" +
                " ON \"GROUP_OR_ROOM\" (\"USER_ID\" ASC,\"GROUPID\" ASC,\"TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws. The unique index is dropped
        // together with the table.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_OR_ROOM\"");
    }

    /**
     * clearBindings runs first because greenDAO reuses statements; otherwise a value bound for an
     * earlier entity would remain on a parameter that this one leaves null.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupOrRoom entity) {
        // Null values stay unbound and so are stored as NULL; a null id lets SQLite assign the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Getters are listed in ordinal order 1 to 23. Any change here needs the same change in
        // Properties, createTable and readEntity, or later values land in the wrong columns.
        String[] values = {
                entity.getUserId(), entity.getType(), entity.getGroupid(), entity.getGroupname(),
                entity.getIntroduction(), entity.getNotice(), entity.getJoinsetting(), entity.getCreatorid(),
                entity.getOwnerid(), entity.getOwnerusertype(), entity.getCreatetime(),
                entity.getMembercount(), entity.getManagercount(), entity.getMe_ismanager(),
                entity.getMe_lastrecvmsgsid(), entity.getMe_msghintsetting(), entity.getMe_modifycardbymng(),
                entity.getMe_card_name(), entity.getMe_card_sex(), entity.getMe_card_number(),
                entity.getMe_card_email(), entity.getMe_card_remark(), entity.getMe_jointime()
        };
        // values[i] is ordinal i + 1, and _id takes parameter 1, so values[0], the userId, binds
        // to 2 and values[22], the me_jointime, binds to 24.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupOrRoom entity) {
        // Wraps the raw Android statement so that both statement types use the routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL _id becomes null rather than a number from
        // getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupOrRoom readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the setter overload, so the column mapping
        // exists once.
        GroupOrRoom entity = new GroupOrRoom();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Also used to refresh an existing instance in place. Every field, the id included, is
     * overwritten, with column k read at offset + k: at offset 0, TYPE comes from column 2 and
     * ME_JOINTIME from column 23.
     */
    @Override
    public void readEntity(Cursor cursor, GroupOrRoom entity, int offset) {
        // getString gives null for a NULL column.
        entity.setId(readKey(cursor, offset));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setType(cursor.getString(offset + 2));
        entity.setGroupid(cursor.getString(offset + 3));
        entity.setGroupname(cursor.getString(offset + 4));
        entity.setIntroduction(cursor.getString(offset + 5));
        entity.setNotice(cursor.getString(offset + 6));
        entity.setJoinsetting(cursor.getString(offset + 7));
        entity.setCreatorid(cursor.getString(offset + 8));
        entity.setOwnerid(cursor.getString(offset + 9));
        entity.setOwnerusertype(cursor.getString(offset + 10));
        entity.setCreatetime(cursor.getString(offset + 11));
        entity.setMembercount(cursor.getString(offset + 12));
        entity.setManagercount(cursor.getString(offset + 13));
        entity.setMe_ismanager(cursor.getString(offset + 14));
        entity.setMe_lastrecvmsgsid(cursor.getString(offset + 15));
        entity.setMe_msghintsetting(cursor.getString(offset + 16));
        entity.setMe_modifycardbymng(cursor.getString(offset + 17));
        entity.setMe_card_name(cursor.getString(offset + 18));
        entity.setMe_card_sex(cursor.getString(offset + 19));
        entity.setMe_card_number(cursor.getString(offset + 20));
        entity.setMe_card_email(cursor.getString(offset + 21));
        entity.setMe_card_remark(cursor.getString(offset + 22));
        entity.setMe_jointime(cursor.getString(offset + 23));
    }

    /**
     * Called after an insert with SQLite's new row id. Storing it lets later update, delete or
     * refresh calls address the row, and the return value is used as the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(GroupOrRoom entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupOrRoom entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GroupOrRoom entity) {
        // This dereferences entity, so passing null throws NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
