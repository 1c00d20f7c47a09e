package testing

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** Calls to the stand-in server from the test's side, e.g. as the other party of a chat. */
object ServerCalls {
    private val base = "http://${System.getProperty("mockdog.ip") ?: "127.0.0.1"}:${StubServer.PORT}/api/v1/"

    /** The access token of a user; admin signs in on the administrators' path. */
    fun token(user: String, password: String, admin: Boolean = false): String =
        call("POST", if (admin) "admin/auth/login" else "auth/login", null, JSONObject().put("userID", user).put("password", password))
            .getJSONObject("data").getString("accessToken")

    /** The answer's JSON; a status other than 200 fails. */
    fun call(method: String, path: String, token: String?, body: JSONObject? = null): JSONObject {
        val connection = URL(base + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val code = connection.responseCode
        check(code == 200) { "$method $path answered $code" }
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }
}
