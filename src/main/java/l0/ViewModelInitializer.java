package l0;

import androidx.lifecycle.InitializerLambdas;

import z5.Initializer;

/**
 * Pairs a class with the default initializer. No constructor takes a custom one.
 */
public final class ViewModelInitializer {
    public ViewModelInitializer(Class clazz) {
        Initializer defaultInitializer = InitializerLambdas.DEFAULT;
        this.clazz = clazz;
        this.initializer = defaultInitializer;
    }

    public final Class clazz;

    public final Initializer initializer;
}
