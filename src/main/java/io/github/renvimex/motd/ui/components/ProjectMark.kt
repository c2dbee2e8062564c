package io.github.renvimex.motd.ui.components

/** A project's own mark on a generated avatar. */
enum class ProjectMark { MOTD }
