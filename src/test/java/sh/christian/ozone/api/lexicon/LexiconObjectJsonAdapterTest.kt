/*
 * Tests LexiconObject decoding through the property dispatcher. Each property value is chosen by
 * its "type" key, written back with "type" first, and read back equal. Absent collections get
 * their defaults, while a null "required" or an unknown property type fails and reports the
 * reader's path.
 */
package sh.christian.ozone.api.lexicon

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class LexiconObjectJsonAdapterTest {
  private val adapter = Moshi.Builder().build().adapter(LexiconObject::class.java)

  @Test
  fun readsWritesAndReadsBackObject() {
    val json = """{"type": "object", "description": "d", "required": ["a"], "nullable": [],
      "properties": {"a": {"type": "integer", "minimum": 1}, "b": {"type": "integer"}}}"""
    val expected = LexiconObject("d", listOf("a"), emptyList(), mapOf(
        "a" to LexiconInteger(null, null, 1, null, emptyList(), null),
        "b" to LexiconInteger(null, null, null, null, emptyList(), null)))
    val read = adapter.fromJson(json)
    assertEquals(expected, read)
    val written = adapter.toJson(read)
    // Null fields such as a property's "description" are left out, but the empty "enum" default is
    // written as [].
    assertEquals("""{"description":"d","required":["a"],"nullable":[],"properties":{"a":""" +
        """{"type":"integer","minimum":1,"enum":[]},"b":{"type":"integer","enum":[]}}}""", written)
    // Reading the written form back shows the added "type" and "enum" keys round-trip to the same
    // value.
    assertEquals(expected, adapter.fromJson(written))
  }

  @Test
  fun absentCollectionsAreEmpty() {
    assertEquals(LexiconObject("d"), adapter.fromJson("""{"description": "d"}"""))
  }

  @Test
  fun nullRequiredIsRefused() {
    val e = assertFailsWith<JsonDataException> { adapter.fromJson("""{"required": null}""") }
    assertEquals("Non-null value 'required' was null at \$.required", e.message)
  }

  @Test
  fun propertyOfUnknownTypeIsRefused() {
    val e = assertFailsWith<JsonDataException> {
      adapter.fromJson("""{"properties": {"a": {"type": "string"}}}""")
    }
    // The path $.properties.a points at the offending map entry.
    assertEquals("Unknown property type 'string' at path \$.properties.a", e.message)
  }
}
