/*
 * Closed set of namespaces that partition event alias values.
 */
package io.github.renvimex.motd.data.db

enum class EventAliasNamespace {
    MSGID,
    LABEL,
    EXACT_FINGERPRINT,
    BATCH_POSITION,
    TYPED_EVENT,
}
