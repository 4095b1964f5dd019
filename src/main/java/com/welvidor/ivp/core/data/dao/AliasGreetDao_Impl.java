/*
 * Maps the three AliasGreetDao calls onto the alias_greeting table, where each row is keyed by the
 * pair (userId, targetId). Insert and delete reuse adapters built once in the constructor, and
 * each call runs in its own transaction. The lookup binds the user id, walks the cursor in
 * startMills order and builds one AliasGreeting per row. All three calls block the calling thread.
 */
package com.welvidor.ivp.core.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welvidor.ivp.core.data.AliasGreeting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room's implementation of {@link AliasGreetDao}, in the form of the other DAO implementations
 * here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AliasGreetDao_Impl implements AliasGreetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AliasGreeting> __insertionAdapterOfAliasGreeting;

  private final EntityDeletionOrUpdateAdapter<AliasGreeting> __deletionAdapterOfAliasGreeting;

  public AliasGreetDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAliasGreeting = new EntityInsertionAdapter<AliasGreeting>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a second greeting to the same target deletes the old row and writes the
        // new one, so startMills takes the later value.
        return "INSERT OR REPLACE INTO `alias_greeting` (`userId`,`targetId`,`startMills`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final AliasGreeting value) {
        // The values are bound as non-null strings, matching the NOT NULL key columns of the
        // table.
        stmt.bindString(1, value.getUserId());
        stmt.bindString(2, value.getTargetId());
        stmt.bindLong(3, value.getStartMills());
      }
    };
    this.__deletionAdapterOfAliasGreeting = new EntityDeletionOrUpdateAdapter<AliasGreeting>(__db) {
      @Override
      public String createQuery() {
        // Only the key columns are matched, so a greeting is deleted whatever startMills it holds.
        return "DELETE FROM `alias_greeting` WHERE `userId` = ? AND `targetId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final AliasGreeting value) {
        stmt.bindString(1, value.getUserId());
        stmt.bindString(2, value.getTargetId());
      }
    };
  }

  @Override
  public void insert(final AliasGreeting greeting) {
    // Blocking DAO calls must not run inside a suspending transaction; Room checks this before it
    // starts its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAliasGreeting.insert(greeting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AliasGreeting greeting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but the count is dropped here, so deleting a
      // missing greeting does nothing and reports nothing.
      __deletionAdapterOfAliasGreeting.handle(greeting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AliasGreeting> getAllGreetings(final String userId) {
    final String _sql = "SELECT * FROM alias_greeting WHERE userId = ? ORDER BY startMills ASC";
    // One bind slot for the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfStartMills = CursorUtil.getColumnIndexOrThrow(_cursor, "startMills");
      final List<AliasGreeting> _result = new ArrayList<AliasGreeting>(_cursor.getCount());
      // Rows arrive in ascending startMills order, for example 100 and then 250, and are appended
      // in that same order.
      while (_cursor.moveToNext()) {
        final AliasGreeting _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        final long _tmpStartMills;
        _tmpStartMills = _cursor.getLong(_cursorIndexOfStartMills);
        _item = new AliasGreeting(_tmpUserId,_tmpTargetId,_tmpStartMills);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the flow query in AVOrderDao_Impl, this one-shot query frees its statement as soon
      // as the cursor closes.
      _statement.release();
    }
  }

  // AliasGreeting has only String and long fields, so it needs no converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
