/*
 * Wraps a probe's Boolean result in ProbeUpdate.Completed, passing the value through unchanged.
 */
package io.github.renvimex.motd.service

private class ProbeCompletedMapper : suspend (Boolean) -> ConnectionActor.ProbeUpdate {
    override suspend fun invoke(value: Boolean): ConnectionActor.ProbeUpdate =
        ConnectionActor.ProbeUpdate.Completed(value)
}
