/*
 * Converts a JSON object schema to a LexiconObject and back for Moshi. fromJson reads description,
 * required, nullable and properties and skips unknown keys. It clears a mask bit for each of the
 * last three that it sees. The mask then picks either the direct constructor or a cached
 * reflective defaults constructor, which fills in the empty lists and map. toJson writes all four
 * fields in order.
 */
package sh.christian.ozone.api.lexicon

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LexiconObjectJsonAdapter(moshi: Moshi) : JsonAdapter<LexiconObject>() {
  private val options: JsonReader.Options = JsonReader.Options.of("description", "required",
      "nullable", "properties")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "required")

  /**
   * Gets the LexiconObjectProperty adapter from the same Moshi instance, and that adapter decodes
   * each map value.
   */
  private val mapOfStringLexiconObjectPropertyAdapter: JsonAdapter<Map<String,
      LexiconObjectProperty>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      LexiconObjectProperty::class.java), emptySet(), "properties")

  @Volatile
  private var constructorRef: Constructor<LexiconObject>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LexiconObject").append(')') }

  override fun fromJson(reader: JsonReader): LexiconObject {
    var description: String? = null
    var required: List<String>? = null
    var nullable: List<String>? = null
    var properties: Map<String, LexiconObjectProperty>? = null
    // Bits 1, 2 and 3 match the constructor positions of required, nullable and properties, and a
    // bit that is still set means that value was not read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> description = nullableStringAdapter.fromJson(reader)
        1 -> {
          // An explicit JSON null for any of the three collections throws, unlike a missing key.
          required = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("required",
              "required", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          nullable = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nullable",
              "nullable", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          properties =
              mapOfStringLexiconObjectPropertyAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("properties", "properties", reader)
          mask0 = mask0 and 8.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 is -1 with bits 1 to 3 cleared, reached only when all three collections were
    // present.
    return if (mask0 == 0xfffffff1.toInt()) {
      LexiconObject(
        description = description,
        required = required!!,
        nullable = nullable!!,
        properties = properties!!
      )
    } else {
      // Example: {"required": ["a"]} gives mask0 = -1 and 2.inv() = 0xfffffffd, so this path runs
      // and the defaults constructor supplies emptyList() for nullable and emptyMap() for
      // properties.
      val localConstructor: Constructor<LexiconObject> = this.constructorRef ?:
          LexiconObject::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          List::class.java, Map::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter that sets the synthetic constructor's
      // signature apart.
      localConstructor.newInstance(
        description,
        required,
        nullable,
        properties,
        mask0,
        null
      )
    }
  }

  /**
   * Empty collections are still written, as [] and {}, under their names.
   */
  override fun toJson(writer: JsonWriter, value_: LexiconObject?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("required")
    listOfStringAdapter.toJson(writer, value_.required)
    writer.name("nullable")
    listOfStringAdapter.toJson(writer, value_.nullable)
    writer.name("properties")
    mapOfStringLexiconObjectPropertyAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }
}
