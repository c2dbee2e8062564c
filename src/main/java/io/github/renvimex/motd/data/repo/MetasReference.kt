package io.github.renvimex.motd.data.repo

/**
 * Function reference to the `<meta>` scan over [metadata].
 */
internal class MetasReference(
    private val metadata: LinkPreviewHtmlScanner.Metadata,
) : (String) -> Sequence<String> {
    /**
     * Delegates to the scan so the function can be passed where a String-to-Sequence function is
     * expected.
     */
    override fun invoke(html: String): Sequence<String> = metas(metadata, html)
}
