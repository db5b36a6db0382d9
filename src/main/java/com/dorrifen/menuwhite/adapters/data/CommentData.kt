/*
 * Holds a comment's title and description text, plus content-description strings for the whole
 * comment and for each part.
 */
package com.dorrifen.menuwhite.adapters.data

data class CommentData(
    val title: String,
    val description: String,
    val contentDescription: String,
    val titleContentDescription: String,
    val descriptionContentDescription: String
)
