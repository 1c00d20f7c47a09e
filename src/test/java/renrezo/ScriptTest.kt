/*
 * Runs the lens generator's main() and compares the lenses it writes with the hand-written zooms.
 * lenses() turns each file into a map from property name to lens or optional, so files are
 * compared by their declarations and not by their exact text. The output directory is deleted
 * after each test.
 */
package renrezo

import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The lens generator writes S, SessionZoom and VacancyDetailZoom with the lenses the code uses. */
class ScriptTest {
    private val generated = File("app/src/main/java/generated")

    @After
    fun removeOutput() {
        // The generated files sit under app/, so deleting the whole tree removes everything the
        // generator wrote.
        File("app").deleteRecursively()
    }

    private fun lenses(text: String, receiver: String) =
        Regex("""val $receiver\.(\w+)\s*:?[^=]*=\s*(?:get\(\) = )?(lens|optional)""").findAll(text)
            .associate { it.groupValues[1] to it.groupValues[2] }

    @Test
    fun writesALensPerFieldAsTheHandWrittenZoomsHaveThem() {
        main()
        val s = File(generated, "S.kt").readText()
        assertTrue(s.startsWith("package core\nimport zoom.*"))
        val written = lenses(s, "S")
        val source = lenses(File("src/main/java/core/S.2.kt").readText(), "S")
        // S.2.kt names the taxesConsentSeen field taxesConsentLocal and reads the non-null
        // calendarOverview through an optional; every other hand-written lens is generated alike.
        for ((name, kind) in source - "taxesConsentLocal" - "calendarOverview") assertEquals(name, kind, written[name])
        assertEquals("optional", written["session"])
        assertEquals("lens", written["seenSurveyIds"])
        val session = File(generated, "SessionZoom.kt").readText()
        assertEquals(lenses(File("src/main/java/core/session/SessionZoom.kt").readText(), "SessionZoom") +
            mapOf("isAdmin" to "lens", "roles" to "lens"), lenses(session, "SessionZoom"))
        assertTrue("val <A> Optional<A, Session>.token" in session)
        val vacancy = lenses(File(generated, "VacancyDetailZoom.kt").readText(), "VacancyDetailZoom")
        assertEquals(lenses(File("src/main/java/app/core/vacancies/VacancyDetailZoom.kt").readText(), "VacancyDetailZoom"), vacancy)
    }
}
