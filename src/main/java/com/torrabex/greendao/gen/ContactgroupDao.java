/*
 * Maps Contactgroup objects to rows of the CONTACTGROUP SQLite table for greenDAO. The nested
 * Properties table gives each field a column position and name, createTable and dropTable manage
 * the schema, bindValues writes an entity into statement parameters 1 to 8, and readKey and
 * readEntity read cursor columns offset+0 to offset+7 back into objects. Each step addresses
 * columns only by position, so the column order in Properties, createTable, bindValues and
 * readEntity must stay in step. After an insert, updateKeyAfterInsert writes the generated row id
 * back into the entity, which later updates and key lookups rely on.
 */
package com.torrabex.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.trmsg.entity.Contactgroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONTACTGROUP".
*/
public class ContactgroupDao extends AbstractDao<Contactgroup, Long> {

    /**
     * Table name as created by createTable; generated SQL in this class writes it literally rather
     * than reading this constant.
     */
    public static final String TABLENAME = "CONTACTGROUP";

    /**
     * Properties of entity Contactgroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, matching cursor offset+0 in readEntity and
         * statement parameter 1 in bindValues; true marks Id as the only primary key, stored in
         * the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Positions 1 to 7 are the TEXT columns; each maps to bind parameter position+1 and cursor
         * column offset+position.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Contactgroupid = new Property(2, String.class, "contactgroupid", false, "CONTACTGROUPID");
        public final static Property Contactgroupname = new Property(3, String.class, "contactgroupname", false, "CONTACTGROUPNAME");
        public final static Property Hidewhenonline = new Property(4, String.class, "hidewhenonline", false, "HIDEWHENONLINE");
        public final static Property Onlinewhenhide = new Property(5, String.class, "onlinewhenhide", false, "ONLINEWHENHIDE");
        public final static Property Remindmewhenlogin = new Property(6, String.class, "remindmewhenlogin", false, "REMINDMEWHENLOGIN");
        public final static Property Nomessage = new Property(7, String.class, "nomessage", false, "NOMESSAGE");
    }


    /**
     * Builds a DAO with no session attached.
     */
    public ContactgroupDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-bound form, used by DaoSession for each of its DAOs.
     */
    public ContactgroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index, so running createTable with
        // true on an existing schema creates nothing and raises no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT and the unique index on (USER_ID, CONTACTGROUPID) rejects a second
        // row with the same pair, e.g. two rows ("u1", "g1"); since SQLite treats NULLs as
        // distinct, rows with a null in either column never conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTGROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"CONTACTGROUPID\" TEXT," + // 2: contactgroupid
                "\"CONTACTGROUPNAME\" TEXT," + // 3: contactgroupname
                "\"HIDEWHENONLINE\" TEXT," + // 4: hidewhenonline
                "\"ONLINEWHENHIDE\" TEXT," + // 5: onlinewhenhide
                "\"REMINDMEWHENLOGIN\" TEXT," + // 6: remindmewhenlogin
                "\"NOMESSAGE\" TEXT);"); // 7: nomessage
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CONTACTGROUP_USER_ID_CONTACTGROUPID " +
                "ON CONTACTGROUP" +
                " (\"USER_ID\" ASC,\"CONTACTGROUPID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's unique index along with the table; with ifExists false a
        // missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTGROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contactgroup entity) {
        // Statements are reused across entities and null fields are simply left unbound, so
        // without this clear a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite assign the autoincrement key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Bind positions are 1-based, one above the Property ordinal: userId has ordinal 1 and
            // binds to parameter 2.
            stmt.bindString(2, userId);
        }
 
        String contactgroupid = entity.getContactgroupid();
        if (contactgroupid != null) {
            stmt.bindString(3, contactgroupid);
        }
 
        String contactgroupname = entity.getContactgroupname();
        if (contactgroupname != null) {
            stmt.bindString(4, contactgroupname);
        }
 
        String hidewhenonline = entity.getHidewhenonline();
        if (hidewhenonline != null) {
            stmt.bindString(5, hidewhenonline);
        }
 
        String onlinewhenhide = entity.getOnlinewhenhide();
        if (onlinewhenhide != null) {
            stmt.bindString(6, onlinewhenhide);
        }
 
        String remindmewhenlogin = entity.getRemindmewhenlogin();
        if (remindmewhenlogin != null) {
            stmt.bindString(7, remindmewhenlogin);
        }
 
        String nomessage = entity.getNomessage();
        if (nomessage != null) {
            stmt.bindString(8, nomessage);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the plain Android SQLiteStatement path;
     * both must stay identical or entities would be stored differently depending on the path used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contactgroup entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String contactgroupid = entity.getContactgroupid();
        if (contactgroupid != null) {
            stmt.bindString(3, contactgroupid);
        }
 
        String contactgroupname = entity.getContactgroupname();
        if (contactgroupname != null) {
            stmt.bindString(4, contactgroupname);
        }
 
        String hidewhenonline = entity.getHidewhenonline();
        if (hidewhenonline != null) {
            stmt.bindString(5, hidewhenonline);
        }
 
        String onlinewhenhide = entity.getOnlinewhenhide();
        if (onlinewhenhide != null) {
            stmt.bindString(6, onlinewhenhide);
        }
 
        String remindmewhenlogin = entity.getRemindmewhenlogin();
        if (remindmewhenlogin != null) {
            stmt.bindString(7, remindmewhenlogin);
        }
 
        String nomessage = entity.getNomessage();
        if (nomessage != null) {
            stmt.bindString(8, nomessage);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 3 the key
        // comes from column 3; SQL NULL becomes a Java null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Contactgroup readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 7; each isNull check turns SQL NULL into
        // Java null instead of taking whatever getLong or getString return for a NULL column.
        Contactgroup entity = new Contactgroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactgroupid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contactgroupname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hidewhenonline
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // onlinewhenhide
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remindmewhenlogin
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // nomessage
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contactgroup entity, int offset) {
        // Refills an existing object in place with the same column mapping as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactgroupid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContactgroupname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHidewhenonline(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOnlinewhenhide(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemindmewhenlogin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNomessage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Contactgroup entity, long rowId) {
        // Stores the row id produced by the insert as the entity's key, so hasKey and getKey see
        // it and later updates and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contactgroup entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Contactgroup entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update operations on this table.
        return true;
    }
    
}
