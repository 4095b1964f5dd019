package com.welvidor.ivp.core.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.welvidor.ivp.core.data.HashMapTypeConverter;
import com.welvidor.ivp.core.data.Remark;

import java.util.Arrays;
import java.util.HashMap;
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
public final class RemarkDao_Impl implements RemarkDao {
  private final p1_2 __db;

  private final m0_2<Remark> __insertionAdapterOfRemark;

  private final l0_2<Remark> __updateAdapterOfRemark;

  // This field is not final because __hashMapTypeConverter() fills it on first use. Read it only
  // through that method.
  private HashMapTypeConverter __hashMapTypeConverter;

  public RemarkDao_Impl(final p1_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfRemark = new m0_2<Remark>(__db) {
      @Override
      public String createQuery() {
        // A conflicting key replaces the existing row, so inserting twice for one user keeps the
        // latest remarks.
        return "INSERT OR REPLACE INTO `remark` (`userId`,`remarks`) VALUES (?,?)";
      }

      @Override
      public void bind(final m_2 stmt, final Remark value) {
        if (value.getUserId() == null) {
          stmt.P0(1);
        } else {
          stmt.r0(1, value.getUserId());
        }
        // The map is stored in one string column, and a null converter result is bound as SQL
        // NULL. The stored form must stay readable by stringToMap in getRemark.
        final String _tmp = __hashMapTypeConverter().mapToString(value.getRemarks());
        if (_tmp == null) {
          stmt.P0(2);
        } else {
          stmt.r0(2, _tmp);
        }
      }
    };
    this.__updateAdapterOfRemark = new l0_2<Remark>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 and 2 hold the new values and position 3 holds the WHERE key, taken from the
        // same object. So userId never changes here, and a null userId updates no row.
        return "UPDATE OR ABORT `remark` SET `userId` = ?,`remarks` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(final m_2 stmt, final Remark value) {
        if (value.getUserId() == null) {
          stmt.P0(1);
        } else {
          stmt.r0(1, value.getUserId());
        }
        final String _tmp = __hashMapTypeConverter().mapToString(value.getRemarks());
        if (_tmp == null) {
          stmt.P0(2);
        } else {
          stmt.r0(2, _tmp);
        }
        if (value.getUserId() == null) {
          stmt.P0(3);
        } else {
          stmt.r0(3, value.getUserId());
        }
      }
    };
  }

  @Override
  public Object insertRemark(final Remark remark, final d_2<? super l1_2> $completion) {
    return h0_2.c(__db, true, new Callable<l1_2>() {
      @Override
      public l1_2 call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRemark.insert(remark);
          __db.setTransactionSuccessful();
          return l1_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateRemark(final Remark remark, final d_2<? super l1_2> $completion) {
    return h0_2.c(__db, true, new Callable<l1_2>() {
      @Override
      public l1_2 call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfRemark.handle(remark);
          __db.setTransactionSuccessful();
          return l1_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getRemark(final String userId, final d_2<? super Remark> $completion) {
    final String _sql = "SELECT * FROM remark WHERE userId=?";
    final t1_2 _statement = t1_2.d(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.P0(_argIndex);
    } else {
      _statement.r0(_argIndex, userId);
    }
    final CancellationSignal _cancellationSignal = c_2.a();
    return h0_2.b(__db, false, _cancellationSignal, new Callable<Remark>() {
      @Override
      public Remark call() throws Exception {
        final Cursor _cursor = c_2.f(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = b_2.e(_cursor, "userId");
          final int _cursorIndexOfRemarks = b_2.e(_cursor, "remarks");
          final Remark _result;
          // Only the first matching row is used, and no match yields null.
          if (_cursor.moveToFirst()) {
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final HashMap<String, String> _tmpRemarks;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfRemarks)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfRemarks);
            }
            // The raw string is passed to the converter unchanged, even when it is null. The shape
            // of the map depends entirely on the converter.
            _tmpRemarks = __hashMapTypeConverter().stringToMap(_tmp);
            _result = new Remark(_tmpUserId,_tmpRemarks);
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

  // This method is synchronized so concurrent callers fetch the converter from __db once and all
  // share the cached instance.
  private synchronized HashMapTypeConverter __hashMapTypeConverter() {
    if (__hashMapTypeConverter == null) {
      __hashMapTypeConverter = __db.getTypeConverter(HashMapTypeConverter.class);
    }
    return __hashMapTypeConverter;
  }

  public static List<Class<?>> getRequiredConverters() {
    // This lists the converter that the lazy lookup above depends on.
    return Arrays.<Class<?>>asList(HashMapTypeConverter.class);
  }
}
