/*
 * Implements RemarkDao over Room for the remark table, which pairs a user id with a
 * string-to-string map kept in a single text column. A HashMapTypeConverter turns the map into
 * text and back. It is fetched from the RoomDatabase on first use and then cached in a field that
 * both write adapters and the read path share. insertRemark and updateRemark each run in their own
 * write transaction, and getRemark selects by id and returns null when no row matches. All three
 * hand their work and the caller's Continuation to CoroutinesRoom.execute.
 */
package com.welvidor.ivp.core.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.welvidor.ivp.core.data.HashMapTypeConverter;
import com.welvidor.ivp.core.data.Remark;

import java.util.Arrays;
import java.util.HashMap;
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
public final class RemarkDao_Impl implements RemarkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Remark> __insertionAdapterOfRemark;

  private final EntityDeletionOrUpdateAdapter<Remark> __updateAdapterOfRemark;

  // Not final because it starts out null; the synchronized accessor __hashMapTypeConverter fills
  // it, so read it through that method rather than directly.
  private HashMapTypeConverter __hashMapTypeConverter;

  public RemarkDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRemark = new EntityInsertionAdapter<Remark>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that clashes on a uniqueness constraint instead of failing
        // the insert.
        return "INSERT OR REPLACE INTO `remark` (`userId`,`remarks`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Remark value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        // The map is serialised to text by the shared converter; if the converter returns null,
        // the column is written as SQL NULL.
        final String _tmp = __hashMapTypeConverter().mapToString(value.getRemarks());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__updateAdapterOfRemark = new EntityDeletionOrUpdateAdapter<Remark>(__db) {
      @Override
      public String createQuery() {
        // The id fills both SET and WHERE, so only the remarks column of the row with this id can
        // change; OR ABORT raises an error on a constraint failure.
        return "UPDATE OR ABORT `remark` SET `userId` = ?,`remarks` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Remark value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        final String _tmp = __hashMapTypeConverter().mapToString(value.getRemarks());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // Slot 3 is the WHERE key and repeats the id from slot 1.
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
      }
    };
  }

  @Override
  public Object insertRemark(final Remark remark, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Success is marked before endTransaction in finally; skipping it would roll the insert
        // back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfRemark.insert(remark);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateRemark(final Remark remark, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If no row has this id, the update changes nothing, so a remark must be inserted before
          // it can be updated.
          __updateAdapterOfRemark.handle(remark);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getRemark(final String userId, final Continuation<? super Remark> $completion) {
    final String _sql = "SELECT * FROM remark WHERE userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id never equals anything in SQL, so the query returns no row and the method returns
    // null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Remark>() {
      @Override
      public Remark call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final Remark _result;
          // Only the first matching row is used.
          if (_cursor.moveToFirst()) {
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final HashMap<String, String> _tmpRemarks;
            final String _tmp;
            // A NULL column reaches stringToMap as null; what map that gives depends on the
            // converter.
            if (_cursor.isNull(_cursorIndexOfRemarks)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfRemarks);
            }
            _tmpRemarks = __hashMapTypeConverter().stringToMap(_tmp);
            _result = new Remark(_tmpUserId,_tmpRemarks);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and pooled statement are returned even if conversion throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // synchronized so that threads calling it at the same time on first use fetch the converter once
  // and all get the same cached instance.
  private synchronized HashMapTypeConverter __hashMapTypeConverter() {
    if (__hashMapTypeConverter == null) {
      __hashMapTypeConverter = __db.getTypeConverter(HashMapTypeConverter.class);
    }
    return __hashMapTypeConverter;
  }

  // Declares HashMapTypeConverter as the one converter class this DAO depends on.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList(HashMapTypeConverter.class);
  }
}
