/*
 * Runs the two av_order queries for Room. The delete binds the user id into one shared prepared
 * statement and runs it inside a transaction on Room's coroutine executor. The list query becomes
 * a Flow that reads the whole table and maps each row to an AVOrder. The shared statement is
 * acquired and released around each delete, while the read query object is freed only when the
 * flow's callable is finalized.
 */
package com.welvidor.ivp.core.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welvidor.ivp.core.data.AVOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room's implementation of {@link AVOrderDao}, in the form of the other DAO implementations here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AVOrderDao_Impl implements AVOrderDao {
  private final RoomDatabase __db;

  // One compiled DELETE is reused across calls; acquire hands out the statement and release
  // returns it, so the two must stay paired.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserOrder;

  public AVOrderDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteUserOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM av_order WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object deleteUserOrder(final String userId, final Continuation<? super Unit> $completion) {
    // The true argument makes Room run the callable in a transaction context away from the
    // caller's thread, and the suspend call resumes through $completion once the delete finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserOrder.acquire();
        int _argIndex = 1;
        // Binding null would make the WHERE clause match no row, because userId = NULL is never
        // true in SQL.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        try {
          // setTransactionSuccessful is reached only if executeUpdateDelete does not throw, so a
          // failed delete is rolled back by endTransaction.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // The release sits in an outer finally, so the shared statement goes back even when the
          // transaction throws.
          __preparedStmtOfDeleteUserOrder.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<AVOrder>> getAllOrdersFlow() {
    final String _sql = "SELECT * FROM av_order";
    // Zero bind arguments, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow queries again each time the av_order table changes.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"av_order"}, new Callable<List<AVOrder>>() {
      @Override
      public List<AVOrder> call() throws Exception {
        // The false argument asks for the live cursor rather than an in-memory copy.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, so a missing column throws here
          // instead of reading the wrong one.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
          // The list is sized from the row count so it never needs to grow; an empty table gives
          // an empty list, not null.
          final List<AVOrder> _result = new ArrayList<AVOrder>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AVOrder _item;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final boolean _tmpVideo;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfVideo);
            // SQLite stores the boolean as an INTEGER, and any non-zero value reads as true: 1
            // gives true and 0 gives false.
            _tmpVideo = _tmp != 0;
            final long _tmpExpireTime;
            _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            _item = new AVOrder(_tmpUserId,_tmpVideo,_tmpExpireTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is freed only when this callable is garbage collected, because the flow
      // can run the callable again on every table change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // AVOrder's String, boolean and long columns need no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
