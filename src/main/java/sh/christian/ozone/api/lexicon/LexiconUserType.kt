package sh.christian.ozone.api.lexicon

/**
 * Common parent of the lexicon's named schema types, so each can carry its description.
 */
sealed interface LexiconUserType {
  /**
   * Nullable, so a schema without a description still fits.
   */
  val description: String?
}
