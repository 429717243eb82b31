package androidx.preference

/** The shipped name of the preference click listener. */
typealias n_2 = Preference.OnPreferenceClickListener
