package sh.christian.ozone.api.lexicon

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Dispatches on the property's "type" key, which the kind's own adapter does not hold.
 */
class LexiconObjectPropertyJsonAdapter(moshi: Moshi) : JsonAdapter<LexiconObjectProperty>() {
  /**
   * Looked up once and reused for every read and write.
   */
  private val lexiconIntegerAdapter: JsonAdapter<LexiconInteger> =
      moshi.adapter(LexiconInteger::class.java)

  override fun fromJson(reader: JsonReader): LexiconObjectProperty {
    // A peeked copy finds "type" wherever it stands, leaving the reader at the object's start.
    val type = (reader.peekJson().readJsonValue() as? Map<*, *>)?.get("type")
    // JSON null or a non-object value yields a null type and reaches the error branch.
    return when (type) {
      "integer" -> lexiconIntegerAdapter.fromJson(reader)!!
      else -> throw JsonDataException("Unknown property type '$type' at path ${reader.path}")
    }
  }

  /**
   * Writes "type" first, then the kind's own fields into the same object.
   */
  override fun toJson(writer: JsonWriter, value_: LexiconObjectProperty?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    when (value_) {
      is LexiconInteger -> {
        writer.name("type").value("integer")
        // Flattening merges the integer adapter's own object into this one, so "type" and its
        // fields share one set of braces.
        val token = writer.beginFlatten()
        lexiconIntegerAdapter.toJson(writer, value_)
        writer.endFlatten(token)
      }
    }
    writer.endObject()
  }
}
