/*
 * Dagger module that only includes AppModule, adding no bindings of its own.
 */
package io.github.renvimex.motd.di;

@dagger.Module(
    includes = {
        AppModule.class
    }
)
public final class HiltWrapper_AppModule {
}
