/*
 * Holds a lexicon object schema; Moshi generates its adapter, and a missing required, nullable or
 * properties becomes empty.
 */
package sh.christian.ozone.api.lexicon

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LexiconObject(
  override val description: String?,
  val required: List<String> = emptyList(),
  val nullable: List<String> = emptyList(),
  val properties: Map<String, LexiconObjectProperty> = emptyMap(),
) : LexiconUserType
