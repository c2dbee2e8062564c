/*
 * Defines the stored form of a configured network as a row in the networks table, and lets
 * kotlinx.serialization serialize the same class. Each row holds connection, identity,
 * authentication, proxy and reconnection settings. The nullable parentId and bouncerNetId columns
 * are indexed along with name, so lookups by any of those three columns can use an index.
 */
package io.github.renvimex.motd.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Entity(tableName = "networks", indices = [Index("name"), Index("parent_id"), Index("bouncer_net_id")])
data class NetworkEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val role: NetworkRole,
    @ColumnInfo(name = "parent_id") val parentId: Long? = null,
    @ColumnInfo(name = "bouncer_net_id") val bouncerNetId: String? = null,
    val host: String,
    val port: Int,
    val tls: Boolean = true,
    val nick: String,
    val username: String,
    val realname: String,
    val saslMechanism: String = "NONE",
    val saslUser: String? = null,
    @Sensitive val saslPassword: String? = null,
    @Sensitive val serverPassword: String? = null,
    @Sensitive val nickServPassword: String? = null,
    val nickServIdentifySyntax: String? = null,
    val nickServRecoveryEnabled: Boolean = false,
    @ColumnInfo(name = "nickserv_recovery_sequence") val nickServRecoverySequence: String? = null,
    val initialAwayMessage: String? = null,
    val clientCertAlias: String? = null,
    val autoConnect: Boolean = true,
    val ordering: Int = 0,
    val wsUrl: String? = null,
    @ColumnInfo(name = "obfs_mode")
    val obfsMode: ObfsMode = ObfsMode.NONE,
    @ColumnInfo(name = "proxy_host")
    val proxyHost: String? = null,
    @ColumnInfo(name = "proxy_port")
    val proxyPort: Int? = null,
    @Sensitive @ColumnInfo(name = "obfs_link") val obfsLink: String? = null,
    @ColumnInfo(name = "pending_credential_requirements") val pendingCredentialRequirements: String? = null,
    // Whether the connection should be restored automatically; kept apart from [autoConnect].
    @ColumnInfo(name = "restore_auto_connect") val restoreAutoConnect: Boolean = false,
    @ColumnInfo(name = "server_icon_url") val serverIconUrl: String? = null
) {
    // Only non-sensitive fields are included.
    override fun toString(): String = "NetworkEntity(id=$id, name=$name, role=$role, host=$host:$port)"
}
