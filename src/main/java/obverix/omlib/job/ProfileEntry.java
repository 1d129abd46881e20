/*
 * Pairs an account row id from ContactProfileSync.fetch with a contact profile, the owner's
 * extended profile, or neither after a permanent server error.
 */
package obverix.omlib.job;

import obverix.longdan.OwnProfileResponse;
import obverix.longdan.ProfileResponse;

class ProfileEntry {
    public long contactId;
    public ProfileResponse profile;
    public OwnProfileResponse extendedProfile;

    public ProfileEntry(long contactId) {
        this.contactId = contactId;
    }

    public ProfileEntry(long contactId, ProfileResponse profile) {
        this.contactId = contactId;
        this.profile = profile;
    }

    public ProfileEntry(long contactId, OwnProfileResponse extendedProfile) {
        this.contactId = contactId;
        this.extendedProfile = extendedProfile;
    }
}
