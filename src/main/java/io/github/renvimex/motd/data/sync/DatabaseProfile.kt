package io.github.renvimex.motd.data.sync

/** The database file's size and free pages, in bytes, and the rows of the tables history fills. */
data class DatabaseProfile(val totalBytes: Long, val freeBytes: Long, val tables: List<TableSize>) {
    data class TableSize(val name: String, val rows: Long)
}
