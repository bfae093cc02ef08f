/*
 * Converts a JSON integer schema to a LexiconInteger and back for Moshi. fromJson reads the six
 * known keys into locals and skips any others. It clears one bit in a mask when enum is read. The
 * mask then picks either the plain constructor or a reflectively found defaults constructor, which
 * is cached in constructorRef. toJson writes all six fields in a fixed order.
 */
package sh.christian.ozone.api.lexicon

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LexiconIntegerJsonAdapter(moshi: Moshi) : JsonAdapter<LexiconInteger>() {
  /**
   * The position of each name here is the index that selectName returns and that the branches in
   * fromJson match on, so reordering the names reassigns the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description", "default",
      "minimum", "maximum", "enum", "const")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "default")

  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Int::class.javaObjectType), emptySet(), "enum")

  @Volatile
  private var constructorRef: Constructor<LexiconInteger>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("LexiconInteger").append(')') }

  override fun fromJson(reader: JsonReader): LexiconInteger {
    var description: String? = null
    var default: Int? = null
    var minimum: Int? = null
    var maximum: Int? = null
    var enum_: List<Int>? = null
    var const: Int? = null
    // All bits start set; bit 4 stands for enum, the fifth constructor parameter, and is cleared
    // once enum is read.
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
        1 -> default = nullableIntAdapter.fromJson(reader)
        2 -> minimum = nullableIntAdapter.fromJson(reader)
        3 -> maximum = nullableIntAdapter.fromJson(reader)
        4 -> {
          // An enum key with a null value throws, while a missing enum key falls back to its
          // declared default.
          enum_ = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enum_", "enum",
              reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> const = nullableIntAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // 0xffffffef is -1 with only bit 4 cleared, so this branch runs only when enum was read and
    // enum_ is non-null.
    return if (mask0 == 0xffffffef.toInt()) {
      LexiconInteger(
        description = description,
        default = default,
        minimum = minimum,
        maximum = maximum,
        enum = enum_!!,
        const = const
      )
    } else {
      // Example: {"minimum": 1} leaves mask0 at -1, so this path runs, and the Kotlin defaults
      // constructor, given the values, the mask and a trailing marker, supplies enum's default.
      val localConstructor: Constructor<LexiconInteger> = this.constructorRef ?:
          LexiconInteger::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          List::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
        description,
        default,
        minimum,
        maximum,
        enum_,
        const,
        mask0,
        null
      )
    }
  }

  /**
   * Emits every field in a fixed order, and null values go to the nullable adapters unchanged.
   */
  override fun toJson(writer: JsonWriter, value_: LexiconInteger?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("default")
    nullableIntAdapter.toJson(writer, value_.default)
    writer.name("minimum")
    nullableIntAdapter.toJson(writer, value_.minimum)
    writer.name("maximum")
    nullableIntAdapter.toJson(writer, value_.maximum)
    writer.name("enum")
    listOfIntAdapter.toJson(writer, value_.enum)
    writer.name("const")
    nullableIntAdapter.toJson(writer, value_.const)
    writer.endObject()
  }
}
