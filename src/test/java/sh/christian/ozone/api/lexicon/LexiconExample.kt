package sh.christian.ozone.api.lexicon

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.File

/**
 * Example, not shipped: `object|integer <file.json>` prints the decoded schema, then the JSON the
 * same adapter writes back.
 */
fun main(args: Array<String>) {
  val type = when (args[0]) {
    "object" -> LexiconObject::class.java
    "integer" -> LexiconInteger::class.java
    else -> error("Expected object or integer, got ${args[0]}")
  }
  // Typed as Any so one adapter serves whichever class was chosen above.
  val adapter = Moshi.Builder().build().adapter<Any>(type)
  try {
    val value = adapter.fromJson(File(args[1]).readText())
    println(value)
    println(adapter.toJson(value))
  } catch (e: JsonDataException) {
    println(e.message)
  }
}
