package com.zentano.cma.core.data.local.room

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * Row mapping for the DAO implementations that Room's processor did not leave in the tree: a
 * column is read into, and written from, the entity field of the same name. Strings, numbers,
 * booleans (0/1) and enums (by name) are stored as such; any other field type is stored as JSON
 * text through Gson, as CustomTypeConvertor does for the generated DAOs. The columns of a table
 * are taken from the schema that AppDatabase_Impl created, so a field without a column is not
 * written.
 */
internal object RoomEntityAccess {

    private val gson = Gson()
    private val fieldCache = ConcurrentHashMap<Class<*>, Map<String, Field>>()
    private val columnCache = ConcurrentHashMap<String, List<Pair<String, Boolean>>>()

    private fun fields(cls: Class<*>): Map<String, Field> = fieldCache.getOrPut(cls) {
        val map = LinkedHashMap<String, Field>()
        var c: Class<*>? = cls
        while (c != null && c != Any::class.java) {
            for (f in c.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || map.containsKey(f.name)) continue
                f.isAccessible = true
                map[f.name] = f
            }
            c = c.superclass
        }
        map
    }

    /** Column names of a table with a flag for an INTEGER primary key (a row id). */
    private fun columns(connection: SQLiteConnection, table: String): List<Pair<String, Boolean>> =
        columnCache.getOrPut(table) {
            val list = mutableListOf<Pair<String, Boolean>>()
            connection.prepare("PRAGMA table_info(`$table`)").use { stmt ->
                while (stmt.step()) {
                    val name = stmt.getText(1)
                    val type = if (stmt.isNull(2)) "" else stmt.getText(2)
                    val pk = stmt.getLong(5) > 0
                    list.add(name to (pk && type.equals("INTEGER", true)))
                }
            }
            list
        }

    fun bindValue(stmt: SQLiteStatement, index: Int, value: Any?) {
        when (value) {
            null -> stmt.bindNull(index)
            is String -> stmt.bindText(index, value)
            is Boolean -> stmt.bindLong(index, if (value) 1L else 0L)
            is Int -> stmt.bindLong(index, value.toLong())
            is Long -> stmt.bindLong(index, value)
            is Short -> stmt.bindLong(index, value.toLong())
            is Double -> stmt.bindDouble(index, value)
            is Float -> stmt.bindDouble(index, value.toDouble())
            is Enum<*> -> stmt.bindText(index, value.name)
            else -> stmt.bindText(index, gson.toJson(value))
        }
    }

    /** Binds the arguments in order; a collection fills as many places as it has items. */
    fun bindArgs(stmt: SQLiteStatement, args: Array<out Any?>) {
        var index = 1
        for (arg in args) {
            if (arg is Collection<*>) {
                for (item in arg) bindValue(stmt, index++, item)
            } else {
                bindValue(stmt, index++, arg)
            }
        }
    }

    /** Expands "(?*)" to one place per item of the collection argument at that position. */
    fun expand(sql: String, args: Array<out Any?>): String {
        if (!sql.contains("?*")) return sql
        var result = sql
        for (arg in args) {
            if (arg is Collection<*>) {
                result = result.replaceFirst("?*", List(arg.size.coerceAtLeast(1)) { "?" }.joinToString(","))
            }
        }
        return result
    }

    private fun readValue(stmt: SQLiteStatement, index: Int, field: Field): Any? {
        if (stmt.isNull(index)) return null
        val type = field.type
        return when {
            type == String::class.java -> stmt.getText(index)
            type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> stmt.getLong(index).toInt()
            type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> stmt.getLong(index)
            type == Short::class.javaPrimitiveType || type == Short::class.javaObjectType -> stmt.getLong(index).toShort()
            type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> stmt.getLong(index) != 0L
            type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> stmt.getDouble(index)
            type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> stmt.getDouble(index).toFloat()
            type.isEnum -> type.enumConstants.firstOrNull { (it as Enum<*>).name == stmt.getText(index) }
            else -> gson.fromJson<Any?>(stmt.getText(index), field.genericType)
        }
    }

    /** A new entity with its declared defaults; the columns of the current row are set on it. */
    fun <T> readRow(stmt: SQLiteStatement, cls: Class<T>): T {
        val entity = newInstance(cls)
        val fields = fields(cls)
        for (i in 0 until stmt.getColumnCount()) {
            val field = fields[stmt.getColumnName(i)] ?: continue
            val value = readValue(stmt, i, field)
            if (value != null || !field.type.isPrimitive) field.set(entity, value)
        }
        return entity
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> newInstance(cls: Class<T>): T {
        val noArgs = cls.declaredConstructors.firstOrNull { it.parameterCount == 0 }
        if (noArgs != null) {
            noArgs.isAccessible = true
            return noArgs.newInstance() as T
        }
        return gson.fromJson("{}", cls)
    }

    fun <T> readAll(stmt: SQLiteStatement, cls: Class<T>): List<T> {
        val result = mutableListOf<T>()
        while (stmt.step()) result.add(readRow(stmt, cls))
        return result
    }

    /** INSERT of each entity into table; an INTEGER key left at 0 is assigned by SQLite. */
    fun insert(connection: SQLiteConnection, table: String, entities: Iterable<Any?>, conflict: String = "REPLACE") {
        val cols = columns(connection, table)
        val sql = "INSERT OR $conflict INTO `$table` (${cols.joinToString(",") { "`${it.first}`" }}) VALUES (" +
                cols.joinToString(",") { if (it.second) "nullif(?, 0)" else "?" } + ")"
        connection.prepare(sql).use { stmt ->
            for (entity in entities) {
                if (entity == null) continue
                val fields = fields(entity.javaClass)
                cols.forEachIndexed { i, (name, _) -> bindValue(stmt, i + 1, fields[name]?.get(entity)) }
                stmt.step()
                stmt.reset()
            }
        }
    }

    /** UPDATE of each entity by its primary key; returns the number of changed rows. */
    fun update(connection: SQLiteConnection, table: String, entities: Iterable<Any?>): Int {
        val keys = mutableListOf<String>()
        connection.prepare("PRAGMA table_info(`$table`)").use { stmt ->
            while (stmt.step()) if (stmt.getLong(5) > 0) keys.add(stmt.getText(1))
        }
        val cols = columns(connection, table).map { it.first }
        val sql = "UPDATE OR ABORT `$table` SET ${cols.joinToString(",") { "`$it` = ?" }} WHERE " +
                keys.joinToString(" AND ") { "`$it` = ?" }
        var changed = 0
        connection.prepare(sql).use { stmt ->
            for (entity in entities) {
                if (entity == null) continue
                val fields = fields(entity.javaClass)
                cols.forEachIndexed { i, name -> bindValue(stmt, i + 1, fields[name]?.get(entity)) }
                keys.forEachIndexed { i, name -> bindValue(stmt, cols.size + i + 1, fields[name]?.get(entity)) }
                stmt.step()
                stmt.reset()
                changed += getTotalChangedRows(connection)
            }
        }
        return changed
    }
}

