package troubleshoot

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import harness.AppDriver
import java.io.File

/**
 * Starts the app against a stand-in backend whose seed is the project's seed.json with [edit] applied
 * (e.g. an outage on the account, or a gateway that refuses a restart).
 */
fun appWithSeed(edit: (JsonObject) -> Unit): AppDriver {
    val text = AppDriver::class.java.getResourceAsStream("/stubs/backend/seed.json")!!.reader().readText()
    val seed = JsonParser.parseString(text).asJsonObject
    edit(seed)
    val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
    System.setProperty("stubs.seed", file.path)
    try {
        return AppDriver()
    } finally {
        System.clearProperty("stubs.seed")
    }
}
