package com.meldaro.mrpillster.notifications;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The remote config values that the invite screen shows: how many people to invite and the
 * discounts, in percent, that inviting gives.
 */
public final class NotificationsHelper {

    public static FirebaseRemoteConfig getRemoteConfig() {
        return FirebaseRemoteConfig.getInstance();
    }

    /** The discount once every invited person has accepted. */
    public static long getInvitesDiscountForSendingAll() {
        return getRemoteConfig().getLong("invites_discount_for_sending_all");
    }

    /** The discount that an invited person gets. */
    public static long getInvitesDiscountPercent() {
        return getRemoteConfig().getLong("invites_discount_percent");
    }
}
