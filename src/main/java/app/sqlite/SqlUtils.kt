package app.sqlite

import android.database.SQLException
import androidx.sqlite.db.SupportSQLiteDatabase

/*
 * Compiles the given statement, executes it and closes it again.
 */
fun SupportSQLiteDatabase.executeSql(sql: String) {
    // use closes the statement even when execute throws.
    compileStatement(sql)
        .use { st -> st.execute() }
}

/**
 * A null message leaves only the error code in the text.
 */
fun throwSqlError(code: Int, message: String?): Nothing =
    throw SQLException(buildString {
        append("Error code: $code")
        if (message != null) append(", message: $message")
    })
