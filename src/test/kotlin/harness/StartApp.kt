package harness

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the app with the stand-in backend and runs a file of steps
 * (-Dsteps=FILE), printing the texts on the screen and writing a PNG after each step.
 *
 * Steps, one a line ('#' starts a comment):
 *   tap TEXT            tap the element that shows TEXT
 *   type FIELD = VALUE  type VALUE into the field labelled FIELD (or the FIELD-th field, from 0)
 *   back                press Back
 *   wait MILLIS         let the app run for a while
 *   link URI            open a deep link (VIEW intent to the main activity)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun run() {
        val steps = requireNotNull(System.getProperty("steps")) { "run with -Dsteps=FILE" }
        val driver = AppDriver(File(System.getProperty("screens", "target/screens")))
        try {
            driver.launch()
            show(driver, "start")
            File(steps).readLines().map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }.forEach { step ->
                val (verb, rest) = step.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                when (verb) {
                    "tap" -> driver.tap(rest)
                    "type" -> driver.type(rest.substringBefore('=').trim(), rest.substringAfter('=').trim())
                    "back" -> driver.back()
                    "wait" -> driver.settle(rest.trim().toLong())
                    "link" -> driver.link(rest.trim())
                    else -> error("unknown step: $step")
                }
                show(driver, step)
            }
        } finally {
            driver.close()
        }
    }

    private fun show(driver: AppDriver, step: String) {
        val png = driver.screenshot(step)
        println("== $step  [${driver.activity.javaClass.simpleName}]  -> $png")
        driver.texts().forEach { println("   $it") }
    }
}
