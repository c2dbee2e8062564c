package io.github.renvimex.motd.data.repo

/** Reads a page's preview from its Open Graph / Twitter <meta> tags, or its <title>. */
object LinkPreviewHtmlScanner {
    /** One preview field and the meta names that may carry it, best first. */
    enum class Metadata(vararg val names: String) {
        TITLE("og:title", "twitter:title"),
        DESCRIPTION("og:description", "twitter:description", "description"),
        IMAGE("og:image", "og:image:url", "twitter:image"),
        SITE_NAME("og:site_name"),
        TYPE("og:type"),
    }

    private val TITLE = Regex("<title[^>]*>([^<]*)</title>", RegexOption.IGNORE_CASE)

    fun scan(html: String): Map<Metadata, String> = buildMap {
        Metadata.entries.forEach { field -> MetasReference(field)(html).firstOrNull()?.let { put(field, it) } }
        if (Metadata.TITLE !in this) TITLE.find(html)?.let { decodeEntities(it.groupValues[1]).trim() }?.takeIf { it.isNotEmpty() }?.let { put(Metadata.TITLE, it) }
    }
}

private val META_TAG = Regex("<meta\\s[^>]*>", RegexOption.IGNORE_CASE)
private val ATTRIBUTE = Regex("([a-zA-Z:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))")
private val ENTITY = Regex("&(#x[0-9a-fA-F]+|#[0-9]+|amp|lt|gt|quot|apos|#39);")

/** The non-blank contents of the <meta> tags naming [metadata], in the order its names rank them. */
internal fun metas(metadata: LinkPreviewHtmlScanner.Metadata, html: String): Sequence<String> {
    val tags = META_TAG.findAll(html.substringBefore("</head>")).map { tag ->
        ATTRIBUTE.findAll(tag.value).associate { m -> m.groupValues[1].lowercase() to m.groupValues[3].ifEmpty { m.groupValues[4].ifEmpty { m.groupValues[5] } } }
    }.toList()
    return metadata.names.asSequence().flatMap { name ->
        tags.asSequence().filter { (it["property"] ?: it["name"])?.lowercase() == name }.mapNotNull { it["content"] }
    }.map { decodeEntities(it).trim() }.filter { it.isNotEmpty() }
}

internal fun decodeEntities(text: String): String = ENTITY.replace(text) {
    when (val e = it.groupValues[1]) {
        "amp" -> "&"; "lt" -> "<"; "gt" -> ">"; "quot" -> "\""; "apos", "#39" -> "'"
        else -> (if (e.startsWith("#x")) e.drop(2).toIntOrNull(16) else e.drop(1).toIntOrNull())?.takeIf { cp -> Character.isValidCodePoint(cp) }?.let { cp -> String(Character.toChars(cp)) } ?: it.value
    }
}
