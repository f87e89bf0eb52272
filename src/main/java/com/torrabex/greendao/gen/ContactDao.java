/*
 * Maps the Contact entity to the CONTACT table for greenDAO. The table has an autoincrement _id
 * and fifty text columns, with a unique index on USER_ID and CONTACTID. The static Properties
 * describe each column by ordinal, and createTable and dropTable manage the schema. AbstractDao
 * calls the overridden hooks to move data: bindValues fills insert and update statements from the
 * entity's getters, readKey and readEntity rebuild entities from cursor rows, and
 * updateKeyAfterInsert writes the new row id back. All hooks share one rule: ordinal k is table
 * column k, statement parameter k + 1 and cursor column offset + k.
 */
package com.torrabex.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.trmsg.entity.Contact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT".
 */
public class ContactDao extends AbstractDao<Contact, Long> {

    /**
     * Name of the table that the statements in this class create and drop, and that AbstractDao
     * reads and writes through the hooks below.
     */
    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact. Ordinals follow the column order of the CREATE TABLE below.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, entity field name, primary-key flag and column
         * name; query builders name columns from these, so the column name must match the CREATE
         * TABLE text. This is the only key property: its column is _id and it is a nullable Long,
         * so an unsaved Contact has no key until it is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every property after the key is a String stored in a TEXT column, so fields such as age
         * or the birth parts compare as text: "9" sorts after "10".
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * Together with UserId this forms the unique key of the table, so each user holds at most
         * one row per non-null contactid.
         */
        public final static Property Contactid = new Property(2, String.class, "contactid", false, "CONTACTID");
        public final static Property Contactgroupid = new Property(3, String.class, "contactgroupid", false, "CONTACTGROUPID");
        public final static Property Remarkname = new Property(4, String.class, "remarkname", false, "REMARKNAME");
        public final static Property Hidewhenonline = new Property(5, String.class, "hidewhenonline", false, "HIDEWHENONLINE");
        public final static Property Onlinewhenhide = new Property(6, String.class, "onlinewhenhide", false, "ONLINEWHENHIDE");
        public final static Property Remindmewhenlogin = new Property(7, String.class, "remindmewhenlogin", false, "REMINDMEWHENLOGIN");
        public final static Property Nomessage = new Property(8, String.class, "nomessage", false, "NOMESSAGE");
        public final static Property Username = new Property(9, String.class, "username", false, "USERNAME");
        public final static Property Usertype = new Property(10, String.class, "usertype", false, "USERTYPE");
        public final static Property Nickname = new Property(11, String.class, "nickname", false, "NICKNAME");
        public final static Property Signature = new Property(12, String.class, "signature", false, "SIGNATURE");
        public final static Property Actualname = new Property(13, String.class, "actualname", false, "ACTUALNAME");
        public final static Property Sex = new Property(14, String.class, "sex", false, "SEX");
        public final static Property Age = new Property(15, String.class, "age", false, "AGE");
        public final static Property Birth_year = new Property(16, String.class, "birth_year", false, "BIRTH_YEAR");
        public final static Property Birth_month = new Property(17, String.class, "birth_month", false, "BIRTH_MONTH");
        public final static Property Birth_day = new Property(18, String.class, "birth_day", false, "BIRTH_DAY");
        public final static Property Country = new Property(19, String.class, "country", false, "COUNTRY");
        public final static Property Province = new Property(20, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(21, String.class, "city", false, "CITY");
        public final static Property Area = new Property(22, String.class, "area", false, "AREA");
        public final static Property Address = new Property(23, String.class, "address", false, "ADDRESS");
        public final static Property Telephone = new Property(24, String.class, "telephone", false, "TELEPHONE");
        public final static Property Telephone_short = new Property(25, String.class, "telephone_short", false, "TELEPHONE_SHORT");
        public final static Property Telephone2 = new Property(26, String.class, "telephone2", false, "TELEPHONE2");
        public final static Property Telephone2_short = new Property(27, String.class, "telephone2_short", false, "TELEPHONE2_SHORT");
        public final static Property Mobile = new Property(28, String.class, "mobile", false, "MOBILE");
        public final static Property Mobile_short = new Property(29, String.class, "mobile_short", false, "MOBILE_SHORT");
        public final static Property Mobile2 = new Property(30, String.class, "mobile2", false, "MOBILE2");
        public final static Property Mobile2_short = new Property(31, String.class, "mobile2_short", false, "MOBILE2_SHORT");
        public final static Property Fax = new Property(32, String.class, "fax", false, "FAX");
        public final static Property Qq = new Property(33, String.class, "qq", false, "QQ");
        public final static Property Weixin = new Property(34, String.class, "weixin", false, "WEIXIN");
        public final static Property Weibo = new Property(35, String.class, "weibo", false, "WEIBO");
        public final static Property Email = new Property(36, String.class, "email", false, "EMAIL");
        public final static Property Roomname = new Property(37, String.class, "roomname", false, "ROOMNAME");
        public final static Property Roomnumber = new Property(38, String.class, "roomnumber", false, "ROOMNUMBER");
        public final static Property Idnumber = new Property(39, String.class, "idnumber", false, "IDNUMBER");
        public final static Property Carnumber = new Property(40, String.class, "carnumber", false, "CARNUMBER");
        public final static Property Homepage = new Property(41, String.class, "homepage", false, "HOMEPAGE");
        public final static Property Departid = new Property(42, String.class, "departid", false, "DEPARTID");
        public final static Property Departname = new Property(43, String.class, "departname", false, "DEPARTNAME");
        public final static Property Jobtitle = new Property(44, String.class, "jobtitle", false, "JOBTITLE");
        public final static Property Jobnumber = new Property(45, String.class, "jobnumber", false, "JOBNUMBER");
        public final static Property Introduction = new Property(46, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Facefile = new Property(47, String.class, "facefile", false, "FACEFILE");
        public final static Property Photofile = new Property(48, String.class, "photofile", false, "PHOTOFILE");
        public final static Property Loginstatus = new Property(49, String.class, "loginstatus", false, "LOGINSTATUS");
        public final static Property Modifytime = new Property(50, String.class, "modifytime", false, "MODIFYTIME");
    }

    /**
     * The config supplies the database and the table metadata that this DAO's statements are built
     * from.
     */
    public ContactDao(DaoConfig config) {
        super(config);
    }

    /**
     * Form used by a DaoSession, which passes itself so that the base class keeps a reference to
     * the session it serves.
     */
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same "IF NOT EXISTS " prefix goes into both the table and the
        // index statement, so calling createTable again on an existing schema does nothing. With
        // false, a second call fails because CONTACT already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out _id values that are never reused, even after rows
        // are deleted. SQLite treats NULLs as distinct in a unique index, so two rows for one
        // USER_ID with a null CONTACTID do not collide. A plain insert of a duplicate non-null
        // pair fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USER_ID\" TEXT,\"CONTACTID\" TEXT,\"CONTACTGROUPID\" TEXT,\"REMARKNAME\" TEXT," +
                "\"HIDEWHENONLINE\" TEXT,\"ONLINEWHENHIDE\" TEXT,\"REMINDMEWHENLOGIN\" TEXT," +
                "\"NOMESSAGE\" TEXT,\"USERNAME\" TEXT,\"USERTYPE\" TEXT,\"NICKNAME\" TEXT," +
                "\"SIGNATURE\" TEXT,\"ACTUALNAME\" TEXT,\"SEX\" TEXT,\"AGE\" TEXT,\"BIRTH_YEAR\" TEXT," +
                "\"BIRTH_MONTH\" TEXT,\"BIRTH_DAY\" TEXT,\"COUNTRY\" TEXT,\"PROVINCE\" TEXT," +
                "\"CITY\" TEXT,\"AREA\" TEXT,\"ADDRESS\" TEXT,\"TELEPHONE\" TEXT," +
                "\"TELEPHONE_SHORT\" TEXT,\"TELEPHONE2\" TEXT,\"TELEPHONE2_SHORT\" TEXT,\"MOBILE\" TEXT," +
                "\"MOBILE_SHORT\" TEXT,\"MOBILE2\" TEXT,\"MOBILE2_SHORT\" TEXT,\"FAX\" TEXT,\"QQ\" TEXT," +
                "\"WEIXIN\" TEXT,\"WEIBO\" TEXT,\"EMAIL\" TEXT,\"ROOMNAME\" TEXT,\"ROOMNUMBER\" TEXT," +
                "\"IDNUMBER\" TEXT,\"CARNUMBER\" TEXT,\"HOMEPAGE\" TEXT,\"DEPARTID\" TEXT," +
                "\"DEPARTNAME\" TEXT,\"JOBTITLE\" TEXT,\"JOBNUMBER\" TEXT,\"INTRODUCTION\" TEXT," +
                "\"FACEFILE\" TEXT,\"PHOTOFILE\" TEXT,\"LOGINSTATUS\" TEXT,\"MODIFYTIME\" TEXT);");
        // insertOrReplace of a new row with the same userId, contactid replaces the stored one.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CONTACT_USER_ID_CONTACTID" +
                " ON \"CONTACT\" (\"USER_ID\" ASC,\"CONTACTID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws. Dropping the table also removes
        // its unique index.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"");
    }

    /**
     * AbstractDao calls this to fill insert, insertOrReplace and update statements. greenDAO
     * reuses its statements, so clearing first keeps a value bound for an earlier entity from
     * staying on a parameter that this entity leaves null.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // Null values stay unbound and so are stored as NULL; a null id lets SQLite assign the key.
        stmt.clearBindings();
        Long id = entity.getId();
        // When the id is set, it is bound as _id, so insertOrReplace with a known id overwrites
        // that exact row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The getters are listed in property ordinal order, 1 to 50. Adding, removing or
        // reordering one here without the same change in Properties, createTable and readEntity
        // shifts every later value into the wrong column.
        String[] values = {
                entity.getUserId(), entity.getContactid(), entity.getContactgroupid(), entity.getRemarkname(),
                entity.getHidewhenonline(), entity.getOnlinewhenhide(), entity.getRemindmewhenlogin(),
                entity.getNomessage(), entity.getUsername(), entity.getUsertype(), entity.getNickname(),
                entity.getSignature(), entity.getActualname(), entity.getSex(), entity.getAge(),
                entity.getBirth_year(), entity.getBirth_month(), entity.getBirth_day(), entity.getCountry(),
                entity.getProvince(), entity.getCity(), entity.getArea(), entity.getAddress(),
                entity.getTelephone(), entity.getTelephone_short(), entity.getTelephone2(),
                entity.getTelephone2_short(), entity.getMobile(), entity.getMobile_short(),
                entity.getMobile2(), entity.getMobile2_short(), entity.getFax(), entity.getQq(),
                entity.getWeixin(), entity.getWeibo(), entity.getEmail(), entity.getRoomname(),
                entity.getRoomnumber(), entity.getIdnumber(), entity.getCarnumber(), entity.getHomepage(),
                entity.getDepartid(), entity.getDepartname(), entity.getJobtitle(), entity.getJobnumber(),
                entity.getIntroduction(), entity.getFacefile(), entity.getPhotofile(), entity.getLoginstatus(),
                entity.getModifytime()
        };
        // values[i] holds ordinal i + 1, and parameters are one-based with _id at 1, so each value
        // binds at i + 2. For example, values[0], the userId, goes to parameter 2, and values[49],
        // the modifytime, goes to parameter 51.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        // Wraps the raw Android statement so that both statement types go through the single
        // binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL _id comes back as null rather than as whatever
        // getLong yields. offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds an empty Contact and fills it through the setter-based overload, so the
     * column-to-field mapping lives in one place.
     */
    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        Contact entity = new Contact();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * AbstractDao also uses this to refresh an existing instance in place. Every field, the id
     * included, is overwritten from the row, with column k read at offset + k: at offset 0,
     * USER_ID comes from column 1 and MODIFYTIME from column 50.
     */
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // getString gives null for a NULL column.
        entity.setId(readKey(cursor, offset));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setContactid(cursor.getString(offset + 2));
        entity.setContactgroupid(cursor.getString(offset + 3));
        entity.setRemarkname(cursor.getString(offset + 4));
        entity.setHidewhenonline(cursor.getString(offset + 5));
        entity.setOnlinewhenhide(cursor.getString(offset + 6));
        entity.setRemindmewhenlogin(cursor.getString(offset + 7));
        entity.setNomessage(cursor.getString(offset + 8));
        entity.setUsername(cursor.getString(offset + 9));
        entity.setUsertype(cursor.getString(offset + 10));
        entity.setNickname(cursor.getString(offset + 11));
        entity.setSignature(cursor.getString(offset + 12));
        entity.setActualname(cursor.getString(offset + 13));
        entity.setSex(cursor.getString(offset + 14));
        entity.setAge(cursor.getString(offset + 15));
        entity.setBirth_year(cursor.getString(offset + 16));
        entity.setBirth_month(cursor.getString(offset + 17));
        entity.setBirth_day(cursor.getString(offset + 18));
        entity.setCountry(cursor.getString(offset + 19));
        entity.setProvince(cursor.getString(offset + 20));
        entity.setCity(cursor.getString(offset + 21));
        entity.setArea(cursor.getString(offset + 22));
        entity.setAddress(cursor.getString(offset + 23));
        entity.setTelephone(cursor.getString(offset + 24));
        entity.setTelephone_short(cursor.getString(offset + 25));
        entity.setTelephone2(cursor.getString(offset + 26));
        entity.setTelephone2_short(cursor.getString(offset + 27));
        entity.setMobile(cursor.getString(offset + 28));
        entity.setMobile_short(cursor.getString(offset + 29));
        entity.setMobile2(cursor.getString(offset + 30));
        entity.setMobile2_short(cursor.getString(offset + 31));
        entity.setFax(cursor.getString(offset + 32));
        entity.setQq(cursor.getString(offset + 33));
        entity.setWeixin(cursor.getString(offset + 34));
        entity.setWeibo(cursor.getString(offset + 35));
        entity.setEmail(cursor.getString(offset + 36));
        entity.setRoomname(cursor.getString(offset + 37));
        entity.setRoomnumber(cursor.getString(offset + 38));
        entity.setIdnumber(cursor.getString(offset + 39));
        entity.setCarnumber(cursor.getString(offset + 40));
        entity.setHomepage(cursor.getString(offset + 41));
        entity.setDepartid(cursor.getString(offset + 42));
        entity.setDepartname(cursor.getString(offset + 43));
        entity.setJobtitle(cursor.getString(offset + 44));
        entity.setJobnumber(cursor.getString(offset + 45));
        entity.setIntroduction(cursor.getString(offset + 46));
        entity.setFacefile(cursor.getString(offset + 47));
        entity.setPhotofile(cursor.getString(offset + 48));
        entity.setLoginstatus(cursor.getString(offset + 49));
        entity.setModifytime(cursor.getString(offset + 50));
    }

    /**
     * Called after an insert with the row id SQLite assigned. Storing it in the entity lets later
     * update, delete or refresh calls address the row, and the returned value is the key the base
     * class uses for this entity.
     */
    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(Contact entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Unlike getKey, this dereferences entity, so a null argument throws NullPointerException. A
     * false result means the entity has no id yet.
     */
    @Override
    public boolean hasKey(Contact entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
