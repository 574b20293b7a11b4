// Stand-in for the host app's common library: com.synedor.common.storage.PreferenceStore, the app's
// preference tree, kept as a JSON file at system property "chat.prefs.file"
// (default ~/.synedor-chat/preferences.json), loaded on first use.
package com.synedor.common.storage

import com.synedor.common.json.ClientConfig
import java.io.File

object PreferenceStore {
    private val file: File by lazy {
        File(System.getProperty("chat.prefs.file")
            ?: File(System.getProperty("user.home"), ".synedor-chat/preferences.json").path)
    }

    private val rootConfig: ClientConfig by lazy {
        val text = if (file.isFile) file.readText() else ""
        if (text.isBlank()) ClientConfig() else try {
            ClientConfig(text)
        } catch (_: Exception) {
            ClientConfig()
        }
    }

    @Synchronized
    fun root(): ClientConfig = rootConfig

    @Synchronized
    fun save() {
        file.absoluteFile.parentFile?.mkdirs()
        val tmp = File(file.absolutePath + ".tmp")
        tmp.writeText(rootConfig.toJson())
        if (!tmp.renameTo(file)) {
            file.writeText(tmp.readText())
            tmp.delete()
        }
    }
}
