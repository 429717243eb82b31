/*
 * Public class in the impl package that declares no members.
 */
package com.google.android.gms.flags.impl;

public class ServiceApi {
}
