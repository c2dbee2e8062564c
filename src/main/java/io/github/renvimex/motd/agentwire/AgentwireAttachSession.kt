/*
 * This callback attaches a session by its id and an optional name, then runs dismiss, so the
 * attach request is made before dismissal.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireAttachSession(
    private val viewModel: AgentwireViewModel,
    private val dismiss: () -> Unit,
) : (String, String?) -> Unit {
    override fun invoke(sid: String, name: String?) {
        viewModel.attachSession(sid, name)
        dismiss()
    }
}
