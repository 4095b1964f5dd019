/*
 * Implements SocialGiftDao over Room for the social_gift table, where each row holds a gift
 * number, a name, two integer fields and a hide flag stored as 0 or 1. One insertion adapter
 * serves both the single-gift and list inserts, and a shared DELETE statement backs clear.
 * deletePreGiftThenInsert runs the interface's default body inside RoomDatabaseKt.withTransaction,
 * so the database calls in that body commit or roll back together. insert, insertAll and
 * getGiftList suspend through CoroutinesRoom.execute. clear and queryGift are plain blocking calls
 * that run on the calling thread.
 */
package com.welvidor.ivp.core.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.welvidor.ivp.core.data.RemoteSocialGift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SocialGiftDao_Impl implements SocialGiftDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RemoteSocialGift> __insertionAdapterOfRemoteSocialGift;

  // A reusable DELETE statement; each acquire must be paired with a release, as clear does.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public SocialGiftDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRemoteSocialGift = new EntityInsertionAdapter<RemoteSocialGift>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a gift that clashes on a uniqueness constraint replace the stored row,
        // so reloading the same gifts refreshes them instead of failing.
        return "INSERT OR REPLACE INTO `social_gift` (`giftSn`,`giftName`,`giftSendCur`,`weiXinType`,`hide`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final RemoteSocialGift value) {
        // The integer fields are bound with bindLong, which is the statement's only integer
        // binder.
        stmt.bindLong(1, value.getGiftSn());
        if (value.getGiftName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGiftName());
        }
        stmt.bindLong(3, value.getGiftSendCur());
        stmt.bindLong(4, value.getWeiXinType());
        // The hide flag is stored as 1 for true and 0 for false; readers treat any nonzero value
        // as true.
        final int _tmp = value.getHide() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM social_gift";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final RemoteSocialGift gift, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRemoteSocialGift.insert(gift);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<RemoteSocialGift> giftList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Every element is inserted inside this one transaction, so either all rows are written
          // or, if one insert throws, none are; an empty list commits with no change.
          __insertionAdapterOfRemoteSocialGift.insert(giftList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // withTransaction keeps one transaction open across the suspend calls of the default body, so a
  // failure partway rolls back the changes it made before the failure.
  @Override
  public Object deletePreGiftThenInsert(final List<RemoteSocialGift> giftList,
      final Continuation<? super Unit> $completion) {
    // Runs the interface's default implementation inside a database transaction
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> SocialGiftDao.DefaultImpls.deletePreGiftThenInsert(SocialGiftDao_Impl.this, giftList, __cont), $completion);
  }

  @Override
  public void clear() {
    // Throws if the current context carries a suspending transaction that this thread is not
    // inside, because this blocking call would otherwise run outside that transaction.
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table; the deleted-row count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Object getGiftList(final Continuation<? super List<RemoteSocialGift>> $completion) {
    // Rows come back in ascending giftSendCur order; SQL gives ties no fixed order.
    final String _sql = "SELECT * FROM social_gift ORDER BY giftSendCur ASC";
    // There are no arguments, so the pooled query has zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RemoteSocialGift>>() {
      @Override
      public List<RemoteSocialGift> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGiftSn = CursorUtil.getColumnIndexOrThrow(_cursor, "giftSn");
          final int _cursorIndexOfGiftName = CursorUtil.getColumnIndexOrThrow(_cursor, "giftName");
          final int _cursorIndexOfGiftSendCur = CursorUtil.getColumnIndexOrThrow(_cursor, "giftSendCur");
          final int _cursorIndexOfWeiXinType = CursorUtil.getColumnIndexOrThrow(_cursor, "weiXinType");
          final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
          // The list is sized to the row count; an empty table gives an empty list, never null.
          final List<RemoteSocialGift> _result = new ArrayList<RemoteSocialGift>(_cursor.getCount());
          // The cursor starts before the first row, so this loop visits every row exactly once.
          while (_cursor.moveToNext()) {
            final RemoteSocialGift _item;
            final int _tmpGiftSn;
            _tmpGiftSn = _cursor.getInt(_cursorIndexOfGiftSn);
            final String _tmpGiftName;
            if (_cursor.isNull(_cursorIndexOfGiftName)) {
              _tmpGiftName = null;
            } else {
              _tmpGiftName = _cursor.getString(_cursorIndexOfGiftName);
            }
            final int _tmpGiftSendCur;
            _tmpGiftSendCur = _cursor.getInt(_cursorIndexOfGiftSendCur);
            final int _tmpWeiXinType;
            _tmpWeiXinType = _cursor.getInt(_cursorIndexOfWeiXinType);
            final boolean _tmpHide;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHide);
            // Any nonzero stored value counts as hidden, for example 1 gives true and 0 gives
            // false.
            _tmpHide = _tmp != 0;
            _item = new RemoteSocialGift(_tmpGiftSn,_tmpGiftName,_tmpGiftSendCur,_tmpWeiXinType,_tmpHide);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public RemoteSocialGift queryGift(final int id) {
    // This is a blocking lookup on the calling thread. Unlike getGiftList, it has no coroutine or
    // cancellation signal.
    final String _sql = "SELECT * FROM social_gift WHERE giftSn=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Throws when called from a coroutine context that carries a suspending transaction this
    // thread is not part of.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGiftSn = CursorUtil.getColumnIndexOrThrow(_cursor, "giftSn");
      final int _cursorIndexOfGiftName = CursorUtil.getColumnIndexOrThrow(_cursor, "giftName");
      final int _cursorIndexOfGiftSendCur = CursorUtil.getColumnIndexOrThrow(_cursor, "giftSendCur");
      final int _cursorIndexOfWeiXinType = CursorUtil.getColumnIndexOrThrow(_cursor, "weiXinType");
      final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
      final RemoteSocialGift _result;
      // A gift number with no row gives null; if several rows matched, only the first would be
      // used.
      if (_cursor.moveToFirst()) {
        final int _tmpGiftSn;
        _tmpGiftSn = _cursor.getInt(_cursorIndexOfGiftSn);
        final String _tmpGiftName;
        if (_cursor.isNull(_cursorIndexOfGiftName)) {
          _tmpGiftName = null;
        } else {
          _tmpGiftName = _cursor.getString(_cursorIndexOfGiftName);
        }
        final int _tmpGiftSendCur;
        _tmpGiftSendCur = _cursor.getInt(_cursorIndexOfGiftSendCur);
        final int _tmpWeiXinType;
        _tmpWeiXinType = _cursor.getInt(_cursorIndexOfWeiXinType);
        final boolean _tmpHide;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHide);
        _tmpHide = _tmp != 0;
        _result = new RemoteSocialGift(_tmpGiftSn,_tmpGiftName,_tmpGiftSendCur,_tmpWeiXinType,_tmpHide);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are freed even if building the gift throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column maps directly to an int, a string or a 0/1
  // flag.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
