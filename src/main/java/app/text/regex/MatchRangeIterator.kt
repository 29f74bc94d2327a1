package app.text.regex

/**
 * Iterates over the ranges of [MatchInput.text] that lie between successive
 * delimiter matches, starting at [MatchInput.startIndex] and producing at most
 * [MatchInput.limit] ranges when a limit is set.
 */
internal class MatchRangeIterator(private val input: MatchInput) : Iterator<IntRange> {
    /** -1=not computed, 0=end of stream, 1=[nextRange] is valid */
    private var state = -1
    private var nextRange: IntRange? = null

    /**
     * Clamped so an out-of-range start index still yields ranges within the text.
     */
    private var nextStart = input.startIndex.coerceIn(0, input.text.length)
    private var searchPos = nextStart
    internal var matchIndex = 0


    private fun advance() {
        // searchPos is -1 once the tail has been emitted.
        if (searchPos < 0) {
            state = 0; nextRange = null; return
        }
        // The limit-th range is the rest of the text. Example: limit 2 on "a,b,c" with delimiter
        // "," yields "a" and "b,c".
        if (input.limit > 0 && ++matchIndex >= input.limit) { // last allowed match — flush tail and stop
            nextRange = nextStart..input.text.lastIndex
            searchPos = -1
        } else if (searchPos > input.text.length) {    // beyond end — stop condition
            nextRange = nextStart..input.text.lastIndex
            searchPos = -1
        } else {
            val found = input.getNextMatch(input.text, searchPos)
            if (found == null) {                    // no further match
                nextRange = nextStart..input.text.lastIndex
                searchPos = -1
            } else {
                val (pos, len) = found.let { it.first.toInt() to it.second.toInt() }
                nextRange = nextStart until pos
                nextStart = pos + len
                // An empty match moves the search one past it so the same spot is not matched
                // forever.
                searchPos = nextStart + if (len == 0) 1 else 0
            }
        }
        state = 1
    }

    override fun hasNext(): Boolean {
        if (state == -1) advance(); return state == 1
    }

    override fun next(): IntRange {
        if (state == -1) advance()
        if (state == 0) throw NoSuchElementException()
        // Resets state so the next call computes a fresh range.
        return nextRange!!.also { nextRange = null; state = -1 }
    }
}
