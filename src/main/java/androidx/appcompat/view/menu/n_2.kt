package androidx.appcompat.view.menu

/** The shipped name of appcompat's menu builder. */
typealias n_2 = MenuBuilder
