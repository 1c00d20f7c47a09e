package testing

import java.io.File
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * The host's side of the stand-in backend (stubs/server): started once per test JVM when it is not
 * already running on this machine, and reset to its data files before each test. It listens on the
 * port mockDog uses, on the loopback address that the system property mockdog.ip names.
 */
object StubServer {
    const val PORT = 52242
    private val host get() = System.getProperty("mockdog.ip")

    /**
     * Before the first test (surefire's listener): unless mockdog.ip is given, each checkout gets
     * its own loopback address, so test runs in several checkouts do not share a server.
     */
    class Address : RunListener() {
        override fun testRunStarted(description: Description?) {
            if (host == null) System.setProperty("mockdog.ip", "127.0.0.${2 + Math.floorMod(File(".").absolutePath.hashCode(), 250)}")
        }
    }

    /** Whether this run started the server, so that its request log is this run's. */
    var startedHere = false
        private set

    private val running by lazy {
        if (!reachable()) {
            startedHere = true
            // Its request log goes to target/stub-server.log (the launcher prints from it).
            val process = ProcessBuilder("node", "stubs/server/index.js", "--host", host, "--port", "$PORT")
                .directory(File(System.getProperty("basedir") ?: "."))
                .redirectErrorStream(true)
                .redirectOutput(File("target/stub-server.log"))
                .start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            val deadline = System.currentTimeMillis() + 20_000
            while (!reachable()) {
                check(process.isAlive && System.currentTimeMillis() < deadline) { "the stand-in server did not start; see target/stub-server.log" }
                Thread.sleep(100)
            }
        }
        true
    }

    private fun reachable() = runCatching { Socket(host, PORT).close() }.isSuccess

    /** Starts the server if needed and brings its data back to the data files. */
    fun reset() {
        check(running)
        post("/__reset")
    }

    /** Every access token issued so far expires: the next call gets 401. */
    fun expireTokens() = post("/__expire-tokens")

    /** Every session ends: the next call gets 401 and no refresh is accepted. */
    fun revokeTokens() = post("/__revoke-tokens")

    private fun post(path: String) {
        val connection = URL("http://$host:$PORT$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        check(connection.responseCode == 200) { "$path answered ${connection.responseCode}" }
        connection.disconnect()
    }
}
