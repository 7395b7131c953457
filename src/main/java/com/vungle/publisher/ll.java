/*
 * Provider whose get() creates a fresh lk$b on each call and returns the result of
 * ProviderUtil.injectMembers with the stored MembersInjector.
 */
package com.vungle.publisher;

import di.MembersInjector;
import di.core.Provider;
import di.core.ProviderUtil;

public final class ll implements Provider {

	private final MembersInjector injector;

	private ll(MembersInjector source) {
		assert source != null;
		this.injector = source;
	}

	@Override
  	public final Object get() {
		lk$b obj = new lk$b();
		return ProviderUtil.injectMembers(injector, obj);
	}

	public static Provider a(MembersInjector source) { return new ll(source); }
}
