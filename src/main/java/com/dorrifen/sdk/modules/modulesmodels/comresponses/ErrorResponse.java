package com.dorrifen.sdk.modules.modulesmodels.comresponses;

/**
 * Body of an error answer: the envelope's code, plus error_id and info_message, which the backend
 * sends both beside and inside data.
 */
public class ErrorResponse extends BaseDataResponse<ErrorResponse> {
}
