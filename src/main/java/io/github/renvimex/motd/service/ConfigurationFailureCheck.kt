/*
 * Wraps isConfigurationFailure as a function value usable wherever a (String) -> Boolean is
 * expected.
 */
package io.github.renvimex.motd.service

internal object ConfigurationFailureCheck : (String) -> Boolean {
    override fun invoke(detail: String): Boolean {
        return isConfigurationFailure(detail)
    }
}
