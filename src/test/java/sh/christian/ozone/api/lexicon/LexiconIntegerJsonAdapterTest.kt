/*
 * Tests the generated LexiconInteger adapter on its own: a full schema reads and writes back, an
 * absent "enum" becomes empty, and a null "enum" is refused.
 */
package sh.christian.ozone.api.lexicon

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class LexiconIntegerJsonAdapterTest {
  private val adapter = Moshi.Builder().build().adapter(LexiconInteger::class.java)

  @Test
  fun readsAndWritesInteger() {
    // The "type" key has no matching field, so the reader skips it.
    val json = """{"type": "integer", "description": "d", "default": 1, "minimum": 0,
      "maximum": 9, "enum": [1, 2], "const": 1}"""
    val integer = LexiconInteger("d", 1, 0, 9, listOf(1, 2), 1)
    assertEquals(integer, adapter.fromJson(json))
    // Written fields follow constructor order and carry no "type"; only the property dispatcher
    // adds that key.
    assertEquals("""{"description":"d","default":1,"minimum":0,"maximum":9,"enum":[1,2],"const":1}""",
        adapter.toJson(integer))
  }

  @Test
  fun absentEnumIsEmpty() {
    assertEquals(LexiconInteger(null, null, 3, null, emptyList(), null),
        adapter.fromJson("""{"minimum": 3}"""))
  }

  @Test
  fun nullEnumIsRefused() {
    val e = assertFailsWith<JsonDataException> { adapter.fromJson("""{"enum": null}""") }
    assertEquals("Non-null value 'enum_' (JSON name 'enum') was null at \$.enum", e.message)
  }
}
