/*
 * Three certificate decision values; their ordinals follow the order declared here.
 */
package io.github.renvimex.motd.service

enum class CertDecision {
    TRUST,
    PROMPT,
    CHANGED,
}
