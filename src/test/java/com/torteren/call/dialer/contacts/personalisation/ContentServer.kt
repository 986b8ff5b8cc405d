package com.torteren.call.dialer.contacts.personalisation

import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Properties

/**
 * The content server for the tests and the start command: a copy of stubs/content (with CONTENT_BASE/
 * filled in) served by `python3 -m http.server` on a free port of 127.0.0.1, and Remote Config's api_url
 * pointed at it through the settings file the Remote Config stand-in reads (remote.config.file).
 */
object ContentServer {
    private var process: Process? = null
    var baseUrl: String? = null
        private set

    /** Starts the server once and returns its address, which ends with "/". */
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        val port = ServerSocket(0).use { it.localPort }
        val base = "http://127.0.0.1:$port/"
        // One copy per server: each Robolectric sandbox loads this object anew and starts its own.
        val dir = File("target/content-$port")
        dir.deleteRecursively()
        File("stubs/content").copyRecursively(dir)
        dir.walk().filter { it.isFile && it.name.endsWith(".json") }
            .forEach { it.writeText(it.readText().replace("CONTENT_BASE/", base)) }
        process = ProcessBuilder(
            "python3", "-m", "http.server", port.toString(), "--bind", "127.0.0.1", "--directory", dir.path
        ).redirectErrorStream(true).redirectOutput(File("target/content-server-$port.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { process?.destroy() })
        waitFor(port)
        setApiUrl(base)
        baseUrl = base
        return base
    }

    /** Points api_url at [url] (for a server that answers errors, or none). */
    fun setApiUrl(url: String) {
        val file = File("target/remote-config.properties")
        val properties = Properties()
        System.getProperty("remote.config.file")?.let { path ->
            File(path).takeIf { it.exists() }?.inputStream()?.use { properties.load(it) }
        }
        properties.setProperty("api_url", url)
        file.outputStream().use { properties.store(it, null) }
        System.setProperty("remote.config.file", file.absolutePath)
    }

    private fun waitFor(port: Int) {
        repeat(100) {
            try {
                Socket().use { it.connect(InetSocketAddress("127.0.0.1", port), 200) }
                return
            } catch (e: Exception) {
                Thread.sleep(100)
            }
        }
        error("The content server did not start on port $port")
    }
}
