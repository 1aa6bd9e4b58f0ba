/*
 * Exposes one permission name as a constant inside a nested permission class.
 */
package com.welvorix.kakaotalk.oz.theme;

public final class Manifest { 
	public static final class permission {
		public static final String V1="com.kakao.talk.theme.V1";
	}
}
