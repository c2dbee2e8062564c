/*
 * Builds a fixed emoji catalogue by parsing one pipe-separated text block of "emoji name" pairs,
 * then splits it into two picker pages by position. searchEmoji scores each entry's name against a
 * query and orders the results by score, breaking ties by catalogue position.
 */
package io.github.renvimex.motd.ui.chat

/** How well an emoji's name matches a search: a whole name, its start, a word's start, anywhere. */
enum class EmojiMatchScore { EXACT, PREFIX, WORD_PREFIX, CONTAINS }

/**
 * The fixed reaction set; these are also the first seven catalogue entries.
 */
internal val QUICK_REACTIONS = listOf("👍", "❤️", "😂", "😮", "😢", "🎉")

/**
 * Newlines are removed so that line breaks do not create entries; each line except the last ends
 * in "|". The first space separates the emoji from its name, and substringAfter keeps multi-word
 * names such as "face with tears of joy" whole.
 */
internal val EMOJI_ENTRIES = """
👍 thumbs up|👎 thumbs down|❤️ red heart|😂 face with tears of joy|😮 face with open mouth|😢 crying face|🎉 party popper|
😀 grinning face|😃 smiley|😄 smile|😁 grin|😅 sweat smile|🤣 rolling on the floor laughing|🙂 slightly smiling face|😉 wink|
😊 blush|😍 heart eyes|😘 kissing heart|😎 sunglasses|🤔 thinking face|😐 neutral face|🙄 rolling eyes|😴 sleeping|
😭 sob|😡 angry|🤯 exploding head|🥳 partying face|😱 scream|🤝 handshake|👏 clap|🙏 folded hands|💪 flexed biceps|
👀 eyes|🔥 fire|✨ sparkles|⭐ star|✅ check mark|❌ cross mark|⚠️ warning|💯 hundred points|🚀 rocket|🐛 bug|
☕ coffee|🍕 pizza|🍺 beer|🎂 birthday cake|🌈 rainbow|☀️ sun|🌙 crescent moon|💡 light bulb|📌 pushpin|🔗 link
""".trim().replace("\n", "").split('|').map { EmojiSearchEntry(it.substringBefore(' '), it.substringAfter(' ')) }

/**
 * The page boundary is a fixed count: the first 29 entries, from 👍 through 😱, form the first page.
 * Inserting an entry earlier in the list moves one emoji across the boundary.
 */
internal val EMOJI_PAGES = listOf(
    EmojiPage("😀", "Smileys", EMOJI_ENTRIES.take(29).map { it.emoji }),
    EmojiPage("👍", "Other", EMOJI_ENTRIES.drop(29).map { it.emoji }),
)

/** Emoji whose name matches [query], the best first, equal scores in catalogue order. */
internal fun searchEmoji(query: String, entries: List<EmojiSearchEntry> = EMOJI_ENTRIES): List<EmojiSearchEntry> {
    // A blank or whitespace-only query returns nothing. The query is lowercased, while catalogue
    // names are compared as stored.
    val q = query.lowercase().trim()
    if (q.isEmpty()) return emptyList()
    return entries.mapIndexedNotNull { index, entry ->
        val name = entry.name
        // The first matching branch wins, so an entry gets its best score. For the query "heart":
        // "heart eyes" is PREFIX, while "red heart" and "kissing heart" are WORD_PREFIX. The
        // result is heart eyes first, then the other two in catalogue order.
        val score = when {
            name == q -> EmojiMatchScore.EXACT
            name.startsWith(q) -> EmojiMatchScore.PREFIX
            name.split(' ').any { it.startsWith(q) } -> EmojiMatchScore.WORD_PREFIX
            q in name -> EmojiMatchScore.CONTAINS
            else -> return@mapIndexedNotNull null
        }
        // The index is kept so that the sort below can break score ties by catalogue order. Scores
        // compare by their enum order, EXACT first.
        EmojiSearchMatch(entry, score, index)
    }.sortedWith(compareBy({ it.score }, { it.originalIndex })).map { it.entry }
}
