/*
 * Sealed marker grouping lexicon user types; implementers must share this package and module.
 */
package sh.christian.ozone.api.lexicon

sealed interface LexiconIpldType : LexiconUserType
