/*
 * Holds shared connection constants: the server base URL plus a username and password.
 */
package com.brasanor.corporatecaterers.network;

public class WebConstant {

    public static final String SERVER_URL = "https://api.example/app/";

    public static final String USERNAME = "YOUR_USERNAME";
    public static final String PASSWORD = "YOUR_PASSWORD";

}
