/*
 * Implements LocalUserInfoDao over Room for the local_user table, where each row holds a user id
 * and a sentFastMessage flag stored as 0 or 1. The constructor builds two statement adapters bound
 * to the shared RoomDatabase. insertLocalUserInfo and updateLocalUserInfo each run one adapter
 * inside their own write transaction, and getLocalUserInfo runs a single-row select by id. All
 * three pass their work and the caller's Continuation to CoroutinesRoom.execute, so callers use
 * them as suspend calls.
 */
package com.welvidor.ivp.core.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.welvidor.ivp.core.data.LocalUserInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalUserInfoDao_Impl implements LocalUserInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalUserInfo> __insertionAdapterOfLocalUserInfo;

  private final EntityDeletionOrUpdateAdapter<LocalUserInfo> __updateAdapterOfLocalUserInfo;

  public LocalUserInfoDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalUserInfo = new EntityInsertionAdapter<LocalUserInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite drop any row that would break a uniqueness constraint and write
        // this one, so saving the same user twice overwrites the row instead of failing.
        return "INSERT OR REPLACE INTO `local_user` (`userId`,`sentFastMessage`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final LocalUserInfo value) {
        // Placeholders are 1-based; a null id binds SQL NULL because bindString does not take
        // null.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; getLocalUserInfo
        // reads any nonzero value back as true.
        final int _tmp = value.getSentFastMessage() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__updateAdapterOfLocalUserInfo = new EntityDeletionOrUpdateAdapter<LocalUserInfo>(__db) {
      @Override
      public String createQuery() {
        // The new userId and the WHERE key both come from the same object, so this can only change
        // sentFastMessage on the row that already has that id; OR ABORT rolls back the statement
        // and raises an error on a constraint failure.
        return "UPDATE OR ABORT `local_user` SET `userId` = ?,`sentFastMessage` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final LocalUserInfo value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        final int _tmp = value.getSentFastMessage() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Slot 3 is the WHERE key and repeats the id bound to slot 1.
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
      }
    };
  }

  @Override
  public Object insertLocalUserInfo(final LocalUserInfo userInfo,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful must run before endTransaction or the insert is rolled back;
        // endTransaction in finally closes the transaction even when insert throws.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalUserInfo.insert(userInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateLocalUserInfo(final LocalUserInfo userInfo,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE for this object; if no row has this id, no row changes.
          __updateAdapterOfLocalUserInfo.handle(userInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getLocalUserInfo(final String userId,
      final Continuation<? super LocalUserInfo> $completion) {
    final String _sql = "SELECT * FROM local_user WHERE userId=?";
    // The query comes from a pool and has one argument slot; the finally block in call releases
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL, userId=NULL is never true, so a null id matches no row and the method returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The signal lets the running query be stopped if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalUserInfo>() {
      @Override
      public LocalUserInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSentFastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "sentFastMessage");
          final LocalUserInfo _result;
          // Only the first row is read; with no match the result is null rather than an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpUserId;
            if (!_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            } else {
              _tmpUserId = null;
            }
            final boolean _tmpSentFastMessage;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSentFastMessage);
            _tmpSentFastMessage = _tmp != 0;
            _result = new LocalUserInfo(_tmpUserId,_tmpSentFastMessage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released even when reading a column throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // No type converters are needed, because both columns map directly to a string and an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
