/*
 * Builds and checks the SQLite schema behind AppDatabase and hands out its six DAOs.
 * createOpenHelper wires up a RoomOpenHelper delegate whose callbacks create, drop and validate
 * the six tables and record the schema identity hash. createInvalidationTracker lists the same
 * tables, so change-driven flows such as the one in AVOrderDao are notified when they change. Each
 * DAO getter builds its implementation on first use and caches it in a volatile field, and
 * clearAllTables empties every table in one transaction before compacting the file.
 */
package com.welvidor.ivp.core.data.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of {@link AppDatabase}, written in the form of the DAO implementations
 * beside it. The schema here must match the SQL those DAOs run.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO is created at most once per database object and then shared by all callers. volatile
  // lets the unlocked fast path in the getters see a fully built instance.
  private volatile LocalUserInfoDao _localUserInfoDao;
  private volatile RemarkDao _remarkDao;
  private volatile SocialGiftDao _socialGiftDao;
  private volatile AVOrderDao _avOrderDao;
  private volatile FateInfoDao _fateInfoDao;
  private volatile AliasGreetDao _aliasGreetDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 passed to the delegate is the schema version and must equal the version in the
    // @Database annotation on AppDatabase. The two identical strings after the delegate are the
    // identity hash and the legacy hash that RoomOpenHelper checks against the stored one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names, types, NOT NULL flags and key order here must agree with both the entity
        // classes and onValidateSchema below; any mismatch fails validation on the next open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_user` (`userId` TEXT NOT NULL, `sentFastMessage` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `remark` (`userId` TEXT NOT NULL, `remarks` TEXT, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `social_gift` (`giftSn` INTEGER NOT NULL, `giftName` TEXT, `giftSendCur` INTEGER NOT NULL, `weiXinType` INTEGER NOT NULL, `hide` INTEGER NOT NULL, PRIMARY KEY(`giftSn`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `av_order` (`userId` TEXT NOT NULL, `video` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `fate_info` (`conversationId` TEXT NOT NULL, `userId` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, PRIMARY KEY(`conversationId`))");
        // alias_greeting is the only table with a two-column primary key, and that key is what
        // lets REPLACE in AliasGreetDao_Impl keep one row per user and target.
        db.execSQL("CREATE TABLE IF NOT EXISTS `alias_greeting` (`userId` TEXT NOT NULL, `targetId` TEXT NOT NULL, `startMills` INTEGER NOT NULL, PRIMARY KEY(`userId`, `targetId`))");
        // room_master_table holds this schema's identity hash. Room reads it on open and compares
        // it with the hash given to RoomOpenHelper to tell whether the file was built for a
        // different schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '81623ddfd392c7ec547e33eeaab73b00')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Dropping removes every app table but leaves room_master_table, whose row createAllTables
        // rewrites with INSERT OR REPLACE when the tables are created again.
        db.execSQL("DROP TABLE IF EXISTS `local_user`");
        db.execSQL("DROP TABLE IF EXISTS `remark`");
        db.execSQL("DROP TABLE IF EXISTS `social_gift`");
        db.execSQL("DROP TABLE IF EXISTS `av_order`");
        db.execSQL("DROP TABLE IF EXISTS `fate_info`");
        db.execSQL("DROP TABLE IF EXISTS `alias_greeting`");
        // Registered callbacks hear of the destructive migration after the tables are gone.
        // mCallbacks is null when no callbacks were added to the builder, hence the check.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs once, when the database file is first created and after createAllTables, so callbacks
      // can seed data here.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the open connection for RoomDatabase and then sets up the invalidation tracker on
        // it, so table tracking is running before the user callbacks touch any data.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Drops FTS sync triggers before migrations run; this schema declares no FTS entities.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs restoring after a migration, because no FTS triggers were needed.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table, as SQLite reports it, with its expected shape, one table at a time,
      // and stops at the first mismatch. A false result makes Room fail the open with the message
      // built here, which shows both the expected and the found table.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsLocalUser = new HashMap<String, TableInfo.Column>(2);
        // The column arguments are name, declared type, NOT NULL, position in the primary key (0
        // when not part of it), default value and origin. Here userId is TEXT NOT NULL and the
        // first key column.
        _columnsLocalUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUser.put("sentFastMessage", new TableInfo.Column("sentFastMessage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalUser = new TableInfo("local_user", _columnsLocalUser, _foreignKeysLocalUser, _indicesLocalUser);
        final TableInfo _existingLocalUser = TableInfo.read(db, "local_user");
        if (!_infoLocalUser.equals(_existingLocalUser)) {
          return new RoomOpenHelper.ValidationResult(false, "local_user(com.welvidor.ivp.core.data.LocalUserInfo).\n"
                  + " Expected:\n" + _infoLocalUser + "\n"
                  + " Found:\n" + _existingLocalUser);
        }
        final HashMap<String, TableInfo.Column> _columnsRemark = new HashMap<String, TableInfo.Column>(2);
        _columnsRemark.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // remarks and giftName are the only nullable columns in the schema. remarks holds the
        // HashMap in the form HashMapTypeConverter produces.
        _columnsRemark.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemark = new TableInfo("remark", _columnsRemark, _foreignKeysRemark, _indicesRemark);
        final TableInfo _existingRemark = TableInfo.read(db, "remark");
        if (!_infoRemark.equals(_existingRemark)) {
          return new RoomOpenHelper.ValidationResult(false, "remark(com.welvidor.ivp.core.data.Remark).\n"
                  + " Expected:\n" + _infoRemark + "\n"
                  + " Found:\n" + _existingRemark);
        }
        final HashMap<String, TableInfo.Column> _columnsSocialGift = new HashMap<String, TableInfo.Column>(5);
        _columnsSocialGift.put("giftSn", new TableInfo.Column("giftSn", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialGift.put("giftName", new TableInfo.Column("giftName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialGift.put("giftSendCur", new TableInfo.Column("giftSendCur", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialGift.put("weiXinType", new TableInfo.Column("weiXinType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // hide is a Boolean in RemoteSocialGift but an INTEGER column here, because SQLite has no
        // boolean type.
        _columnsSocialGift.put("hide", new TableInfo.Column("hide", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSocialGift = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSocialGift = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSocialGift = new TableInfo("social_gift", _columnsSocialGift, _foreignKeysSocialGift, _indicesSocialGift);
        final TableInfo _existingSocialGift = TableInfo.read(db, "social_gift");
        if (!_infoSocialGift.equals(_existingSocialGift)) {
          return new RoomOpenHelper.ValidationResult(false, "social_gift(com.welvidor.ivp.core.data.RemoteSocialGift).\n"
                  + " Expected:\n" + _infoSocialGift + "\n"
                  + " Found:\n" + _existingSocialGift);
        }
        final HashMap<String, TableInfo.Column> _columnsAvOrder = new HashMap<String, TableInfo.Column>(3);
        _columnsAvOrder.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvOrder.put("video", new TableInfo.Column("video", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvOrder.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAvOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAvOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAvOrder = new TableInfo("av_order", _columnsAvOrder, _foreignKeysAvOrder, _indicesAvOrder);
        final TableInfo _existingAvOrder = TableInfo.read(db, "av_order");
        if (!_infoAvOrder.equals(_existingAvOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "av_order(com.welvidor.ivp.core.data.AVOrder).\n"
                  + " Expected:\n" + _infoAvOrder + "\n"
                  + " Found:\n" + _existingAvOrder);
        }
        final HashMap<String, TableInfo.Column> _columnsFateInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsFateInfo.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // userId is INTEGER in fate_info, while the other tables store userId as TEXT.
        _columnsFateInfo.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFateInfo.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFateInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFateInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFateInfo = new TableInfo("fate_info", _columnsFateInfo, _foreignKeysFateInfo, _indicesFateInfo);
        final TableInfo _existingFateInfo = TableInfo.read(db, "fate_info");
        if (!_infoFateInfo.equals(_existingFateInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "fate_info(com.welvidor.ivp.core.data.FateInfo).\n"
                  + " Expected:\n" + _infoFateInfo + "\n"
                  + " Found:\n" + _existingFateInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsAliasGreeting = new HashMap<String, TableInfo.Column>(3);
        _columnsAliasGreeting.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // targetId is position 2 of the key, so the key is (userId, targetId) in that order.
        // Swapping the positions here without changing the CREATE statement would fail validation.
        _columnsAliasGreeting.put("targetId", new TableInfo.Column("targetId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAliasGreeting.put("startMills", new TableInfo.Column("startMills", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAliasGreeting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAliasGreeting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAliasGreeting = new TableInfo("alias_greeting", _columnsAliasGreeting, _foreignKeysAliasGreeting, _indicesAliasGreeting);
        final TableInfo _existingAliasGreeting = TableInfo.read(db, "alias_greeting");
        if (!_infoAliasGreeting.equals(_existingAliasGreeting)) {
          return new RoomOpenHelper.ValidationResult(false, "alias_greeting(com.welvidor.ivp.core.data.AliasGreeting).\n"
                  + " Expected:\n" + _infoAliasGreeting + "\n"
                  + " Found:\n" + _existingAliasGreeting);
        }
        // Reached only when all six tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "81623ddfd392c7ec547e33eeaab73b00", "81623ddfd392c7ec547e33eeaab73b00");
    // The helper takes the database file name from the builder's configuration and uses this
    // callback for create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these six tables are observed; a table left out of this list would never trigger the
    // flows that read it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_user", "remark", "social_gift", "av_order", "fate_info", "alias_greeting");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All six deletes share one transaction, so either every table is emptied or none is.
      _db.execSQL("DELETE FROM `local_user`");
      _db.execSQL("DELETE FROM `remark`");
      _db.execSQL("DELETE FROM `social_gift`");
      _db.execSQL("DELETE FROM `av_order`");
      _db.execSQL("DELETE FROM `fate_info`");
      _db.execSQL("DELETE FROM `alias_greeting`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This sits in the finally block, so it runs even after a failed delete; a full checkpoint
      // copies the write-ahead log back into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so this step is skipped while a caller's outer
      // transaction is still open. Otherwise VACUUM rebuilds the file to give back the freed
      // pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation declares; the lists for
    // AVOrderDao and AliasGreetDao are empty.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocalUserInfoDao.class, LocalUserInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RemarkDao.class, RemarkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SocialGiftDao.class, SocialGiftDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AVOrderDao.class, AVOrderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FateInfoDao.class, FateInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AliasGreetDao.class, AliasGreetDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs or auto migrations exist, which fits a schema still at version 1.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // The fast path reads the volatile field without locking. On a miss it locks the database object
  // and checks again, so two threads racing here still get the same LocalUserInfoDao_Impl.
  @Override
  public LocalUserInfoDao getLocalUserInfoDao() {
    if (_localUserInfoDao != null) {
      return _localUserInfoDao;
    } else {
      synchronized(this) {
        if(_localUserInfoDao == null) {
          _localUserInfoDao = new LocalUserInfoDao_Impl(this);
        }
        return _localUserInfoDao;
      }
    }
  }

  // Same double-checked creation, giving one RemarkDao_Impl per database.
  @Override
  public RemarkDao getRemarkDao() {
    if (_remarkDao != null) {
      return _remarkDao;
    } else {
      synchronized(this) {
        if(_remarkDao == null) {
          _remarkDao = new RemarkDao_Impl(this);
        }
        return _remarkDao;
      }
    }
  }

  // Same lazy pattern; the SocialGiftDao_Impl shares this database object and its transactions.
  @Override
  public SocialGiftDao getSocialGiftDao() {
    if (_socialGiftDao != null) {
      return _socialGiftDao;
    } else {
      synchronized(this) {
        if(_socialGiftDao == null) {
          _socialGiftDao = new SocialGiftDao_Impl(this);
        }
        return _socialGiftDao;
      }
    }
  }

  // Built once, so every caller of getAvOrderDao shares one prepared DELETE statement.
  @Override
  public AVOrderDao getAvOrderDao() {
    if (_avOrderDao != null) {
      return _avOrderDao;
    } else {
      synchronized(this) {
        if(_avOrderDao == null) {
          _avOrderDao = new AVOrderDao_Impl(this);
        }
        return _avOrderDao;
      }
    }
  }

  // Same lock-and-recheck creation for FateInfoDao_Impl.
  @Override
  public FateInfoDao getFateInfoDao() {
    if (_fateInfoDao != null) {
      return _fateInfoDao;
    } else {
      synchronized(this) {
        if(_fateInfoDao == null) {
          _fateInfoDao = new FateInfoDao_Impl(this);
        }
        return _fateInfoDao;
      }
    }
  }

  // Built once, so the insertion and deletion adapters inside AliasGreetDao_Impl are shared by
  // every caller.
  @Override
  public AliasGreetDao getAliasGreetDao() {
    if (_aliasGreetDao != null) {
      return _aliasGreetDao;
    } else {
      synchronized(this) {
        if(_aliasGreetDao == null) {
          _aliasGreetDao = new AliasGreetDao_Impl(this);
        }
        return _aliasGreetDao;
      }
    }
  }
}
