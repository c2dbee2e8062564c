/*
 * Builds IrcIdentityRules from this identity's stored caseMapping and chanTypes.
 */
package io.github.renvimex.motd.data.db

import io.github.renvimex.motd.irc.proto.IrcIdentityRules

fun NetworkIdentityEntity.getIdentityRules(): IrcIdentityRules = IrcIdentityRules(caseMapping, chanTypes)
