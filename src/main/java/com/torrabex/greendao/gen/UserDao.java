/*
 * Maps User objects to rows of the USER table through greenDAO's AbstractDao: an INTEGER _id key
 * followed by sixty-six TEXT columns, with a unique index on USERID. createTable and dropTable
 * manage the schema. bindValues flattens an entity into a string array in column order and binds
 * each non-null entry, while readEntity copies the same columns back through setters, starting at
 * a cursor offset. The Properties ordinals, the CREATE TABLE column list, the getter array and the
 * setter sequence must all keep one order, because they are tied together by position, not by
 * name.
 */
package com.torrabex.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.trmsg.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must name the same table as the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User. Ordinals follow the column order of the CREATE TABLE below.
     */
    public static class Properties {
        /**
         * There are sixty-seven properties with ordinals 0 to 66, and only Id is flagged as the
         * primary key. Ordinal n is cursor column offset + n and bind position n + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Usertype = new Property(3, String.class, "usertype", false, "USERTYPE");
        public final static Property Canfound = new Property(4, String.class, "canfound", false, "CANFOUND");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
        public final static Property Signature = new Property(6, String.class, "signature", false, "SIGNATURE");
        public final static Property Actualname = new Property(7, String.class, "actualname", false, "ACTUALNAME");
        public final static Property Sex = new Property(8, String.class, "sex", false, "SEX");
        /**
         * Age and the birth date parts are Strings, and their columns are TEXT, so ordering by
         * them in SQL compares text: "9" sorts after "10".
         */
        public final static Property Age = new Property(9, String.class, "age", false, "AGE");
        public final static Property Birth_year = new Property(10, String.class, "birth_year", false, "BIRTH_YEAR");
        public final static Property Birth_month = new Property(11, String.class, "birth_month", false, "BIRTH_MONTH");
        public final static Property Birth_day = new Property(12, String.class, "birth_day", false, "BIRTH_DAY");
        public final static Property Country = new Property(13, String.class, "country", false, "COUNTRY");
        public final static Property Province = new Property(14, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(15, String.class, "city", false, "CITY");
        public final static Property Area = new Property(16, String.class, "area", false, "AREA");
        public final static Property Address = new Property(17, String.class, "address", false, "ADDRESS");
        public final static Property Telephone = new Property(18, String.class, "telephone", false, "TELEPHONE");
        public final static Property Telephone_short = new Property(19, String.class, "telephone_short", false, "TELEPHONE_SHORT");
        public final static Property Telephone2 = new Property(20, String.class, "telephone2", false, "TELEPHONE2");
        /**
         * The field and column are spelled telephone2_shor and TELEPHONE2_SHOR, and any query by
         * name must use that exact spelling.
         */
        public final static Property Telephone2_shor = new Property(21, String.class, "telephone2_shor", false, "TELEPHONE2_SHOR");
        public final static Property Mobile = new Property(22, String.class, "mobile", false, "MOBILE");
        public final static Property Mobile_short = new Property(23, String.class, "mobile_short", false, "MOBILE_SHORT");
        public final static Property Mobile2 = new Property(24, String.class, "mobile2", false, "MOBILE2");
        public final static Property Mobile2_short = new Property(25, String.class, "mobile2_short", false, "MOBILE2_SHORT");
        public final static Property Fax = new Property(26, String.class, "fax", false, "FAX");
        public final static Property Qq = new Property(27, String.class, "qq", false, "QQ");
        public final static Property Weixin = new Property(28, String.class, "weixin", false, "WEIXIN");
        public final static Property Weibo = new Property(29, String.class, "weibo", false, "WEIBO");
        /**
         * Email has ordinal 30, so it is read from offset + 30 and bound at position 31.
         */
        public final static Property Email = new Property(30, String.class, "email", false, "EMAIL");
        public final static Property Roomname = new Property(31, String.class, "roomname", false, "ROOMNAME");
        public final static Property Roomnumber = new Property(32, String.class, "roomnumber", false, "ROOMNUMBER");
        public final static Property Idnumber = new Property(33, String.class, "idnumber", false, "IDNUMBER");
        public final static Property Carnumber = new Property(34, String.class, "carnumber", false, "CARNUMBER");
        public final static Property Homepage = new Property(35, String.class, "homepage", false, "HOMEPAGE");
        public final static Property Departid = new Property(36, String.class, "departid", false, "DEPARTID");
        public final static Property Departname = new Property(37, String.class, "departname", false, "DEPARTNAME");
        public final static Property Jobtitle = new Property(38, String.class, "jobtitle", false, "JOBTITLE");
        public final static Property Jobnumber = new Property(39, String.class, "jobnumber", false, "JOBNUMBER");
        public final static Property Introduction = new Property(40, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Facefile = new Property(41, String.class, "facefile", false, "FACEFILE");
        public final static Property Photofile = new Property(42, String.class, "photofile", false, "PHOTOFILE");
        public final static Property Clienttype = new Property(43, String.class, "clienttype", false, "CLIENTTYPE");
        public final static Property Loginstatus = new Property(44, String.class, "loginstatus", false, "LOGINSTATUS");
        /**
         * Logintimes is stored as TEXT like every other non-key column; any counting has to parse
         * it in Java, because this class never converts it.
         */
        public final static Property Logintimes = new Property(45, String.class, "logintimes", false, "LOGINTIMES");
        public final static Property Lastlogintime = new Property(46, String.class, "lastlogintime", false, "LASTLOGINTIME");
        public final static Property Clientipaddr = new Property(47, String.class, "clientipaddr", false, "CLIENTIPADDR");
        public final static Property Clientlocation = new Property(48, String.class, "clientlocation", false, "CLIENTLOCATION");
        public final static Property Lastclientipaddr = new Property(49, String.class, "lastclientipaddr", false, "LASTCLIENTIPADDR");
        public final static Property Lastclientlocation = new Property(50, String.class, "lastclientlocation", false, "LASTCLIENTLOCATION");
        public final static Property Token = new Property(51, String.class, "token", false, "TOKEN");
        public final static Property Onlyfindmebyid = new Property(52, String.class, "onlyfindmebyid", false, "ONLYFINDMEBYID");
        public final static Property Joinsetting = new Property(53, String.class, "joinsetting", false, "JOINSETTING");
        public final static Property Joinquestion = new Property(54, String.class, "joinquestion", false, "JOINQUESTION");
        public final static Property Joinanswer = new Property(55, String.class, "joinanswer", false, "JOINANSWER");
        public final static Property Linkdepartid = new Property(56, String.class, "linkdepartid", false, "LINKDEPARTID");
        public final static Property Userposition = new Property(57, String.class, "userposition", false, "USERPOSITION");
        /**
         * The Sms properties hold numbers as Strings in TEXT columns, so SQL comparisons on them
         * are textual rather than numeric.
         */
        public final static Property Smstotal = new Property(58, String.class, "smstotal", false, "SMSTOTAL");
        public final static Property Smsdaylimit = new Property(59, String.class, "smsdaylimit", false, "SMSDAYLIMIT");
        public final static Property Smsdaystart = new Property(60, String.class, "smsdaystart", false, "SMSDAYSTART");
        public final static Property Smsdaysended = new Property(61, String.class, "smsdaysended", false, "SMSDAYSENDED");
        public final static Property Smstotalsended = new Property(62, String.class, "smstotalsended", false, "SMSTOTALSENDED");
        public final static Property Modifytime = new Property(63, String.class, "modifytime", false, "MODIFYTIME");
        public final static Property Createtime = new Property(64, String.class, "createtime", false, "CREATETIME");
        public final static Property Accountpassword = new Property(65, String.class, "accountpassword", false, "ACCOUNTPASSWORD");
        /**
         * This is the last ordinal, 66, which maps to bind position 67, the highest one bindValues
         * uses.
         */
        public final static Property Me_lastrecvmsgsid = new Property(66, String.class, "me_lastrecvmsgsid", false, "ME_LASTRECVMSGSID");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        // Passes the owning DaoSession to the base class along with the table configuration.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is shared by the table and the index, so with true both statements are
        // skipped when they already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the positions used by bindValues and readEntity: _id at 1,
        // USERID at 2, and so on up to ME_LASTRECVMSGSID at 67.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USERID\" TEXT,\"USERNAME\" TEXT,\"USERTYPE\" TEXT,\"CANFOUND\" TEXT,\"NICKNAME\" TEXT," +
                "\"SIGNATURE\" TEXT,\"ACTUALNAME\" TEXT,\"SEX\" TEXT,\"AGE\" TEXT,\"BIRTH_YEAR\" TEXT," +
                "\"BIRTH_MONTH\" TEXT,\"BIRTH_DAY\" TEXT,\"COUNTRY\" TEXT,\"PROVINCE\" TEXT," +
                "\"CITY\" TEXT,\"AREA\" TEXT,\"ADDRESS\" TEXT,\"TELEPHONE\" TEXT," +
                "\"TELEPHONE_SHORT\" TEXT,\"TELEPHONE2\" TEXT,\"TELEPHONE2_SHOR\" TEXT,\"MOBILE\" TEXT," +
                "\"MOBILE_SHORT\" TEXT,\"MOBILE2\" TEXT,\"MOBILE2_SHORT\" TEXT,\"FAX\" TEXT,\"QQ\" TEXT," +
                "\"WEIXIN\" TEXT,\"WEIBO\" TEXT,\"EMAIL\" TEXT,\"ROOMNAME\" TEXT,\"ROOMNUMBER\" TEXT," +
                "\"IDNUMBER\" TEXT,\"CARNUMBER\" TEXT,\"HOMEPAGE\" TEXT,\"DEPARTID\" TEXT," +
                "\"DEPARTNAME\" TEXT,\"JOBTITLE\" TEXT,\"JOBNUMBER\" TEXT,\"INTRODUCTION\" TEXT," +
                "\"FACEFILE\" TEXT,\"PHOTOFILE\" TEXT,\"CLIENTTYPE\" TEXT,\"LOGINSTATUS\" TEXT," +
                "\"LOGINTIMES\" TEXT,\"LASTLOGINTIME\" TEXT,\"CLIENTIPADDR\" TEXT," +
                "\"CLIENTLOCATION\" TEXT,\"LASTCLIENTIPADDR\" TEXT,\"LASTCLIENTLOCATION\" TEXT," +
                "\"TOKEN\" TEXT,\"ONLYFINDMEBYID\" TEXT,\"JOINSETTING\" TEXT,\"JOINQUESTION\" TEXT," +
                "\"JOINANSWER\" TEXT,\"LINKDEPARTID\" TEXT,\"USERPOSITION\" TEXT,\"SMSTOTAL\" TEXT," +
                "\"SMSDAYLIMIT\" TEXT,\"SMSDAYSTART\" TEXT,\"SMSDAYSENDED\" TEXT,\"SMSTOTALSENDED\" TEXT," +
                "\"MODIFYTIME\" TEXT,\"CREATETIME\" TEXT,\"ACCOUNTPASSWORD\" TEXT," +
                "\"ME_LASTRECVMSGSID\" TEXT);");
        // insertOrReplace of a new row with the same userid replaces the stored one.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_USERID" +
                " ON \"USER\" (\"USERID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes IDX_USER_USERID along with the table; with ifExists false, a missing
        // table is an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Null values stay unbound and so are stored as NULL; a null id lets SQLite assign the key.
        stmt.clearBindings();
        // clearBindings matters because the statement can still hold values from an earlier user,
        // and with sixty-six optional columns any unbound slot would otherwise keep a stale value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // There are sixty-six getters, one per TEXT column from USERID to ME_LASTRECVMSGSID.
        // Adding or removing one here without the same change in createTable and readEntity moves
        // every later value into the wrong column.
        String[] values = {
                entity.getUserid(), entity.getUsername(), entity.getUsertype(), entity.getCanfound(),
                entity.getNickname(), entity.getSignature(), entity.getActualname(), entity.getSex(),
                entity.getAge(), entity.getBirth_year(), entity.getBirth_month(), entity.getBirth_day(),
                entity.getCountry(), entity.getProvince(), entity.getCity(), entity.getArea(),
                entity.getAddress(), entity.getTelephone(), entity.getTelephone_short(),
                entity.getTelephone2(), entity.getTelephone2_shor(), entity.getMobile(),
                entity.getMobile_short(), entity.getMobile2(), entity.getMobile2_short(), entity.getFax(),
                entity.getQq(), entity.getWeixin(), entity.getWeibo(), entity.getEmail(), entity.getRoomname(),
                entity.getRoomnumber(), entity.getIdnumber(), entity.getCarnumber(), entity.getHomepage(),
                entity.getDepartid(), entity.getDepartname(), entity.getJobtitle(), entity.getJobnumber(),
                entity.getIntroduction(), entity.getFacefile(), entity.getPhotofile(), entity.getClienttype(),
                entity.getLoginstatus(), entity.getLogintimes(), entity.getLastlogintime(),
                entity.getClientipaddr(), entity.getClientlocation(), entity.getLastclientipaddr(),
                entity.getLastclientlocation(), entity.getToken(), entity.getOnlyfindmebyid(),
                entity.getJoinsetting(), entity.getJoinquestion(), entity.getJoinanswer(),
                entity.getLinkdepartid(), entity.getUserposition(), entity.getSmstotal(),
                entity.getSmsdaylimit(), entity.getSmsdaystart(), entity.getSmsdaysended(),
                entity.getSmstotalsended(), entity.getModifytime(), entity.getCreatetime(),
                entity.getAccountpassword(), entity.getMe_lastrecvmsgsid()
        };
        // Index i binds at i + 2 because position 1 belongs to _id: userid (0) at 2, email (29) at
        // 31, me_lastrecvmsgsid (65) at 67.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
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
    public User readEntity(Cursor cursor, int offset) {
        // Fills a new entity through the three-argument readEntity, so all sixty-seven column
        // reads are written only once.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // getString gives null for a NULL column.
        entity.setId(readKey(cursor, offset));
        // Each cursor column is offset + ordinal: with offset 0, USERID is column 1, and with
        // offset 10 it is column 11.
        entity.setUserid(cursor.getString(offset + 1));
        entity.setUsername(cursor.getString(offset + 2));
        entity.setUsertype(cursor.getString(offset + 3));
        entity.setCanfound(cursor.getString(offset + 4));
        entity.setNickname(cursor.getString(offset + 5));
        entity.setSignature(cursor.getString(offset + 6));
        entity.setActualname(cursor.getString(offset + 7));
        entity.setSex(cursor.getString(offset + 8));
        entity.setAge(cursor.getString(offset + 9));
        // Birth year, month and day sit at ordinals 10 to 12, one position behind their bind
        // positions 11 to 13.
        entity.setBirth_year(cursor.getString(offset + 10));
        entity.setBirth_month(cursor.getString(offset + 11));
        entity.setBirth_day(cursor.getString(offset + 12));
        entity.setCountry(cursor.getString(offset + 13));
        entity.setProvince(cursor.getString(offset + 14));
        entity.setCity(cursor.getString(offset + 15));
        entity.setArea(cursor.getString(offset + 16));
        entity.setAddress(cursor.getString(offset + 17));
        // The telephone and mobile fields run from offset + 18 to offset + 25, in the same order
        // as their getters in bindValues.
        entity.setTelephone(cursor.getString(offset + 18));
        entity.setTelephone_short(cursor.getString(offset + 19));
        entity.setTelephone2(cursor.getString(offset + 20));
        entity.setTelephone2_shor(cursor.getString(offset + 21));
        entity.setMobile(cursor.getString(offset + 22));
        entity.setMobile_short(cursor.getString(offset + 23));
        entity.setMobile2(cursor.getString(offset + 24));
        entity.setMobile2_short(cursor.getString(offset + 25));
        entity.setFax(cursor.getString(offset + 26));
        entity.setQq(cursor.getString(offset + 27));
        entity.setWeixin(cursor.getString(offset + 28));
        entity.setWeibo(cursor.getString(offset + 29));
        // EMAIL is read from offset + 30, which matches bind position 31 in bindValues.
        entity.setEmail(cursor.getString(offset + 30));
        entity.setRoomname(cursor.getString(offset + 31));
        entity.setRoomnumber(cursor.getString(offset + 32));
        entity.setIdnumber(cursor.getString(offset + 33));
        entity.setCarnumber(cursor.getString(offset + 34));
        entity.setHomepage(cursor.getString(offset + 35));
        entity.setDepartid(cursor.getString(offset + 36));
        entity.setDepartname(cursor.getString(offset + 37));
        entity.setJobtitle(cursor.getString(offset + 38));
        entity.setJobnumber(cursor.getString(offset + 39));
        entity.setIntroduction(cursor.getString(offset + 40));
        // FACEFILE and PHOTOFILE are read as plain strings from offset + 41 and offset + 42, with
        // no check on their content.
        entity.setFacefile(cursor.getString(offset + 41));
        entity.setPhotofile(cursor.getString(offset + 42));
        entity.setClienttype(cursor.getString(offset + 43));
        entity.setLoginstatus(cursor.getString(offset + 44));
        entity.setLogintimes(cursor.getString(offset + 45));
        entity.setLastlogintime(cursor.getString(offset + 46));
        entity.setClientipaddr(cursor.getString(offset + 47));
        entity.setClientlocation(cursor.getString(offset + 48));
        entity.setLastclientipaddr(cursor.getString(offset + 49));
        entity.setLastclientlocation(cursor.getString(offset + 50));
        // TOKEN is read from offset + 51; a NULL column leaves the field null.
        entity.setToken(cursor.getString(offset + 51));
        entity.setOnlyfindmebyid(cursor.getString(offset + 52));
        entity.setJoinsetting(cursor.getString(offset + 53));
        entity.setJoinquestion(cursor.getString(offset + 54));
        entity.setJoinanswer(cursor.getString(offset + 55));
        entity.setLinkdepartid(cursor.getString(offset + 56));
        entity.setUserposition(cursor.getString(offset + 57));
        // The Sms columns at offset + 58 through offset + 62 are read as strings, just as they
        // were bound.
        entity.setSmstotal(cursor.getString(offset + 58));
        entity.setSmsdaylimit(cursor.getString(offset + 59));
        entity.setSmsdaystart(cursor.getString(offset + 60));
        entity.setSmsdaysended(cursor.getString(offset + 61));
        entity.setSmstotalsended(cursor.getString(offset + 62));
        entity.setModifytime(cursor.getString(offset + 63));
        entity.setCreatetime(cursor.getString(offset + 64));
        entity.setAccountpassword(cursor.getString(offset + 65));
        // This is the last column, offset + 66, so the cursor must supply at least offset + 67
        // columns for this read to succeed.
        entity.setMe_lastrecvmsgsid(cursor.getString(offset + 66));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // SQLite's row id equals _id because _id is an INTEGER PRIMARY KEY, so later updates and
        // deletes can find the row by it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // Null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey, this reads the entity directly, so the entity must not be null; false
        // means no row id has been assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
