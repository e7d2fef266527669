/*
 * Builds an ACTION_SEND intent from values gathered by the nested Builder and opens the system
 * chooser with it. Builder setters store the MIME type, subject title, text and file Uri, and each
 * returns the builder for chaining. build() copies these values into a SystemShare whose fields
 * never change, and shareBySystem() (or its alias share()) turns them into the intent. Values that
 * were not set are left off the intent, except a missing type, which becomes text/plain.
 */
package com.example.myapplication.base.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Shares text or a file through the system share sheet (ACTION_SEND).
 */
public class SystemShare {

    /**
     * All five fields are copied from the builder once, so calling share again on the same object
     * sends an identical share.
     */
    private final Activity activity;
    private final String contentType;
    private final String title;
    private final String text;
    private final Uri fileUri;

    private SystemShare(Builder builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        title = builder.title;
        text = builder.text;
        fileUri = builder.fileUri;
    }

    /** Opens the chooser; does nothing without an activity. */
    public void shareBySystem() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A null or empty type falls back to text/plain, so a builder given only setText("hi")
        // still sends a valid plain-text share.
        intent.setType(TextUtils.isEmpty(contentType) ? "text/plain" : contentType);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // This checks for null rather than emptiness, so an empty string is still sent as
        // EXTRA_TEXT.
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (fileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // The flag lets the receiving app read the content Uri placed in EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The title also serves as the chooser heading and is null when no title was set.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public void share() {
        shareBySystem();
    }

    public static class Builder {
        private final Activity activity;
        private String contentType;
        private String title;
        private String text;
        private Uri fileUri;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** A MIME type such as "text/plain" or "image/*". */
        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * setType, setSubject and setText are aliases that forward to setContentType, setTitle and
         * setTextContent.
         */
        public Builder setType(String contentType) {
            return setContentType(contentType);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubject(String title) {
            return setTitle(title);
        }

        public Builder setTextContent(String text) {
            this.text = text;
            return this;
        }

        public Builder setText(String text) {
            return setTextContent(text);
        }

        public Builder setShareFileUri(Uri fileUri) {
            this.fileUri = fileUri;
            return this;
        }

        public SystemShare build() {
            return new SystemShare(this);
        }
    }
}
