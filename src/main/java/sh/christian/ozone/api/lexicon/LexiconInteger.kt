package sh.christian.ozone.api.lexicon

import com.squareup.moshi.JsonClass

/**
 * Only "enum" has a default: LexiconIntegerJsonAdapter's mask and defaults constructor rely on it.
 */
@JsonClass(generateAdapter = true)
data class LexiconInteger(
  val description: String?,
  val default: Int?,
  val minimum: Int?,
  val maximum: Int?,
  val enum: List<Int> = emptyList(),
  val const: Int?,
) : LexiconObjectProperty