internal fun <T> RoomDatabase.queryList(sql: String, cls: Class<T>, vararg args: Any?): List<T> =
    performBlocking(this, true, false) { connection ->
        connection.prepare(RoomEntityAccess.expand(sql, args)).use { stmt ->
            RoomEntityAccess.bindArgs(stmt, args)
            RoomEntityAccess.readAll(stmt, cls)
        }
    }

internal fun <T> RoomDatabase.queryOne(sql: String, cls: Class<T>, vararg args: Any?): T? =
    queryList(sql, cls, *args).firstOrNull()

/** First column of each row, read as text, long or double by the requested type. */
@Suppress("UNCHECKED_CAST")
internal fun <T> RoomDatabase.queryColumn(sql: String, cls: Class<T>, vararg args: Any?): List<T?> =
    performBlocking(this, true, false) { connection ->
        connection.prepare(RoomEntityAccess.expand(sql, args)).use { stmt ->
            RoomEntityAccess.bindArgs(stmt, args)
            val result = mutableListOf<T?>()
            while (stmt.step()) {
                result.add(
                    when {
                        stmt.isNull(0) -> null
                        cls == String::class.java -> stmt.getText(0)
                        cls == Int::class.javaObjectType -> stmt.getLong(0).toInt()
                        cls == Long::class.javaObjectType -> stmt.getLong(0)
                        cls == Double::class.javaObjectType -> stmt.getDouble(0)
                        else -> stmt.getText(0)
                    } as T?
                )
            }
            result
        }
    }

/** An INSERT, UPDATE or DELETE statement; returns the number of changed rows. */
internal fun RoomDatabase.execute(sql: String, vararg args: Any?): Int =
    performBlocking(this, false, true) { connection ->
        connection.prepare(RoomEntityAccess.expand(sql, args)).use { stmt ->
            RoomEntityAccess.bindArgs(stmt, args)
            stmt.step()
        }
        getTotalChangedRows(connection)
    }

internal fun RoomDatabase.insertEntities(table: String, entities: Iterable<Any?>, conflict: String = "REPLACE") {
    performBlocking(this, false, true) { connection ->
        RoomEntityAccess.insert(connection, table, entities, conflict)
    }
}

internal fun RoomDatabase.updateEntities(table: String, entities: Iterable<Any?>): Int =
    performBlocking(this, false, true) { connection ->
        RoomEntityAccess.update(connection, table, entities)
    }

/** A query observed on its tables: it runs again after each write to one of them. */
internal fun <T> RoomDatabase.flowList(tables: Array<String>, sql: String, cls: Class<T>, vararg args: Any?): Flow<List<T>> =
    createFlow(this, false, tables) { connection ->
        connection.prepare(RoomEntityAccess.expand(sql, args)).use { stmt ->
            RoomEntityAccess.bindArgs(stmt, args)
            RoomEntityAccess.readAll(stmt, cls)
        }
    }

internal fun <T> RoomDatabase.flowOne(tables: Array<String>, sql: String, cls: Class<T>, vararg args: Any?): Flow<T?> =
    createFlow(this, false, tables) { connection ->
        connection.prepare(RoomEntityAccess.expand(sql, args)).use { stmt ->
            RoomEntityAccess.bindArgs(stmt, args)
            RoomEntityAccess.readAll(stmt, cls).firstOrNull()
        }
    }

internal fun RoomDatabase.flowCount(tables: Array<String>, sql: String, vararg args: Any?): Flow<Int> =
    createFlow(this, false, tables) { connection ->
        connection.prepare(RoomEntityAccess.expand(sql, args)).use { stmt ->
            RoomEntityAccess.bindArgs(stmt, args)
            if (stmt.step()) stmt.getLong(0).toInt() else 0
        }
    }
