package app.prefs

internal suspend fun MutablePreferences.editPreferences(transform: suspend MutablePreferences.() -> MutablePreferences): MutablePreferences {
    val edited = transform()
    // The flag is set on the object the transform returns, not necessarily the receiver.
    return edited.apply { mutated.set(true) }
}
