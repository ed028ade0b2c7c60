/*
 * Builds SQLite open helpers and also serves as the a_2 function that wires a DividerInitializer
 * into a service. When create is called, it reads the name and callback from the incoming
 * configuration and rejects it if the name is empty. Otherwise it passes a new configuration,
 * built on the stored context, to the framework factory. When apply is called, it places the given
 * initializer on ITaxService.instance, initializes ContextInitializer with the same context, and
 * returns that service.
 */
package database

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import divider.DividerInitializer
import q.a_2
import startup.ContextInitializer

class OpenHelperFactory(val context: Context) : a_2, SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val name: String? = configuration.name
        val callback: SupportSQLiteOpenHelper.Callback = configuration.callback
        val factory = FrameworkSQLiteOpenHelperFactory()
        // An empty name is rejected as well as null, because the rebuilt configuration puts the
        // file in the no-backup directory.
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        // The two true arguments are the library's useNoBackupDirectory and
        // allowDataLossOnRecovery flags, so the original configuration's other settings are
        // dropped.
        return factory.create(SupportSQLiteOpenHelper.Configuration(context, name, callback, true, true))
    }

    override fun apply(autoMigrationInitializer: Any?): Any {
        // The cast throws ClassCastException for any argument that is not a DividerInitializer,
        // and that includes null.
        val dividerInitializer: DividerInitializer = autoMigrationInitializer as DividerInitializer
        val autoMigrationInitializer2: ITaxService = ITaxService.instance
        autoMigrationInitializer2.dividerInitializer = dividerInitializer
        ContextInitializer.initialize(context)
        return autoMigrationInitializer2
    }
}
