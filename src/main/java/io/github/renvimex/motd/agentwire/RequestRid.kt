/*
 * Maps a request to its rid string as a function object.
 */
package io.github.renvimex.motd.agentwire

internal class RequestRid : (AgentwireRequest) -> String {
    override fun invoke(request: AgentwireRequest): String {
        return request.rid
    }
}
