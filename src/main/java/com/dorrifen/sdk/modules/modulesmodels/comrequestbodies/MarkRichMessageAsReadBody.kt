/*
 * Request body carrying a nullable list of Long ids.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies

data class MarkRichMessageAsReadBody(var ids: List<Long>?) : RequestBody()
