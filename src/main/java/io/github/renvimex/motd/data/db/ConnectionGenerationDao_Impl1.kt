/*
 * Binds a ConnectionGenerationEntity into an INSERT OR REPLACE on connection_generations, with
 * networkId at the first placeholder and generation at the second, so a row that conflicts on a
 * unique key is replaced instead of failing the insert.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress("ConvertSecondaryConstructorToPrimary", "ConvertToStringTemplate", "LocalVariableName", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "SpellCheckingInspection", "USELESS_CAST", "UNCHECKED_CAST", "UnnecessaryOptInAnnotation", )
internal class ConnectionGenerationDao_Impl1 : EntityInsertAdapter<ConnectionGenerationEntity>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `connection_generations` (`networkId`,`generation`) VALUES (?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ConnectionGenerationEntity) {
    statement.bindLong(1, entity.networkId)
    statement.bindLong(2, entity.generation)
  }
}
