// Stand-in for the Gmail background library's BackgroundMail: sends one mail over SMTP (JavaMail)
// on a background thread, from the username to the mailto address, then calls the success or fail
// callback on the main thread. The SMTP server is a setting: System properties "mail.smtp.host"
// (default 127.0.0.1) and "mail.smtp.port" (default 3025); it logs in with username/password.
package com.creativityapps.gmailbackgroundlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class BackgroundMail {

    private static final String TAG = "BackgroundMail";

    public interface OnSuccessCallback {
        void onSuccess();
    }

    public interface OnFailCallback {
        void onFail();
    }

    private String username;
    private String password;
    private String mailto;
    private String type = "text/plain";
    private String subject = "";
    private String body = "";
    private OnSuccessCallback onSuccessCallback;
    private OnFailCallback onFailCallback;

    private BackgroundMail() {
    }

    /**
     * The context is ignored here, so nothing is shown while the mail is sent, unlike the library,
     * which uses the context to show a progress dialog during sending unless that is turned off.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Sends on a new thread; exactly one callback follows on the main thread. */
    public void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent;
                try {
                    deliver();
                    sent = true;
                } catch (Exception e) {
                    Log.e(TAG, "Sending mail to " + mailto + " failed", e);
                    sent = false;
                }
                final boolean success = sent;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success && onSuccessCallback != null)
                            onSuccessCallback.onSuccess();
                        else if (!success && onFailCallback != null)
                            onFailCallback.onFail();
                    }
                });
            }
        }, TAG).start();
    }

    private void deliver() throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "127.0.0.1"));
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "3025"));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.connectiontimeout", "15000");
        props.put("mail.smtp.timeout", "15000");
        Session session = Session.getInstance(props);

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(username));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailto));
        message.setSubject(subject, "UTF-8");
        String contentType = type.toLowerCase().contains("charset") ? type : type + "; charset=UTF-8";
        message.setContent(body, contentType);
        Transport.send(message, username, password);
    }

    public static class Builder {

        private final BackgroundMail mail;

        private Builder() {
            mail = new BackgroundMail();
        }

        public Builder withUsername(String username) {
            mail.username = username;
            return this;
        }

        public Builder withPassword(String password) {
            mail.password = password;
            return this;
        }

        public Builder withMailto(String mailto) {
            mail.mailto = mailto;
            return this;
        }

        public Builder withType(String type) {
            mail.type = type;
            return this;
        }

        public Builder withSubject(String subject) {
            mail.subject = subject;
            return this;
        }

        public Builder withBody(String body) {
            mail.body = body;
            return this;
        }

        public Builder withOnSuccessCallback(OnSuccessCallback callback) {
            mail.onSuccessCallback = callback;
            return this;
        }

        public Builder withOnFailCallback(OnFailCallback callback) {
            mail.onFailCallback = callback;
            return this;
        }

        public BackgroundMail send() {
            mail.send();
            return mail;
        }
    }
}
