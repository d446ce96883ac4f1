package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.UserInfo;

/**
 * Login/Sign in
 *
 * Server response to a sign in request; all fields come from {@link UserInfo}.
 *
 */

public class SignInResponse extends UserInfo {
}
