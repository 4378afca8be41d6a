// Stand-in for the QQ SDK (com.tencent.connect, not served): the signed-in session.
package com.tencent.connect.auth;

public class QQToken {
    private String openId, accessToken;
    private long expiresAt;

    /**
     * appId is dropped here, while the QQ SDK's token keeps it.
     */
    public QQToken(String appId) {
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn in seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
