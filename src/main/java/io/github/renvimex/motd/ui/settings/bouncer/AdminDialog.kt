/*
 * Lists the five admin dialogs: create, update, delete, run as user, notice.
 */
package io.github.renvimex.motd.ui.settings.bouncer

internal enum class AdminDialog { CREATE_USER, UPDATE_USER, DELETE_USER, RUN_AS_USER, SERVER_NOTICE }
