/*
 * Receives the push-notification setting and two page URLs from the server, filled by Gson through
 * the annotated keys.
 */
package com.brasanor.corporatecaterers.model.response;

import com.google.gson.annotations.SerializedName;

public class NotificationSettingsResponse {

    /**
     * A boxed Boolean with no initializer, so it is null when the key is absent, and unboxing it
     * to boolean then throws NullPointerException.
     */
    @SerializedName("IsPushNotificationsOn")
    private Boolean isPushNotificationsOn;

    @SerializedName("AboutUsUrl")
    private String aboutUsUrl = "";

    @SerializedName("TermsUrl")
    private String termsUrl = "";

    public Boolean getPushNotificationsOn() {
        return isPushNotificationsOn;
    }

    public void setPushNotificationsOn(Boolean pushNotificationsOn) {
        isPushNotificationsOn = pushNotificationsOn;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }
}
