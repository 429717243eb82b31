package androidx.appcompat.view.menu

/** The shipped name of appcompat's menu builder callback. */
typealias l_2 = MenuBuilder.Callback
