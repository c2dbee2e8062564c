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
            forgetPreferenceStores(keepUnder = ApplicationProvider.getApplicationContext<android.content.Context>().dataDir)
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

/** Forgets the stores that [keepUnder] (the running app's data, whose singletons may hold them already) doesn't hold. */
private fun forgetPreferenceStores(keepUnder: File? = null) {
    val root = File("target/classes")
    val delegate = Class.forName("androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate")
    val instance = delegate.getDeclaredField("INSTANCE").apply { isAccessible = true }
    root.walk().filter { it.name.endsWith("Kt.class") && "$" !in it.name }.forEach { file ->
        val name = file.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.')
        val type = runCatching { Class.forName(name, false, instance.declaringClass.classLoader) }.getOrNull() ?: return@forEach
        type.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.name.endsWith("\$delegate") }.forEach { field ->
            field.isAccessible = true
            field.get(null)?.takeIf { delegate.isInstance(it) }?.let { d ->
                if (keepUnder == null || instance.get(d)?.let(::storeFile)?.startsWith(keepUnder) != true) instance.set(d, null)
            }
        }
    }
}

/** The file behind a DataStore: its storage's produceFile. */
private fun storeFile(o: Any, depth: Int = 0): File? {
    if (depth > 3) return null
    for (f in generateSequence<Class<*>>(o.javaClass) { it.superclass }.flatMap { it.declaredFields.asSequence() }) {
        if (Modifier.isStatic(f.modifiers) || f.type.isPrimitive) continue
        f.isAccessible = true
        val v = f.get(o) ?: continue
        if (f.name == "produceFile" && v is Function0<*>) return v() as? File
        if (v.javaClass.name.startsWith("androidx.datastore")) storeFile(v, depth + 1)?.let { return it }
    }
    return null
}
