package com.raldator.security;

/**
 * Stand-in for the maker's licence check (its server is not to be had here). It always refuses,
 * so the screens keep their security notice.
 */
public class SecurityVerify {
    public static boolean securityPackageName(String packageName, String token) {
        return false;
    }
}
