/*
 * Implements FilteredListPaymentsDao on top of a RoomDatabase by preparing SQLite statements
 * directly. The insert and both deletes go through performBlocking in a writable transaction, the
 * payMethodName lookup through performBlocking as a read, and the paymentposted lookup through
 * createFlow, which re-runs the query whenever cma_filtered_list_payments changes. Both reads map
 * result rows to PaymentItemDataHolder the same way: look up column indexes by name, then step
 * through rows, reading nullable columns only after an isNull check. Every statement is closed in
 * a finally block, so an exception while binding or reading still releases it.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentItemDataHolder
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName"])
internal class FilteredListPaymentsDao_Impl(
  __db: RoomDatabase,
) : FilteredListPaymentsDao {
  /**
   * Database handle shared by every method; it supplies the connections used by performBlocking
   * and createFlow.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insert; it holds the insert SQL and the binding of
   * entity fields.
   */
  private val __insertAdapterOfPaymentItemDataHolder: EntityInsertAdapter<PaymentItemDataHolder>

  init {
    this.__db = __db
    this.__insertAdapterOfPaymentItemDataHolder =
        object : EntityInsertAdapter<PaymentItemDataHolder>() {
          // INSERT OR REPLACE overwrites an existing row that conflicts on a key instead of
          // failing. The ten column names fix the placeholder order, which bind must follow index
          // for index.
          protected override fun createQuery(): String =
              "INSERT OR REPLACE INTO `cma_filtered_list_payments` (`paymentName`,`paymentposted`,`name`,`amount`,`paymentDate`,`paymentStatus`,`currencyCode`,`formatedAmount`,`paymentDateRFC`,`payMethodName`) VALUES (?,?,?,?,?,?,?,?,?,?)"

          protected override fun bind(statement: SQLiteStatement, entity: PaymentItemDataHolder) {
            // paymentName and paymentposted are bound without a null check since the entity types
            // them non-null; each later field is bound as NULL when absent.
            statement.bindText(1, entity.paymentName)
            statement.bindText(2, entity.paymentposted)
            val _tmpName: String? = entity.name
            if (_tmpName == null) {
              statement.bindNull(3)
            } else {
              statement.bindText(3, _tmpName)
            }
            // amount is the only numeric column and goes through bindDouble; for example 12.5 is
            // bound as the real value 12.5 at index 4.
            val _tmpAmount: Double? = entity.amount
            if (_tmpAmount == null) {
              statement.bindNull(4)
            } else {
              statement.bindDouble(4, _tmpAmount)
            }
            val _tmpPaymentDate: String? = entity.paymentDate
            if (_tmpPaymentDate == null) {
              statement.bindNull(5)
            } else {
              statement.bindText(5, _tmpPaymentDate)
            }
            val _tmpPaymentStatus: String? = entity.paymentStatus
            if (_tmpPaymentStatus == null) {
              statement.bindNull(6)
            } else {
              statement.bindText(6, _tmpPaymentStatus)
            }
            val _tmpCurrencyCode: String? = entity.currencyCode
            if (_tmpCurrencyCode == null) {
              statement.bindNull(7)
            } else {
              statement.bindText(7, _tmpCurrencyCode)
            }
            val _tmpFormatedAmount: String? = entity.formatedAmount
            if (_tmpFormatedAmount == null) {
              statement.bindNull(8)
            } else {
              statement.bindText(8, _tmpFormatedAmount)
            }
            val _tmpPaymentDateRFC: String? = entity.paymentDateRFC
            if (_tmpPaymentDateRFC == null) {
              statement.bindNull(9)
            } else {
              statement.bindText(9, _tmpPaymentDateRFC)
            }
            // payMethodName is the column getFilterPaymentByMethod and deleteFilterPaymentByMethod
            // match on, so a row stored with it NULL is never found by either, because NULL = ? is
            // not true in SQL.
            val _tmpPayMethodName: String? = entity.payMethodName
            if (_tmpPayMethodName == null) {
              statement.bindNull(10)
            } else {
              statement.bindText(10, _tmpPayMethodName)
            }
          }
        }
  }

  /**
   * Arguments false, true ask performBlocking for a writable connection inside a transaction; the
   * adapter then prepares its query, binds the entity and runs it.
   */
  public override fun insertFilteredListPayment(filteredPaymentItem: PaymentItemDataHolder): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfPaymentItemDataHolder.insert(_connection, filteredPaymentItem)
  }

  /**
   * Clears every row from cma_filtered_list_payments in a writable transaction.
   */
  public override fun deleteFilteredListAll() {
    val _sql: String = "DELETE from cma_filtered_list_payments"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A DELETE returns no rows, so a single step executes it.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a cold Flow; createFlow runs the query when collected and again each time
   * cma_filtered_list_payments is invalidated, with false meaning the read is not wrapped in a
   * transaction.
   */
  public override fun getFilterPaymentsData(paymentPosted: String): Flow<List<PaymentItemDataHolder>> {
    val _sql: String = "SELECT * FROM cma_filtered_list_payments where paymentposted = ?"
    return createFlow(__db, false, arrayOf("cma_filtered_list_payments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The query has one placeholder, bound at index 1 to paymentPosted.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, paymentPosted)
        // Columns are looked up by name once per run, not per row; getColumnIndexOrThrow throws if
        // a column is missing from the result, so a schema mismatch surfaces as an exception
        // rather than misread data.
        val _columnIndexOfPaymentName: Int = getColumnIndexOrThrow(_stmt, "paymentName")
        val _columnIndexOfPaymentposted: Int = getColumnIndexOrThrow(_stmt, "paymentposted")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfFormatedAmount: Int = getColumnIndexOrThrow(_stmt, "formatedAmount")
        val _columnIndexOfPaymentDateRFC: Int = getColumnIndexOrThrow(_stmt, "paymentDateRFC")
        val _columnIndexOfPayMethodName: Int = getColumnIndexOrThrow(_stmt, "payMethodName")
        val _result: MutableList<PaymentItemDataHolder> =
            ArrayList<PaymentItemDataHolder>()
        // step returns true while a row is available, so an empty result leaves _result empty and
        // the Flow emits an empty list.
        while (_stmt.step()) {
          val _item: PaymentItemDataHolder
          val _tmpPaymentName: String
          // paymentName and paymentposted are read directly as non-null strings.
          _tmpPaymentName = _stmt.getText(_columnIndexOfPaymentName)
          val _tmpPaymentposted: String
          _tmpPaymentposted = _stmt.getText(_columnIndexOfPaymentposted)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpPaymentDate: String?
          if (_stmt.isNull(_columnIndexOfPaymentDate)) {
            _tmpPaymentDate = null
          } else {
            _tmpPaymentDate = _stmt.getText(_columnIndexOfPaymentDate)
          }
          val _tmpPaymentStatus: String?
          if (_stmt.isNull(_columnIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null
          } else {
            _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          }
          val _tmpCurrencyCode: String?
          if (_stmt.isNull(_columnIndexOfCurrencyCode)) {
            _tmpCurrencyCode = null
          } else {
            _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          }
          val _tmpFormatedAmount: String?
          if (_stmt.isNull(_columnIndexOfFormatedAmount)) {
            _tmpFormatedAmount = null
          } else {
            _tmpFormatedAmount = _stmt.getText(_columnIndexOfFormatedAmount)
          }
          val _tmpPaymentDateRFC: String?
          if (_stmt.isNull(_columnIndexOfPaymentDateRFC)) {
            _tmpPaymentDateRFC = null
          } else {
            _tmpPaymentDateRFC = _stmt.getText(_columnIndexOfPaymentDateRFC)
          }
          val _tmpPayMethodName: String?
          if (_stmt.isNull(_columnIndexOfPayMethodName)) {
            _tmpPayMethodName = null
          } else {
            _tmpPayMethodName = _stmt.getText(_columnIndexOfPayMethodName)
          }
          // Arguments are passed by position, so their order must match the PaymentItemDataHolder
          // constructor.
          _item =
              PaymentItemDataHolder(_tmpPaymentName,_tmpPaymentposted,_tmpName,_tmpAmount,_tmpPaymentDate,_tmpPaymentStatus,_tmpCurrencyCode,_tmpFormatedAmount,_tmpPaymentDateRFC,_tmpPayMethodName)
          _result.add(_item)
        }
        // The list is the lambda's result, which createFlow emits; the finally block closes the
        // statement after it is built.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs synchronously through performBlocking with true, false: a read-only connection and no
   * transaction. Rows are mapped exactly as in getFilterPaymentsData; only the filter column
   * differs.
   */
  public override fun getFilterPaymentByMethod(paymentMethod: String): List<PaymentItemDataHolder> {
    val _sql: String = "SELECT * FROM cma_filtered_list_payments where payMethodName = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // paymentMethod fills the single placeholder, and the = comparison needs an exact match on
        // payMethodName.
        _stmt.bindText(_argIndex, paymentMethod)
        val _columnIndexOfPaymentName: Int = getColumnIndexOrThrow(_stmt, "paymentName")
        val _columnIndexOfPaymentposted: Int = getColumnIndexOrThrow(_stmt, "paymentposted")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfFormatedAmount: Int = getColumnIndexOrThrow(_stmt, "formatedAmount")
        val _columnIndexOfPaymentDateRFC: Int = getColumnIndexOrThrow(_stmt, "paymentDateRFC")
        val _columnIndexOfPayMethodName: Int = getColumnIndexOrThrow(_stmt, "payMethodName")
        val _result: MutableList<PaymentItemDataHolder> =
            ArrayList<PaymentItemDataHolder>()
        // With no match the loop never runs and an empty list is returned, not null.
        while (_stmt.step()) {
          val _item: PaymentItemDataHolder
          val _tmpPaymentName: String
          _tmpPaymentName = _stmt.getText(_columnIndexOfPaymentName)
          val _tmpPaymentposted: String
          _tmpPaymentposted = _stmt.getText(_columnIndexOfPaymentposted)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpAmount: Double?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmpAmount = null
          } else {
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          }
          val _tmpPaymentDate: String?
          if (_stmt.isNull(_columnIndexOfPaymentDate)) {
            _tmpPaymentDate = null
          } else {
            _tmpPaymentDate = _stmt.getText(_columnIndexOfPaymentDate)
          }
          val _tmpPaymentStatus: String?
          if (_stmt.isNull(_columnIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null
          } else {
            _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          }
          val _tmpCurrencyCode: String?
          if (_stmt.isNull(_columnIndexOfCurrencyCode)) {
            _tmpCurrencyCode = null
          } else {
            _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          }
          val _tmpFormatedAmount: String?
          if (_stmt.isNull(_columnIndexOfFormatedAmount)) {
            _tmpFormatedAmount = null
          } else {
            _tmpFormatedAmount = _stmt.getText(_columnIndexOfFormatedAmount)
          }
          val _tmpPaymentDateRFC: String?
          if (_stmt.isNull(_columnIndexOfPaymentDateRFC)) {
            _tmpPaymentDateRFC = null
          } else {
            _tmpPaymentDateRFC = _stmt.getText(_columnIndexOfPaymentDateRFC)
          }
          val _tmpPayMethodName: String?
          if (_stmt.isNull(_columnIndexOfPayMethodName)) {
            _tmpPayMethodName = null
          } else {
            _tmpPayMethodName = _stmt.getText(_columnIndexOfPayMethodName)
          }
          _item =
              PaymentItemDataHolder(_tmpPaymentName,_tmpPaymentposted,_tmpName,_tmpAmount,_tmpPaymentDate,_tmpPaymentStatus,_tmpCurrencyCode,_tmpFormatedAmount,_tmpPaymentDateRFC,_tmpPayMethodName)
          _result.add(_item)
        }
        // The finished list becomes the value performBlocking hands back to the caller.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes, in a writable transaction, only the rows whose payMethodName equals paymentMethod;
   * the return value of step is ignored since DELETE yields no rows.
   */
  public override fun deleteFilterPaymentByMethod(paymentMethod: String) {
    val _sql: String = "DELETE from cma_filtered_list_payments where payMethodName = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, paymentMethod)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty list: no type converters are needed, as every column bound here is text or real.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
