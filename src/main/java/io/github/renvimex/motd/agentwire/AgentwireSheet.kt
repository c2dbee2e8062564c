/*
 * Names the four sheets: STATUS, QUEUE, QUESTION and LOG.
 */
package io.github.renvimex.motd.agentwire

internal enum class AgentwireSheet { STATUS, QUEUE, QUESTION, LOG }
