package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.firstdata;

/**
 * Reference token of a FirstData request.
 */
public class ReferenceToken {
}
