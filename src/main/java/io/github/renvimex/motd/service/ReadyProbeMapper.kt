/*
 * Maps every Unit signal to the ReadyUpdate.Probe value and ignores its input.
 */
package io.github.renvimex.motd.service

private class ReadyProbeMapper : suspend (Unit) -> ConnectionActor.ReadyUpdate {
    override suspend fun invoke(unit: Unit): ConnectionActor.ReadyUpdate =
        ConnectionActor.ReadyUpdate.Probe
}
