package app.prefs

import java.util.Collections
import java.util.LinkedHashMap

internal suspend fun MutablePreferences.copyPreferences(transform: suspend MutablePreferences.() -> Unit): MutablePreferences {
    // The copy starts unmutated and holds its own map, in the same order, so the transform never
    // changes the receiver.
    val preferences = MutablePreferences(LinkedHashMap(Collections.unmodifiableMap(this.preferencesMap)), mutated = false)
    transform(preferences)
    return preferences
}
