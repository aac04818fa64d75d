// Stand-in for the Google App Invite library (no invite service here): the members the app calls.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the Intent that asks for invitations to be sent, and reads the sent invitations' ids
 * from the result.
 */
public class AppInviteInvitation {

    public static final String ACTION = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_CTA = "cta";
    public static final String EXTRA_IDS = "invitation_ids";

    /** The ids in the result Intent; an empty array when there are none. */
    public static String[] getInvitationIds(int resultCode, Intent data) {
        String[] ids = data == null ? null : data.getStringArrayExtra(EXTRA_IDS);
        return ids == null ? new String[0] : ids;
    }

    public static class IntentBuilder {

        private final Intent intent = new Intent(ACTION);

        public IntentBuilder(CharSequence title) {
            intent.putExtra(EXTRA_TITLE, title);
        }

        /** The message. */
        public IntentBuilder a(CharSequence message) {
            intent.putExtra(EXTRA_MESSAGE, message);
            return this;
        }

        /** The image shown with the invitation. */
        public IntentBuilder a(Uri image) {
            intent.putExtra(EXTRA_IMAGE, image);
            return this;
        }

        /** The call to action. */
        public IntentBuilder b(CharSequence callToAction) {
            intent.putExtra(EXTRA_CTA, callToAction);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
