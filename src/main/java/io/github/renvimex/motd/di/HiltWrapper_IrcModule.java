/*
 * Dagger module whose sole role is including IrcModule; it adds no bindings.
 */
package io.github.renvimex.motd.di;

@dagger.Module(
    includes = {
        IrcModule.class
    }
)
public final class HiltWrapper_IrcModule {
}
