/*
 * Suspending predicate that is true for any non-null string, false for null.
 */
package io.github.renvimex.motd.data.repo

internal class AwaitMsgidPredicate : suspend (String?) -> Boolean {
    override suspend fun invoke(value: String?): Boolean = value != null
}
