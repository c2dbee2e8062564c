/*
 * Names the five categories a link preview can fall into.
 */
package io.github.renvimex.motd.data.repo

enum class LinkPreviewKind {
    WEB,
    VIDEO,
    FILE,
    TEXT,
    WIKIPEDIA,
}
