package app.settings;

public abstract class ThemeSwitchMap {
    // Maps Theme ordinals (LIGHT, DARK) to switch case labels
    public static final int[] $SwitchMap$settings$Theme;

    static {
        // Unlisted ordinals stay 0, so SYSTEM and NONE match no case.
        int[] ordinals = new int[Theme.values().length];
        try {
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$settings$Theme = ordinals;
    }
}
