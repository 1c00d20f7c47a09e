/*
 * Generates Kotlin source files of lens and optional accessors for every declared property of
 * three classes, found by reflection. Each class gets its own file under
 * app/src/main/java/generated, resolved against the working directory. The first class gets an
 * object named S with only its base accessors. Each later class gets an object named after the
 * class plus Zoom. Those later classes also get extension properties that chain their accessors
 * onto existing Lens and Optional values.
 */
package renrezo

import app.core.vacancies.VacancyDetail
import core.AppState
import core.session.Session
import java.io.File
import kotlin.jvm.java
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.declaredMemberProperties

fun main() {
    listOf<KClass<*>>(
        AppState::class,
        Session::class,
        VacancyDetail::class
    ).withIndex().forEach { (i, kClass) ->
        val sClass: String = if (i == 0) "S" else "${kClass.simpleName}Zoom"
        val members: Collection<KProperty1<out Any, Any?>> = kClass.declaredMemberProperties
        // Used only to pad property names so the generated lines align; falls back to 1 when a
        // class declares no properties.
        val longestMemberName: Int = members.map { it.name.length }.maxOrNull() ?: 1

        File("app/src/main/java/generated").also { it.mkdirs() }.let { dir ->
            File(dir, "$sClass.kt").let { out ->
                out.writeText("${kClass.java.`package`}\n")
                out.appendText("import zoom.*")
                out.appendText("\n\n")
                out.appendText("object $sClass\n")

                members.forEach {
                    // The setter calls copy, so each class must be a data class. For a property
                    // declared as `name: String?` in Session, this emits `val SessionZoom.name
                    // get() = optional(getter = Session::name, setter = { a, b -> a.copy(name = b)
                    // })`.
                    out.appendText("val $sClass.${it.name.padEnd(longestMemberName)} " +
                            "get() = ${if (it.returnType.isMarkedNullable) "optional" else "lens"}" +
                            "(getter = ${kClass.simpleName}::${it.name}, " +
                            "setter = { a, b -> a.copy(${it.name} = b) })\n"
                    )
                }

                if (i != 0) {
                    out.appendText("\n")
                    members.forEach {
                        // Composing with the class's own accessor lets callers chain a path across
                        // classes, one property at a time.
                        out.appendText("val <A> Lens<A, ${kClass.simpleName}>.${it.name.padEnd(longestMemberName)} " +
                                "get() = compose($sClass.${it.name}) \n"
                        )
                    }

                    out.appendText("\n")
                    members.forEach {
                        out.appendText("val <A> Optional<A, ${kClass.simpleName}>.${it.name.padEnd(longestMemberName)} " +
                                "get() = compose($sClass.${it.name}) \n"
                        )
                    }
                }
            }
        }
    }
}
