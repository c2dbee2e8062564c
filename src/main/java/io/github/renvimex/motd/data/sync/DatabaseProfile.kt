package io.github.renvimex.motd.data.sync

data class DatabaseProfile(val totalBytes: Long, val freeBytes: Long, val tables: List<TableSize>) {
    data class TableSize(val name: String, val bytes: Long)
}
