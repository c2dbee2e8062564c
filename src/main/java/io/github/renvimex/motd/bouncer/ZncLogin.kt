package io.github.renvimex.motd.bouncer

/** A ZNC login: the ZNC user, the ZNC network (optional) and the password. */
data class ZncLoginForm(val username: String = "", val network: String = "", val password: String = "") {
    val isValid: Boolean
        get() = username.isNotBlank() && '/' !in username && listOf(username, network).none { it.any(Char::isWhitespace) } && password.isNotEmpty()

    /** The stored SASL user name: `user/network`, or `user` alone. */
    val saslUser: String get() = if (network.isBlank()) username.trim() else "${username.trim()}/${network.trim()}"

    /** What ZNC reads from PASS: `user/network:password`. */
    val serverPassword: String get() = "$saslUser:$password"
}

/** Reads a stored `user/network` SASL user and its password back into the form. */
fun parseZncLogin(saslUser: String, saslPassword: String): ZncLoginForm =
    ZncLoginForm(saslUser.substringBefore('/').trim(), saslUser.substringAfter('/', "").trim(), saslPassword)
