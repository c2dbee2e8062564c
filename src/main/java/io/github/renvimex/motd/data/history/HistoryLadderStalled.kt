package io.github.renvimex.motd.data.history

/** Surfaced when older history paging makes no presented progress. */
class HistoryLadderStalled : Exception("older history paging made no presented progress")
