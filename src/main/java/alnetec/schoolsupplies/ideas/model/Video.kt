/*
 * One video entry parsed from the bundled JSON: id, title and views.
 */
package alnetec.schoolsupplies.ideas.model

data class Video(val id: String, val title: String, val views: Int)
