/*
 * Cross-promotion flag and link read from the JSON configuration object.
 */
package alnetec.schoolsupplies.ideas.model

data class Configuration(var isCrossPromoEnabled: Boolean?, val crossPromoUrl: String?)
