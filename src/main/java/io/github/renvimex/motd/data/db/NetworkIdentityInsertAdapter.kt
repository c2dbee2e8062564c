/*
 * Builds the INSERT OR REPLACE statement for network_identity from a NetworkIdentityEntity.
 * createQuery supplies the SQL with four placeholders, and bind fills them in column-list order.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

public class NetworkIdentityInsertAdapter : EntityInsertAdapter<NetworkIdentityEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `network_identity` (`networkId`,`caseMapping`,`chanTypes`,`selfNick`) VALUES (?,?,?,?)"

  /**
   * Placeholders are 1-based and follow the column list: 1 networkId, 2 caseMapping, 3 chanTypes,
   * 4 selfNick. Each nullable field binds SQL NULL when it is null, since bindText takes a
   * non-null String.
   */
  protected override fun bind(statement: SQLiteStatement, entity: NetworkIdentityEntity) {
    statement.bindLong(1, entity.networkId)
    val _tmpCaseMapping: String? = entity.caseMapping
    if (_tmpCaseMapping == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpCaseMapping)
    }
    val _tmpChanTypes: String? = entity.chanTypes
    if (_tmpChanTypes == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpChanTypes)
    }
    val _tmpSelfNick: String? = entity.selfNick
    if (_tmpSelfNick == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpSelfNick)
    }
  }
}
