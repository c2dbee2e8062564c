package io.github.renvimex.motd

import androidx.test.core.app.ApplicationProvider
import dagger.hilt.android.EntryPointAccessors
import io.github.renvimex.motd.di.RequiredE2eEntryPoint
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.reflect.Modifier
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement

/**
 * Robolectric keeps one sandbox, statics included, for many test classes, so the app's preference
 * stores would carry one test's choices (onboarding done, say) into the next. A test that starts the
 * program as a first run puts this rule outside its activity rule; the stores are forgotten again after it.
 * After the test it also disconnects the app's networks, so that its connections stop retrying servers
 * that the test has stopped while later tests run.
 */
internal object FreshPreferences : TestRule {
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            forgetPreferenceStores()
            try {
                base.evaluate()
            } finally {
                runCatching {
                    val connections = EntryPointAccessors.fromApplication(ApplicationProvider.getApplicationContext(), RequiredE2eEntryPoint::class.java).connectionManager()
                    runBlocking { withTimeoutOrNull(5_000) { connections.connectionStates.value.keys.forEach { connections.disconnect(it) } } }
                }
                forgetPreferenceStores()
            }
        }
    }
}

private fun forgetPreferenceStores() {
    val root = File("target/classes")
    val delegate = Class.forName("androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate")
    val instance = delegate.getDeclaredField("INSTANCE").apply { isAccessible = true }
    root.walk().filter { it.name.endsWith("Kt.class") && "$" !in it.name }.forEach { file ->
        val name = file.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.')
        val type = runCatching { Class.forName(name, false, instance.declaringClass.classLoader) }.getOrNull() ?: return@forEach
        type.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.name.endsWith("\$delegate") }.forEach { field ->
            field.isAccessible = true
            field.get(null)?.takeIf { delegate.isInstance(it) }?.let { instance.set(it, null) }
        }
    }
}
