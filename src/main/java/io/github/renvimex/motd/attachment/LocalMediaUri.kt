package io.github.renvimex.motd.attachment

import android.net.Uri

/** Whether [uri] names media on this device (a content: or file: URI), which loads without the network. */
fun isLocalMediaUri(uri: Uri): Boolean = uri.scheme?.lowercase() in setOf("content", "file")
