package com.welvidor.ivp.core.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.welvidor.ivp.core.data.LocalUserInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pz.l1_2;

import q7.h0_2;
import q7.l0_2;
import q7.m0_2;
import q7.p1_2;
import q7.t1_2;

import u7.b_2;
import u7.c_2;

import x7.m_2;

import yz.d_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalUserInfoDao_Impl implements LocalUserInfoDao {
  private final p1_2 __db;

  private final m0_2<LocalUserInfo> __insertionAdapterOfLocalUserInfo;

  private final l0_2<LocalUserInfo> __updateAdapterOfLocalUserInfo;

  public LocalUserInfoDao_Impl(final p1_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalUserInfo = new m0_2<LocalUserInfo>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a unique key replaces the existing one instead of failing, so
        // this insert also works as an upsert.
        return "INSERT OR REPLACE INTO `local_user` (`userId`,`sentFastMessage`) VALUES (?,?)";
      }

      @Override
      public void bind(final m_2 stmt, final LocalUserInfo value) {
        if (value.getUserId() == null) {
          stmt.P0(1);
        } else {
          stmt.r0(1, value.getUserId());
        }
        // The flag is stored as 1 or 0. getLocalUserInfo reads any nonzero value back as true.
        final int _tmp = value.getSentFastMessage() ? 1 : 0;
        stmt.A0(2, _tmp);
      }
    };
    this.__updateAdapterOfLocalUserInfo = new l0_2<LocalUserInfo>(__db) {
      @Override
      public String createQuery() {
        // The WHERE key comes from the same object as the new values, so this never changes a
        // row's userId. A null userId updates nothing, because `userId = NULL` is never true in
        // SQL.
        return "UPDATE OR ABORT `local_user` SET `userId` = ?,`sentFastMessage` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(final m_2 stmt, final LocalUserInfo value) {
        if (value.getUserId() == null) {
          stmt.P0(1);
        } else {
          stmt.r0(1, value.getUserId());
        }
        final int _tmp = value.getSentFastMessage() ? 1 : 0;
        stmt.A0(2, _tmp);
        if (value.getUserId() == null) {
          stmt.P0(3);
        } else {
          stmt.r0(3, value.getUserId());
        }
      }
    };
  }

  @Override
  public Object insertLocalUserInfo(final LocalUserInfo userInfo,
      final d_2<? super l1_2> $completion) {
    return h0_2.c(__db, true, new Callable<l1_2>() {
      @Override
      public l1_2 call() throws Exception {
        // setTransactionSuccessful is reached only when the insert did not throw. endTransaction
        // runs in the finally either way.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalUserInfo.insert(userInfo);
          __db.setTransactionSuccessful();
          return l1_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateLocalUserInfo(final LocalUserInfo userInfo,
      final d_2<? super l1_2> $completion) {
    return h0_2.c(__db, true, new Callable<l1_2>() {
      @Override
      public l1_2 call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfLocalUserInfo.handle(userInfo);
          __db.setTransactionSuccessful();
          return l1_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getLocalUserInfo(final String userId,
      final d_2<? super LocalUserInfo> $completion) {
    final String _sql = "SELECT * FROM local_user WHERE userId=?";
    final t1_2 _statement = t1_2.d(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.P0(_argIndex);
    } else {
      _statement.r0(_argIndex, userId);
    }
    final CancellationSignal _cancellationSignal = c_2.a();
    return h0_2.b(__db, false, _cancellationSignal, new Callable<LocalUserInfo>() {
      @Override
      public LocalUserInfo call() throws Exception {
        final Cursor _cursor = c_2.f(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = b_2.e(_cursor, "userId");
          final int _cursorIndexOfSentFastMessage = b_2.e(_cursor, "sentFastMessage");
          final LocalUserInfo _result;
          // Only the first matching row is read, and no match gives null. A null userId always
          // gives null, since comparing with NULL never matches.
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
          _cursor.close();
          _statement.i();
        }
      }
    }, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
