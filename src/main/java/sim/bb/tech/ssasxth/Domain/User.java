package sim.bb.tech.ssasxth.Domain;

import java.util.Date;

/**
 * The user's document in bantu/<user_id>: who, which app, the message token, the chosen
 * language, the device and when it was written.
 */
public class User {
    private String user_id, app, fcm_token;
    private Language language;
    private Device device;
    /**
     * updated is a Date, unlike the formatted time strings of the other documents.
     */
    private Date updated;

    /**
     * Every field is set here alone; there are no setters, so a new token or language needs a new
     * User.
     */
    public User(String user_id, String app, String fcm_token, Language language, Device device, Date updated) {
        this.user_id = user_id;
        this.app = app;
        this.fcm_token = fcm_token;
        this.language = language;
        this.device = device;
        this.updated = updated;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getApp() {
        return app;
    }

    public String getFcm_token() {
        return fcm_token;
    }

    public Language getLanguage() {
        return language;
    }

    public Device getDevice() {
        return device;
    }

    public Date getUpdated() {
        return updated;
    }
}
