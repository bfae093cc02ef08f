package sh.christian.ozone.api.lexicon

import com.squareup.moshi.JsonClass

/**
 * A schema that can stand as a property of a LexiconObject; LexiconObjectPropertyJsonAdapter picks
 * the kind from the JSON "type" key.
 */
@JsonClass(generateAdapter = true)
sealed interface LexiconObjectProperty
