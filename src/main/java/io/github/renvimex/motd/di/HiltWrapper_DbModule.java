/*
 * Dagger module that only includes DbModule and declares no bindings itself.
 */
package io.github.renvimex.motd.di;

@dagger.Module(
    includes = {
        DbModule.class
    }
)
public final class HiltWrapper_DbModule {
}
