/*
 * Has no fields, so any JSON object maps to an empty instance.
 */
package com.brasanor.corporatecaterers.model.response;

public class UpdateNotificationSettingsResponse {
}
