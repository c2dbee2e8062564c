// Stand-in for sing-box's libbox (a gomobile AAR with native code), which no registry serves.
// It has the few names the app calls; starting a service reports that the native runtime is absent.
package io.nekohasekai.libbox

interface StringIterator {
    fun hasNext(): Boolean
    fun len(): Int
    fun next(): String
}

interface BoxService {
    fun start()
    fun close()
}

object Libbox {
    @JvmStatic
    fun newService(configContent: String): BoxService =
        throw UnsupportedOperationException("sing-box's native runtime (libbox) is not present in this build")
}
