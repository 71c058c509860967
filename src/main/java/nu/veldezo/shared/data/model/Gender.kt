/*
 * The three genders; their order sets the ordinals used to index names.
 */
package nu.veldezo.shared.data.model

enum class Gender { FEMALE, MALE, OTHER }
