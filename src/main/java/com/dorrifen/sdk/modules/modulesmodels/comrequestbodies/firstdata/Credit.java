package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.firstdata;

/**
 * Credit block of a FirstData account.
 */
public class Credit {
}
